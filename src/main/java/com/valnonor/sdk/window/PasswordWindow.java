/*
 * Dialog that resets the password using a phone number, an SMS code and the new password typed
 * twice. btn_code requests a code of type 5 for the typed phone. When that reply's Z value is 1, a
 * countdown starts on the button. btn sends phone, code and password once the two password fields
 * match, and closes the window only when the reply's A value is 1. Every reply's message is
 * toasted, and network failures go to netFail.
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

public class PasswordWindow extends BaseWindow {

    public PasswordWindow(Context context, String phone) {
        super(context);
        // A phone passed in is shown and locked; an empty or null one leaves the field editable.
        // etPhone is read right after super(context), so init() must already have set it by then.
        etPhone.setEnabled(TextUtils.isEmpty(phone));
        etPhone.setText(phone);
    }

    /**
     * Declared without initializers, so values assigned by init() while the superclass constructor
     * runs are not overwritten afterwards.
     */
    EditText etCode, etPhone, etPwd1, etPwd2;

    @Override
    protected void init() {
        etCode = findViewById("et_code");
        etPhone = findViewById("et_phone");
        etPwd1 = findViewById("et_pwd1");
        etPwd2 = findViewById("et_pwd2");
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
        String pwd1 = etPwd1.getText().toString();
        String pwd2 = etPwd2.getText().toString();
        // Two empty password fields also count as equal here and are sent.
        if (TextUtils.equals(pwd1, pwd2)) {
            NetWork.getInstance().changePassword(phone, code, pwd2, new ValnonorCallback<AbResult>() {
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
        } else toast("两次密码输入不一致");
    }

    private void getCode() {
        String phone = etPhone.getText().toString();
        NetWork.getInstance().getLoginCode(5, phone, new ValnonorCallback<Result>() {
            @Override
            public void onSuccess(Result response) {
                toast(response.getD());
                if (response.getZ() == 1) {
                    // A new countdown is started on btn_code for each successful code request.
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
        return "valnonor_window_password";
    }
}
