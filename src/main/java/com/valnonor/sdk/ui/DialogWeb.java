/*
 * Shows a full-screen WebView dialog that loads a payment page. http and https links stay inside
 * the WebView, while any other scheme goes to onScheme, which subclasses such as WebDialog
 * replace.
 */
package com.valnonor.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valnonor.sdk.util.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 全屏网页支付框，点关闭才消失，消失时由调用方的 OnDismissListener 处理
 */
public class DialogWeb extends BaseDialog {
    protected WebView wv;

    public DialogWeb(Context context, String url) {
        this(context, url, null);
    }

    /**
     * This constructor is package-private, so only code in this package can pass a referer. The
     * header is added only when referer is non-empty, and the public constructor passes null, so
     * it sends none.
     */
    DialogWeb(Context context, String url, String referer) {
        super(context);
        setContentView("valnonor_dialog_web");
        layoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        findViewById("tv_close").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        wv = findViewById("wv");
        WebSettings settings = wv.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.msg("url: " + url);
                if (url.startsWith("http:") || url.startsWith("https:")) return false;
                onScheme(url);
                return true;
            }
        });
        Map<String, String> headers = new HashMap<>();
        if (!TextUtils.isEmpty(referer)) headers.put("Referer", referer);
        wv.loadUrl(url, headers);
    }

    /**
     * alipays: weixin: 等交给系统打开
     */
    protected void onScheme(String url) {
        try {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            toast(url.startsWith("weixin:") ? "请先安装微信" : "请先安装支付宝");
        }
    }
}
