/*
 * Lets the user pick a top-up amount, choose Alipay or WeChat Pay and start the payment. The six
 * preset labels and the text field all feed select(), which copies the chosen view's text into
 * money and highlights at most one preset. The two pay rows flip alipay, and the button runs
 * pay(). pay() asks NetWork for a pay link, opens it in WebPayActivity, then shows a dialog whose
 * confirm button calls onDataChangeListener.
 */
package com.valnonor.sdk.window.view;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valnonor.sdk.domain.AlipayBuyPtbResult;
import com.valnonor.sdk.domain.OnDataChangeListener;
import com.valnonor.sdk.domain.WxpayBuyPtbResult;
import com.valnonor.sdk.ui.BaseDialog;
import com.valnonor.sdk.ui.BaseView;
import com.valnonor.sdk.ui.TipDialog;
import com.valnonor.sdk.ui.WebPayActivity;
import com.valnonor.sdk.util.Logger;
import com.valnonor.sdk.util.NetWork;
import com.valnonor.sdk.util.ValnonorCallback;

import java.util.ArrayList;
import java.util.List;

public class PtbView extends BaseView implements View.OnClickListener {

    private OnDataChangeListener onDataChangeListener;
    private List<TextView> btns;
    private EditText et;
    private String money;
    /**
     * true picks the Alipay request in pay() and false the WeChat one; only the ll_alipay and
     * ll_wxpay rows change it.
     */
    private boolean alipay = true;

    public PtbView(Activity mContext, OnDataChangeListener onDataChangeListener) {
        super(mContext);
        this.onDataChangeListener = onDataChangeListener;

        btns = new ArrayList<>();
        btns.add(findViewById("tv1"));
        btns.add(findViewById("tv2"));
        btns.add(findViewById("tv3"));
        btns.add(findViewById("tv4"));
        btns.add(findViewById("tv5"));
        btns.add(findViewById("tv6"));
        setOnClickListener(this, "tv1", "tv2", "tv3", "tv4", "tv5", "tv6", "ll_alipay", "ll_wxpay", "btn");

        et = findViewById("et");
        // Focusing the field makes its text the amount at once, even when empty, so money is
        // cleared until the user types.
        et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) select(v);
            }
        });
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                select(et);
            }
        });
        // Starts with the first preset as the amount and Alipay as the method; performClick runs
        // onClick, which sets alipay and the row highlight.
        select(btns.get(0));//默认充值
        findViewById("ll_alipay").performClick();
    }



    @Override
    public void onClick(View v) {
        // Every click hides the keyboard first, taps on presets included.
        hideSoftKeyboard();
        if (v == findViewById("ll_alipay")) {
            alipay = true;
            v.setSelected(true);
            findViewById("ll_wxpay").setSelected(false);

        } else if (v == findViewById("ll_wxpay")) {
            alipay = false;
            v.setSelected(true);
            findViewById("ll_alipay").setSelected(false);

        } else if (v == findViewById("btn")) {
            // pay() runs only when checkClick() returns false.
            if (!checkClick()) pay();

        } else {
            // Any other clicked view here is one of tv1 to tv6.
            select(v);
        }
    }
    private void select(View v) {
        // Clearing focus lets a later tap on the field fire its focus listener again, which
        // switches the amount back to the typed text.
        if (v != et)  et.clearFocus();
        // Works for et too, since EditText is a TextView; for a preset this takes the label text
        // as shown.
        money = ((TextView) v).getText().toString();
        Logger.msg(money);
        for (int i = 0; i < btns.size(); i++) {
            btns.get(i).setSelected(v == btns.get(i));
        }

        Logger.msg("money: " + money);
    }

    private void pay() {
        // Empty text, or text that parses to 0, is refused with a toast before any request is
        // made.
        if (TextUtils.isEmpty(money) || Integer.parseInt(money) == 0) {
            toast("请选择充值金额");
        } else {
            if (alipay) {
                NetWork.getInstance().alipayBuyPtb(money, new ValnonorCallback<AlipayBuyPtbResult>() {
                    @Override
                    public void onSuccess(AlipayBuyPtbResult response) {
                        // A result code of "1" means the order was created; any other code shows
                        // the server's message from getB().
                        if ("1".equals(response.getA())) {
                            Intent intent = new Intent(mContext, WebPayActivity.class);
                            intent.putExtra("url", response.getC().getAlipaydata());
                            intent.putExtra("type", "alipay");
                            mContext.startActivity(intent);
                            // The dialog opens right after the pay page is started; its button
                            // reports success on the user's word, not from any result checked
                            // here.
                            check();
                        } else {
                            toast(response.getB());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        netFail(e);
                    }
                });
            } else {
                NetWork.getInstance().wxpayBuyPtb(money, new ValnonorCallback<WxpayBuyPtbResult>() {
                    @Override
                    public void onSuccess(WxpayBuyPtbResult response) {
                        if ("1".equals(response.getA())) {
                            Intent intent = new Intent(mContext, WebPayActivity.class);
                            // The WeChat answer nests its link one level deeper, under
                            // getPaydata().
                            intent.putExtra("url", response.getC().getPaydata().getMweb_url());
                            intent.putExtra("type", "wx");
                            mContext.startActivity(intent);
                            check();
                        } else {
                            toast(response.getB());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        netFail(e);
                    }
                });
            }
        }
    }

    private void check() {
        new TipDialog(mContext).setTitle("充值确认")
                .setTip("是否充值成功？")
                .setBtnStr("充值成功")
                .setClickListener(new BaseDialog.DialogClickListener() {
                    @Override
                    public void onClick(BaseDialog dialog, View v) {
                        onDataChangeListener.onChange();
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    protected String getLayoutId() {
        return "valnonor_view_ptb";
    }
}
