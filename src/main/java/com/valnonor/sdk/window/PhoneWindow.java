/*
 * Dialog that binds or unbinds a phone number with an SMS code. Passing an empty phone leaves the
 * field editable and titles the dialog "手机绑定" (bind). Passing a phone locks the field and titles
 * it "手机解绑" (unbind). The code request and its countdown work as in the password dialog. The
 * submit reply closes the dialog only when its A value is 1.
 */
package com.valnonor.sdk.window;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.valnonor.sdk.domain.AbResult;
import com.valnonor.sdk.domain.Result;
import com.valnonor.sdk.util.CountDownTimerUtils;
import com.valnonor.sdk.util.NetWork;
import com.valnonor.sdk.util.ValnonorCallback;

public class PhoneWindow extends BaseWindow {

    public PhoneWindow(Context context, String phone) {
        super(context);
        etPhone.setEnabled(TextUtils.isEmpty(phone));
        etPhone.setText(phone);
        // The title follows the field's enabled state, which was set from whether a phone was
        // passed in.
        setText("tv_title", etPhone.isEnabled() ? "手机绑定" : "手机解绑");
    }

    EditText etCode, etPhone;

    @Override
    protected void init() {
        etCode = findViewById("et_code");
        etPhone = findViewById("et_phone");
        findViewById("btn").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        findViewById("btn_code").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCode();
            }
        });
    }

    private void submit() {
        String phone = etPhone.getText().toString();
        String code = etCode.getText().toString();
        // The field's enabled state doubles as the mode flag sent to the server: true when no
        // phone was given, false when one was.
        NetWork.getInstance().phoneBind(etPhone.isEnabled(), phone, code, new ValnonorCallback<AbResult>() {
            @Override
            public void onSuccess(AbResult response) {
                toast(response.getB());
                if (response.getA() == 1) {
                    dismiss();
                }
            }

            @Override
            public void onFail(Exception e) {
                netFail(e);
            }
        });
    }

    private void getCode() {
        String phone = etPhone.getText().toString();
        NetWork.getInstance().getLoginCode(5, phone, new ValnonorCallback<Result>() {
            @Override
            public void onSuccess(Result response) {
                toast(response.getD());
                if (response.getZ() == 1) {
                    new CountDownTimerUtils(findViewById("btn_code")).start();
                }
            }

            @Override
            public void onFail(Exception e) {
                netFail(e);
            }
        });
    }

    @Override
    protected String getLayoutId() {
        return "valnonor_window_phone";
    }
}
