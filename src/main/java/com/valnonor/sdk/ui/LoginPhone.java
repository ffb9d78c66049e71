/*
 * Phone-number registration screen: the user enters a number in et_username and a value in
 * et_password, requests a code with btn_code, and submits with btn. onClick handles every click
 * and validates input before calling NetWork. A successful phoneRegister first calls sumbitdouyin
 * with the number, then passes getB() and getC() from the reply to the OnLogin callback. The
 * tv_agree toggle decides whether btn is enabled, and two text views open web pages.
 */
package com.valnonor.sdk.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bytedance.ads.convert.event.ConvertReportHelper;
import com.valnonor.sdk.domain.AbResult;
import com.valnonor.sdk.domain.OnLogin;
import com.valnonor.sdk.domain.Result;
import com.valnonor.sdk.util.CountDownTimerUtils;
import com.valnonor.sdk.util.Logger;
import com.valnonor.sdk.util.NetWork;
import com.valnonor.sdk.util.UConstants;
import com.valnonor.sdk.util.Util;
import com.valnonor.sdk.util.ValnonorCallback;

public class LoginPhone extends BaseView implements View.OnClickListener {

    EditText etUsername;
    EditText etPassword;
    Button btnCode;
    OnLogin onLogin;

    public LoginPhone(Activity mContext, OnLogin onLogin) {
        super(mContext);
        this.onLogin = onLogin;

        etUsername = findViewById("et_username");
        etPassword = findViewById("et_password");
        btnCode = findViewById("btn_code");

        // Registers this class as the listener for five views; onClick tells them apart by
        // identity, so a view left out here never reaches it.
        setOnClickListener(this, "btn", "btn_code", "tv_agree", "tv_agreement", "tv_policy");
    }

    @Override
    protected String getLayoutId() {
        return "valnonor_login_phone";
    }

    @Override
    public void onClick(View v) {
        hideSoftKeyboard();
        String username = etUsername.getText().toString();
        // The checkClick() test is part of the btn condition, so when it returns true on a btn
        // click the chain falls through to branches that cannot match, and the click does nothing.
        if(v==findViewById("btn") && !checkClick()){
            String pwd = etPassword.getText().toString();
            // An empty field is reported by toasting that field's own hint, username first, so
            // only one problem shows per click.
            if(TextUtils.isEmpty(username)){
                toast(etUsername.getHint());
            }else if(TextUtils.isEmpty(pwd)){
                toast(etPassword.getHint());
            }else{
                NetWork.getInstance().phoneRegister(username, pwd, new ValnonorCallback<Result>() {
                    @Override
                    public void onSuccess(Result response) {
                        // getD() is toasted on every reply; only getZ() equal to 1 goes on to
                        // reporting and login.
                        toast(response.getD());
                        if(response.getZ()==1){
                            // Reporting comes before onLogin, and the credentials passed on are
                            // getB() and getC() from the reply, not the typed values.
                            sumbitdouyin(username);
                            onLogin.onLogin(response.getB(), response.getC());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        toast("注册失败，请稍后再试");
                        Logger.msg(e.getLocalizedMessage());
                    }
                });
            }
        }else if(v==btnCode){
            if(TextUtils.isEmpty(username)){
                toast(etUsername.getHint());
            }else if(!checkClick()){
                getCode(username);
            }
        }else if(v==findViewById("tv_agree")){
            v.setSelected(!v.isSelected());
            // After each toggle, btn's enabled state matches tv_agree's selected state.
            findViewById("btn").setEnabled(v.isSelected());
        }else if(v==findViewById("tv_agreement")){
            Util.openWeb(mContext, "用户协议", UConstants.URL_AGREEMENT);
        }else if(v==findViewById("tv_policy")){
            Util.openWeb(mContext, "隐私政策", UConstants.URL_POLICY);
        }
    }
    //upload
    void sumbitdouyin(String username){
        // The register event is reported only when the reply's getA() is 1.
        NetWork.getInstance().Sumbitdouyin(username, new ValnonorCallback<AbResult>() {
            @Override
            public void onSuccess(AbResult response) {
                if (response.getA() == 1) {
                    ConvertReportHelper.onEventRegister(username, true);
                }
            }
            @Override
            public void onFail(Exception e) {

            }
        });
    }
    private void getCode(String phone) {
        // getD() is toasted either way; the countdown on btnCode starts only when getZ() is 1.
        NetWork.getInstance().getLoginCode(4, phone, new ValnonorCallback<Result>() {
            @Override
            public void onSuccess(Result response) {
                toast(response.getD());
                if(response.getZ()==1){
                    new CountDownTimerUtils(btnCode).start();
                }
            }

            @Override
            public void onFail(Exception e) {
                toast("连接异常，请稍后再试");
                Logger.msg(e.getLocalizedMessage());
            }
        });
    }
}
