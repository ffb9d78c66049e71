/*
 * A single-line input dialog with chainable setters: each returns this, so the title, hint and
 * button listener can be set in one expression.
 */
package com.valnonor.sdk.ui;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

/**
 * 单行输入框，btn 交给调用方，cancle 关闭
 */
public class InputDialog extends BaseDialog {

    public InputDialog(Context context) {
        super(context);
        setContentView("valnonor_dialog_input");
        // The name_size view is hidden for every instance.
        setVisible("name_size", false);
        setClickListener("cancle", new DialogClickListener() {
            @Override
            public void onClick(BaseDialog dialog, View v) {
                dismiss();
            }
        });
    }

    public InputDialog setTitle(String title) {
        setText("tv_title", title);
        return this;
    }

    public InputDialog setHint(String hint) {
        ((EditText) findViewById("et")).setHint(hint);
        return this;
    }

    /**
     * Only the btn view gets this listener; reading the text from et is left to the listener.
     */
    public InputDialog setClickListener(DialogClickListener listener) {
        setClickListener("btn", listener);
        return this;
    }
}
