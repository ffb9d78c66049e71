/*
 * Replaces the parent's scheme handling. Non-web links from the payment page go to
 * webDialogMessage and the dialog closes, so the caller's dismiss listener runs.
 */
package com.valnonor.sdk.ui;

import android.content.Context;

/**
 * 云端运行时的网页支付：支付页跳转的 alipays:/weixin: 地址不在云端打开，交给 WebDialogMessage 发往客户端
 */
public class WebDialog extends DialogWeb {
    private final WebDialogMessage webDialogMessage;

    public WebDialog(Context context, String url, String referer, WebDialogMessage webDialogMessage) {
        super(context, url, referer);
        this.webDialogMessage = webDialogMessage;
    }

    @Override
    protected void onScheme(String url) {
        webDialogMessage.sendmessage(url);
        dismiss();
    }

    public interface WebDialogMessage {
        void sendmessage(String message);
    }
}
