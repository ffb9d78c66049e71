/*
 * Lists the account's sub-accounts in a SubUsernameAdapter loaded by getData, and lets the user
 * add, rename, set or clear a default, or switch login to one of them. Each successful change
 * request calls getData again, and the row handlers read items from the adapter by position.
 * Switching first writes the chosen id and name into UConstants.SUB_USERNAME and SUB_NAME. When
 * loginAddLog then succeeds, it closes all windows and passes a LoginCallback built from that row
 * to ValnonorSDKManager.switchUser. Failed requests go to netFail, except list loading, whose
 * failure is ignored.
 */
package com.valnonor.sdk.window;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnonor.sdk.ValnonorSDKManager;
import com.valnonor.sdk.adapter.BaseListViewAdapter;
import com.valnonor.sdk.adapter.SubUsernameAdapter;
import com.valnonor.sdk.domain.AbResult;
import com.valnonor.sdk.domain.LoginCallback;
import com.valnonor.sdk.domain.OnDataChangeListener;
import com.valnonor.sdk.domain.SupListResult;
import com.valnonor.sdk.ui.BaseDialog;
import com.valnonor.sdk.ui.TipDialog;
import com.valnonor.sdk.util.MResource;
import com.valnonor.sdk.util.NetWork;
import com.valnonor.sdk.util.UConstants;
import com.valnonor.sdk.util.Util;
import com.valnonor.sdk.util.ValnonorCallback;

public class TrumpetWindow extends BaseWindow implements View.OnClickListener {

    /**
     * Created in init and shared by the row handlers, getData and the rename, default and switch
     * requests, which all look items up by list position.
     */
    SubUsernameAdapter usernameAdapter;
    private OnDataChangeListener onDataChangeListener;

    public TrumpetWindow(Context context, OnDataChangeListener onDataChangeListener) {
        super(context, 600);
        this.onDataChangeListener = onDataChangeListener;
    }

