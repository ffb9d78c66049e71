/*
 * Shows a settings panel with the current verification label, two toggles for the floating window
 * and auto-login, and links to sub-windows for privacy, agreement, verification, phone, password,
 * nickname and quick pay. init fills the labels from UConstants and starts getData, which fetches
 * the bound mobile into the phone field. onClick then routes each tap by view identity. The phone
 * field is shared state: the password branch and PhoneWindow read it, and closing PhoneWindow
 * refetches it. The toggles write straight into UConstants, and only auto-login is also saved with
 * Util.saveSP.
 */
package com.valnonor.sdk.window;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.valnonor.sdk.domain.AbResult;
import com.valnonor.sdk.domain.OnDataChangeListener;
import com.valnonor.sdk.domain.WindowResult;
import com.valnonor.sdk.ui.BaseDialog;
import com.valnonor.sdk.ui.InputDialog;
import com.valnonor.sdk.ui.TipDialog;
import com.valnonor.sdk.util.NetWork;
import com.valnonor.sdk.util.UConstants;
import com.valnonor.sdk.util.Util;
import com.valnonor.sdk.util.ValnonorCallback;

public class SettingWindow extends BaseWindow implements View.OnClickListener {
    public SettingWindow(Context context) {
        super(context, 600);
    }

    @Override
    protected String getLayoutId() {
        return "valnonor_window_setting";
    }

    @Override
    protected void init() {
        // Only the exact string "1" counts as verified; any other value, including null, shows 未认证
        // because "1".equals never throws on null.
        setText("tv_auth", "1".equals(UConstants.AUTH) ? "已认证" : "未认证");
        findViewById("tv_window").setSelected(UConstants.SHOW_WINDOW);
        findViewById("tv_auto").setSelected(UConstants.AUTO_LOGIN);
        // Every id listed here is dispatched to onClick below, so a new clickable row needs its id
        // added both here and there.
        setOnClickListener(this, "tv_exit", "tv_auto", "tv_window", "tv_privacy", "tv_agreement", "ll_auth", "ll_phone", "tv_quick_pay", "tv_password", "tv_nickname");
        getData();
    }

    /**
     * Mobile number from the last successful getData. It stays "" until then, and "" is what the
     * password branch treats as "no phone bound".
     */
    String phone = "";

    private void getData() {
        NetWork.getInstance().getMainWindowData(new ValnonorCallback<WindowResult>() {
            @Override
            public void onSuccess(WindowResult response) {
                phone = response.getC().getUinfo().getMobile();
                // TextUtils.isEmpty covers both null and "", so either shows 未绑定.
                setText("tv_phone", TextUtils.isEmpty(phone) ? "未绑定" : "已绑定");
            }

            @Override
            public void onFail(Exception e) {
                netFail(e);
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Each branch compares the clicked view by reference with the view found by id, and the
        // else-if chain makes at most one branch run per click.
        if (v == findViewById("tv_exit")) {
            TipDialog tipDialog = new TipDialog(mContext);
            tipDialog.setTitle("退出游戏").setTip("确定退出游戏吗？").setClickListener(new BaseDialog.DialogClickListener() {
                @Override
                public void onClick(BaseDialog dialog, View view) {
                    dialog.dismiss();
                    // System.exit ends the whole process, not just this window, after the dialog
                    // is dismissed.
                    System.exit(0);
                }
            }).show();
        } else if (v == findViewById("tv_auto")) {
            // The state is flipped first and then read back, so both stores get the new value: a
            // now-selected view gives AUTO_LOGIN true and saves "1" under "auto".
            v.setSelected(!v.isSelected());
            UConstants.AUTO_LOGIN = v.isSelected();
            Util.saveSP(mContext, "auto", !v.isSelected() ? "0" : "1");
        } else if (v == findViewById("tv_window")) {
            v.setSelected(!v.isSelected());
            // Unlike auto-login, this flag is only kept in UConstants and is not written with
            // saveSP.
            UConstants.SHOW_WINDOW = v.isSelected();
        } else if (v == findViewById("tv_privacy")) {
            new WebWindow(mContext, "隐私政策", UConstants.URL_POLICY);
        } else if (v == findViewById("tv_agreement")) {
            new WebWindow(mContext, "用户协议", UConstants.URL_AGREEMENT);
        } else if (v == findViewById("ll_auth")) {
            // Once AUTH is "1" the row does nothing; otherwise AuthWindow opens and the label is
            // re-read from UConstants.AUTH when it closes.
            if (!"1".equals(UConstants.AUTH))
                new AuthWindow(mContext).setDismissListener(new DismissListener() {
                    @Override
                    public void OnDismiss() {
                        setText("tv_auth", "1".equals(UConstants.AUTH) ? "已认证" : "未认证");
                    }
                });
        } else if (v == findViewById("ll_phone")) {
            // The current phone, possibly "", is passed in. Refetching on dismiss updates both the
            // label and the phone field that the password branch depends on.
            new PhoneWindow(mContext, phone).setDismissListener(new DismissListener() {
                @Override
                public void OnDismiss() {
                    getData();
                }
            });
        } else if (v == findViewById("tv_nickname")) {
            new InputDialog(mContext).setTitle("修改昵称").setHint("请输入昵称").setClickListener(new BaseDialog.DialogClickListener() {
                @Override
                public void onClick(BaseDialog dialog, View view) {
                    editNickname(dialog);
                }
            }).show();

        } else if (v == findViewById("tv_password")) {
            // phone is also "" if getData has not succeeded yet, so an early tap asks the user to
            // bind a phone even if one exists.
            if (TextUtils.isEmpty(phone)) {
                new TipDialog(mContext).setTitle("温馨提示").setTip("请先绑定手机号").setClickListener(new BaseDialog.DialogClickListener() {
                    @Override
                    public void onClick(BaseDialog dialog, View view) {
                        dialog.dismiss();
                        // Reuses the ll_phone branch by simulating its click, so binding then
                        // refetches the phone through PhoneWindow's dismiss listener.
                        findViewById("ll_phone").performClick();
                    }
                }).show();
            } else {
                new PasswordWindow(mContext, phone);
            }
        } else if (v == findViewById("tv_quick_pay")) {
            new QuickPayWindow(mContext, new OnDataChangeListener() {
                @Override
                public void onChange() {

                }
            });
        }
    }

    /**
     * Empty input shows the field's hint as a toast and sends nothing. The server's message B is
     * always shown, and the dialog closes only when A equals 1, so a rejected nickname can be
     * edited and sent again.
     */
    private void editNickname(BaseDialog dialog) {
        EditText et = dialog.findViewById("et");
        String nickname = et.getText().toString();
        if (TextUtils.isEmpty(nickname)) {
            toast(et.getHint());
            return;
        }
        NetWork.getInstance().editNickname(nickname, new ValnonorCallback<AbResult>() {
            @Override
            public void onSuccess(AbResult response) {
                toast(response.getB());
                if (response.getA() == 1) dialog.dismiss();
            }

            @Override
            public void onFail(Exception e) {
                netFail(e);
            }
        });
    }
}
