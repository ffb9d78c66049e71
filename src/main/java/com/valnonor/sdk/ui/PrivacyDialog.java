/*
 * Builds a dialog from the valnonor_dialog_privacy layout whose text gets fixed character ranges
 * turned into links that open the agreement and policy web pages. Its two buttons either end the
 * process or record acceptance. On acceptance a "first" preference is saved, and the caller's
 * OnInitListener is told of success half a second later on the main thread.
 */
package com.valnonor.sdk.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.valnonor.sdk.domain.OnInitListener;
import com.valnonor.sdk.util.MResource;
import com.valnonor.sdk.util.UConstants;
import com.valnonor.sdk.util.Util;

public class PrivacyDialog extends BaseDialog {
    public PrivacyDialog(Context context, final OnInitListener listener) {
        super(context);
        setContentView("valnonor_dialog_privacy");
        setIrrevocable();

        TextView tv = findViewById("tv");
        // The spans below index into the layout's text, so that text must hold at least 71
        // characters or setSpan throws IndexOutOfBoundsException. End offsets are exclusive, so 42
        // to 52 covers ten characters.
        SpannableString spannableString = new SpannableString(tv.getText());
        //第一个开始位置，第二个结束位置
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Util.openWeb(mContext, "用户协议", UConstants.URL_AGREEMENT);
            }
        }, 42, 52, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // This range and the next one both open the policy page. Character 62 between them is not
        // clickable, but it still gets the colour span below.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Util.openWeb(mContext, "隐私政策", UConstants.URL_POLICY);
            }
        }, 52, 62, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Util.openWeb(mContext, "隐私政策", UConstants.URL_POLICY);
            }
        }, 63, 71, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // One colour span covers all three link ranges and the gap between them, using the
        // valnonorPrimary colour resource.
        spannableString.setSpan(new ForegroundColorSpan(MResource.getColor(mContext, "valnonorPrimary")), 42, 71, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置TextView可点击
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        //设置文字
        tv.setText(spannableString);

        DialogClickListener dialogClickListener = new DialogClickListener() {
            @Override
            public void onClick(BaseDialog baseDialog, View v) {
                // The dialog is dismissed before either branch runs, so it closes even when the
                // process is then ended.
                dismiss();

                if (v == findViewById("tv_exit")) {
                    //退出
                    System.exit(0);
                } else {
                    // Acceptance is stored before the listener check, so it is saved even when no
                    // listener was given.
                    Util.saveSP(mContext, "first", "1");

                    if (listener == null)
                        return;
                    // The Handler is bound to the main looper, so initSuccess runs on the UI
                    // thread 500 ms after the dialog is dismissed.
                    Handler handler = new Handler(Looper.getMainLooper());
                    //延时操作
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listener.initSuccess();
                        }
                    }, 500L);
                }
            }
        };
        //监听热区
        this.setClickListener("tv_exit", dialogClickListener);
        // Both buttons share one listener, which tells them apart by comparing the clicked view
        // with tv_exit; any other view counts as acceptance.
        this.setClickListener("tv_enter", dialogClickListener);
    }
}
