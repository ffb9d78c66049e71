/*
 * Quick-registration screen that fills in an account and password for the user. The constructor
 * wires the clicks and then calls auto(), which fetches a username through
 * getQuickRegisterAccount, builds a random 12-character password from the three arrays, and clicks
 * iv_eye to toggle its visibility. Pressing btn validates both fields and calls register(). When
 * getZ() is 1, register() reports the username through sumbitdouyin and passes the typed username
 * and password to OnLogin. onClick also handles the password-visibility toggle, the tv_agree
 * toggle that enables btn, and two web links.
 */
package com.valnonor.sdk.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.bytedance.ads.convert.event.ConvertReportHelper;
import com.valnonor.sdk.domain.AbResult;
import com.valnonor.sdk.domain.OnLogin;
import com.valnonor.sdk.domain.Result;
import com.valnonor.sdk.util.Logger;
import com.valnonor.sdk.util.NetWork;
import com.valnonor.sdk.util.UConstants;
import com.valnonor.sdk.util.Util;
import com.valnonor.sdk.util.ValnonorCallback;

import java.security.SecureRandom;

public class LoginQuick extends BaseView implements View.OnClickListener {

    EditText etUsername;
    EditText etPassword;
    OnLogin onLogin;
    /**
     * Character pools for the generated password: seven consonants here, eight in secondLetters,
     * and eight digits with 0 and 1 left out.
     */
    String[] firstLetters = {"b", "c", "d", "f", "g", "h", "j"};
    String[] secondLetters = {"k", "m", "n", "r", "s", "t", "w", "x"};
    int[] digits = {2, 3, 4, 5, 6, 7, 8, 9};

    public LoginQuick(Activity mContext, OnLogin onLogin) {
        super(mContext);
        this.onLogin = onLogin;

        etUsername = findViewById("et_username");
        etPassword = findViewById("et_password");

        setOnClickListener(this, "btn", "iv_eye", "tv_agree", "tv_agreement", "tv_policy");

        // auto() runs last, after etUsername and etPassword are looked up, because its callback
        // writes into both; the user can still edit them before pressing btn.
        auto();
    }

    @Override
    protected String getLayoutId() {
        return "valnonor_login_quick";
    }

    @Override
    public void onClick(View v) {
        hideSoftKeyboard();
        final String username = etUsername.getText().toString();
        final String pwd;
        // Unlike LoginPhone, checkClick() is tested only after both fields pass the emptiness
        // checks.
        if(v==findViewById("btn")){
            pwd = etPassword.getText().toString();
            if(TextUtils.isEmpty(username)){
                toast(etUsername.getHint());
            }else if(TextUtils.isEmpty(pwd)){
                toast(etPassword.getHint());
            }else if(!checkClick()){
                register(username, pwd);
            }
        }
        else if(v==findViewById("iv_eye")){
            v.setSelected(!v.isSelected());
            // Selected means visible: HideReturnsTransformationMethod shows the plain text, and
            // PasswordTransformationMethod masks it again.
            if(v.isSelected()){
                etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }else{
                etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }else if(v==findViewById("tv_agree")){
            v.setSelected(!v.isSelected());
            findViewById("btn").setEnabled(v.isSelected());
        }else if(v==findViewById("tv_agreement")){
            Util.openWeb(mContext, "用户协议", UConstants.URL_AGREEMENT);
        }else if(v==findViewById("tv_policy")){
            Util.openWeb(mContext, "隐私政策", UConstants.URL_POLICY);
        }




    }

    /**
     * 自动生成用户名&密码
     */
    private void auto() {
        NetWork.getInstance().getQuickRegisterAccount(new ValnonorCallback<Result>() {
            @Override
            public void onSuccess(Result response) {
                etUsername.setText(response.getB());

                // Four groups of letter, digit, second-set letter, each character drawn on its
                // own, for example "b3nf7kd2xh9s".
                SecureRandom random = new SecureRandom();
                String pwd = "";
                for (int i = 0; i < 4; i++) {
                    // The left operand is a String, so + concatenates the digit instead of adding
                    // it. Each group has 7*8*8 = 448 forms, giving 448^4 = 40,282,095,616 possible
                    // passwords.
                    pwd += firstLetters[random.nextInt(firstLetters.length)] + digits[random.nextInt(digits.length)] + secondLetters[random.nextInt(secondLetters.length)];
                }
                etPassword.setText(pwd);
                // performClick goes through onClick's iv_eye branch, which flips the selected
                // state and switches the password transformation with it.
                findViewById("iv_eye").performClick();
            }

            @Override
            public void onFail(Exception e) {
                // On failure the error is only logged, and both fields keep whatever they held.
                Logger.msg("获取一键注册失败："+e.getLocalizedMessage());
            }
        });
    }
    private void register(final String username, final String pwd) {
        NetWork.getInstance().register(username, pwd, new ValnonorCallback<Result>() {
            @Override
            public void onSuccess(Result response) {

                // On success no toast is shown, and the locally typed credentials, not reply
                // fields, go to onLogin; getD() is toasted only when getZ() is not 1.
                if (response.getZ() == 1) {
                    sumbitdouyin(username);
                    onLogin.onLogin(username, pwd);
                } else {
                    toast(response.getD());
                }
            }

            @Override
            public void onFail(Exception e) {
                toast("注册失败，请稍后再试");
                Logger.msg(e.getLocalizedMessage());
            }
        });
    }
    //upload
    void sumbitdouyin(String username){
        NetWork.getInstance().Sumbitdouyin(username, new ValnonorCallback<AbResult>() {
            @Override
            public void onSuccess(AbResult response) {
                // Same rule as in LoginPhone: the register event is reported only when getA() is
                // 1.
                if (response.getA() == 1) {
                    ConvertReportHelper.onEventRegister(username, true);
                }
            }
            @Override
            public void onFail(Exception e) {
            }
        });
    }
}
