/*
 * Settings dialog for quick pay: an on/off switch, up to four amount buttons and a policy link.
 * getData loads the switch state, current amount, agreement text and amount list, and wires each
 * button to its amount. Pressing the switch sends the opposite state. Pressing another amount
 * sends it only while the switch is on. After every successful setting reply the data reloads, and
 * an accepted change is passed to the listener given at construction.
 */
package com.valnonor.sdk.window;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnonor.sdk.domain.AbResult;
import com.valnonor.sdk.domain.OnDataChangeListener;
import com.valnonor.sdk.domain.QuickPayResult;
import com.valnonor.sdk.ui.BaseDialog;
import com.valnonor.sdk.ui.TipDialog;
import com.valnonor.sdk.util.MResource;
import com.valnonor.sdk.util.NetWork;
import com.valnonor.sdk.util.ValnonorCallback;

import java.util.ArrayList;
import java.util.List;

public class QuickPayWindow extends BaseWindow implements View.OnClickListener {
    public QuickPayWindow(Context context, OnDataChangeListener Listener) {
        super(context);
        this.Listener = Listener;
    }

    /**
     * The four amount buttons tv1 to tv4, filled in order from the config list.
     */
    List<TextView> btns;
    ImageView ivSwitch;
    OnDataChangeListener Listener ;
    /**
     * money is the current amount as text and stays null until the first load; desc is the
     * agreement text shown in the policy dialog.
     */
    String money,desc;

    @Override
    protected void init() {
        btns = new ArrayList<>();
        btns.add(findViewById("tv1"));
        btns.add(findViewById("tv2"));
        btns.add(findViewById("tv3"));
        btns.add(findViewById("tv4"));
        ivSwitch = findViewById("iv_switch");
        setOnClickListener(this, "iv_switch", "tv_policy");

        SpannableString string = new SpannableString("开启即同意《快捷支付服务协议》");
        // The span runs from index 5 to the end, colouring only 《快捷支付服务协议》; the first five
        // characters keep the default colour.
        string.setSpan(new ForegroundColorSpan(MResource.getColor(mContext, "valnonorPrimary"))
                , 5, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText("tv_policy", string);
        getData();
    }

    private void getData() {
        NetWork.getInstance().getQuickPayData(new ValnonorCallback<QuickPayResult>() {
            @Override
            public void onSuccess(final QuickPayResult response) {
                // The switch counts as on only when isQuickPay is 1.
                ivSwitch.setSelected(response.getC().getIsQuickPay() == 1);
                money = ""+response.getC().getQuickPayMoney();
                desc = response.getC().getDesc();
                for (int i = 0; i < response.getC().getConfig().size(); i++) {
                    btns.get(i).setText("≤￥"+response.getC().getConfig().get(i));
                    // A button is marked only while quick pay is on and its config value equals
                    // the current amount as text.
                    btns.get(i).setSelected(response.getC().getIsQuickPay()!=0&&response.getC().getConfig().get(i).equals(""+response.getC().getQuickPayMoney()));
                    final int finalI = i;
                    btns.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A click on the amount already set, or when checkClick() returns
                            // true, does nothing; with the switch off the click is also ignored.
                            if (money.equals(response.getC().getConfig().get(finalI))||checkClick())return;
                            if (ivSwitch.isSelected()){
                                money = response.getC().getConfig().get(finalI);
                                submit(v);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFail(Exception e) {
                netFail(e);
            }
        });
    }

    private void submit(final View view) {
        int isQuickPay = 0;
        // The switch sends the opposite of its current state, so on becomes 0, while an amount
        // button keeps the current state.
        if (view==ivSwitch){
            isQuickPay = ivSwitch.isSelected()?0:1;
        }else {
            isQuickPay = ivSwitch.isSelected()?1:0;
        }
        // Any amount below 10 is sent as 5: "8" becomes "5", while "10" is sent unchanged.
        if (Double.parseDouble(money)<10){
            money = "5";
        }
        NetWork.getInstance().setQuickPay(isQuickPay,money, new ValnonorCallback<AbResult>() {
            @Override
            public void onSuccess(AbResult response) {
                getData();
                // The data reloads after any result, but a toast appears only for a switch change
                // with a result of 1. An accepted change is passed to the listener.
                if (response.getA() == 1&&view==ivSwitch) {
                    toast(response.getB());
                }
                if (response.getA() == 1) Listener.onChange();
            }

            @Override
            public void onFail(Exception e) {
                netFail(e);
            }
        });
    }

    @Override
    protected String getLayoutId() {
        return "valnonor_window_quick_pay";
    }


    @Override
    public void onClick(final View v) {
        // Until the first load has set money, neither the switch nor the policy link reacts.
        if (TextUtils.isEmpty(money)) return;
        if (v == ivSwitch) {
            submit(v);
        } else if (v == findViewById("tv_policy")) {
            new TipDialog(mContext).setTitle("快捷支付服务协议").setTip(desc)
                    .setBtnStr("我知道了").setSingleBtn().setClickListener(new BaseDialog.DialogClickListener() {
                @Override
                public void onClick(BaseDialog dialog, View v) {
                    dialog.dismiss();
                }
            }).show();
        }
    }

}