    @Override
    protected void init() {

        findViewById("back").setOnClickListener(this);
        findViewById("btn_add").setOnClickListener(this);  //添加

        findViewById("tv_sell").setOnClickListener(this);
        findViewById("tv_re").setOnClickListener(this);


        // The lin_jump area is shown only while UConstants.trade is true, and removed from layout
        // (GONE) otherwise.
        if (UConstants.trade) {
            findViewById("lin_jump").setVisibility(View.VISIBLE);
        } else {
            findViewById("lin_jump").setVisibility(View.GONE); //跳转
        }

        ListView listView = findViewById("lv");
        listView.setAdapter(usernameAdapter = new SubUsernameAdapter(1));
        // Only these three child views raise onItemChildClick. A click on any other part of a row
        // does nothing here.
        usernameAdapter.addChildClickViewIds("iv_swuser", "iv_select", "iv_swname");
        usernameAdapter.setOnItemChildClickListener(new BaseListViewAdapter.OnItemChildClickListener() { //切换小号
            @Override
            public void onItemChildClick(BaseListViewAdapter adapter, View view, int position) {

                // Dispatch by child id: iv_select toggles the default, iv_swname opens the rename
                // dialog, and the remaining registered id, iv_swuser, falls through to the switch
                // confirmation.
                if (view.getId() == MResource.getViewId(mContext, "iv_select")) {
                    DefTrumpet(position);
                } else {
                    if (view.getId() == MResource.getViewId(mContext, "iv_swname")) {
                        new BaseDialog(getContext())
                                .setContentView("trumpet_name_dialog")
                                .setClickListener("btn_cancel", new BaseDialog.DialogClickListener() {
                                    @Override
                                    public void onClick(BaseDialog dialog, View view) {
                                        dialog.dismiss();
                                    }
                                }).setClickListener("btn_in", new BaseDialog.DialogClickListener() {
                            @Override
                            public void onClick(BaseDialog dialog, View view) {
                                EditText editText = dialog.findViewById("et_nick");
                                // An empty name keeps the dialog open with a toast, so nothing is
                                // sent.
                                if (TextUtils.isEmpty(editText.getText().toString())) {
                                    Toast.makeText(mContext, "小号名不能为空", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                dialog.dismiss();
                                // The numeric id is turned into a String by concatenation.
                                // TrNickName compares this same form with UConstants.SUB_USERNAME.
                                TrNickName(usernameAdapter.getItem(position).getId() + "", editText.getText().toString());
                            }
                        }).show();
                    } else {
                        new TipDialog(mContext).setTitle("切换账号").setTip("确定切换到账号" + usernameAdapter.getItem(position).getName() + "登录吗?").setClickListener(new BaseDialog.DialogClickListener() {
                            @Override
                            public void onClick(BaseDialog dialog, View view) {
                                // The switch request starts before the dialog closes. The position
                                // is the one captured when the row was tapped.
                                reportSupUsername(position);
                                dialog.dismiss();
                            }
                        }).show();
                    }
                }
            }
        });
        getData();
    }


    @Override
    public void onClick(View view) {

        // These are separate ifs rather than else-if, but each view matches at most one id, so one
        // action runs per click.
        if (view == findViewById("back")) {
            dismiss();
        }

        if (view == findViewById("btn_add")) {  //添加小号
            addSupUsername();
        }

        if (view == findViewById("tv_sell")) {
            Util.toBox(mContext, 11);
        }

        if (view == findViewById("tv_re")) {
            Util.toBox(mContext, 10);
        }

    }


    /**
     * Sends the new name for the sub-account id. A result of A equal to 1 reloads the list, and
     * anything else shows the server's message B.
     */
    public void TrNickName(String id, String name) {
        NetWork.getInstance().ChangeTrNickName(id, name, new ValnonorCallback<AbResult>() {
            @Override
            public void onSuccess(AbResult response) {
                if (response.getA() == 1) {
                    // SUB_NAME follows the submitted name only for the current sub-account, and
                    // then the list is reloaded.
                    if (id.equals(UConstants.SUB_USERNAME)) UConstants.SUB_NAME = name;
                    getData();
                } else {
                    Toast.makeText(mContext, response.getB(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Exception e) {
                netFail(e);
            }
        });
    }


    private void reportSupUsername(final int position) {
        // Both globals are set before the request, so they keep the chosen sub-account whether or
        // not loginAddLog succeeds.
        UConstants.SUB_USERNAME = usernameAdapter.getItem(position).getId() + "";
        UConstants.SUB_NAME = usernameAdapter.getItem(position).getName();
        NetWork.getInstance().loginAddLog(new ValnonorCallback<AbResult>() {
            @Override
            public void onSuccess(AbResult response) {
                if (response.getA() == 1) {
                    LoginCallback loginCallback = new LoginCallback();
                    loginCallback.username = UConstants.SUB_USERNAME;
                    // loginTime and sign come from the adapter row, while username is the id
                    // string set above.
                    loginCallback.loginTime = usernameAdapter.getItem(position).getLoginTime();
                    loginCallback.sign = usernameAdapter.getItem(position).getSign();
                    // All windows are removed before switchUser, so no SDK window stays open
                    // during the user change.
                    UConstants.removeAllWindows();
                    ValnonorSDKManager.getInstance().switchUser(loginCallback);
                } else {
                    Toast.makeText(mContext, response.getB(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Exception e) {
                netFail(e);
            }
        });
    }

    /**
     * Replaces the adapter's whole list with the server response and redraws it. On failure
     * nothing happens, so the previous list stays on screen.
     */
    private void getData(){
        NetWork.getInstance().GetXiaoHao(new ValnonorCallback<SupListResult>() {
            @Override
            public void onSuccess(SupListResult response) {
                usernameAdapter.setData(response.getData());
                usernameAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Exception e) {

            }
        });
    }

    /**
     * Builds the add dialog. The btn button sends the typed name, cancle only closes, and a text
     * watcher updates the length counter before the dialog is shown.
     */
    private void addSupUsername() {
        BaseDialog inputDialog = new BaseDialog(getContext())
                .setContentView("valnonor_dialog_input")
                .setClickListener("btn",new BaseDialog.DialogClickListener() {
                    @Override
                    public void onClick(final BaseDialog dialog, View view) {
                        final EditText editText = dialog.findViewById("et");
                        String name = editText.getText().toString();
                        // The dialog closes before the request; a rejected name shows the server's
                        // message.
                        dialog.dismiss();
                        // The dialog is already dismissed at this point, so a rejected name must
                        // be typed again in a new dialog. An empty name is sent too, because there
                        // is no local check here.
                        NetWork.getInstance().AddXiaoHao(name, new ValnonorCallback<SupListResult>() {
                            @Override
                            public void onSuccess(SupListResult response) {
                                // SupListResult reports success as the int code 1. DefTrumpet
                                // below instead compares an AbResult code with the string "1".
                                if (response.getCode() == 1) {
                                    getData();
                                } else {
                                    Toast.makeText(mContext, response.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }
                            @Override
                            public void onFail(Exception e) {
                                netFail(e);
                            }
                        });
                    }
                })
                .setClickListener("cancle", new BaseDialog.DialogClickListener() {
                    @Override
                    public void onClick(BaseDialog dialog, View view) {
                        dialog.dismiss();
                    }
                });
        final EditText et = inputDialog.findViewById("et");
        final TextView textView = inputDialog.findViewById("name_size");
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                int size = et.getText().length();
                // The counter only shows the current length against a fixed 4; for example three
                // characters show "3/4". It does not stop longer input.
                textView.setText(size + "/4");
            }
        });
        inputDialog.show();
    }

    /**
     * Toggles the default sub-account. A row whose isdefault is 1 sends "" to clear the default,
     * and any other row sends its id, e.g. a row with id 57 sends "57".
     */
    private void DefTrumpet(int position) {
        int isdefault = usernameAdapter.getItem(position).getIsdefault();
        String xh;
        if (isdefault == 1) {
            xh = "";
        } else {
            xh = usernameAdapter.getItem(position).getId() + "";
        }
        NetWork.getInstance().DefTrumpet(xh, new ValnonorCallback<AbResult>() {
            @Override
            public void onSuccess(AbResult response) {
                if (response.getCode().equals("1")) {
                    getData();
                    // An empty xh means this request cleared the default, so the toast reports a
                    // cancel instead of a set.
                    if (xh.equals("")) {
                        Toast.makeText(mContext, "取消默认小号成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, "默认小号设置成功", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, response.getB(), Toast.LENGTH_SHORT).show();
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
        return "valnonor_window_trumpet";
    }

}
