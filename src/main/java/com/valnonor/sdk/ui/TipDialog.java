/*
 * Wraps the valnonor_dialog_tip layout in a dialog whose setters each return the same instance, so
 * the title, tip, button labels, cancel visibility and go-button listener can be chained before
 * showing. The cancel button always dismisses, while the go button does nothing until
 * setClickListener attaches a listener.
 */
package com.valnonor.sdk.ui;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

public class TipDialog extends BaseDialog {

    public TipDialog(Context context) {
        super(context);
        setContentView("valnonor_dialog_tip");

        this.setClickListener("btn_cancel", new DialogClickListener() {

            @Override
            public void onClick(BaseDialog baseDialog, View v) {
                dismiss();
            }
        });

        TextView tvTip = findViewById("tv_tip");
        //设置TextView可点击
        tvTip.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public TipDialog setTitle(String title) {
        setText("tv_title", title);

        return this;
    }

    public TipDialog setTip(String tip) {
        setText("tv_tip", tip);

        return this;
    }

    /**
     * Hides the cancel button with GONE, so it also takes no layout space.
     */
    public TipDialog GoneCancle() {
        View view = findViewById("btn_cancel");
        view.setVisibility(View.GONE);

        return this;
    }

    public TipDialog setBtnStr(String text) {
        setText("btn_go", text);

        return this;
    }

    public TipDialog setcanBtnStr(String text) {
        setText("btn_cancel", text);

        return this;
    }

    public TipDialog setSingleBtn() {
        setVisible("btn_cancel", false);

        return this;
    }

    /**
     * Overloads the two-argument setClickListener, fixing the target to btn_go and returning this
     * for chaining.
     */
    public TipDialog setClickListener(final DialogClickListener listener) {
        this.setClickListener("btn_go", listener);

        return this;
    }
}
