/*
 * Embeds a web page in a tab: the constructor takes the wv WebView from its layout, enables
 * JavaScript and DOM storage, fits the page to the view width and loads the URL.
 */
package com.valnonor.sdk.window.view;

import android.app.Activity;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.valnonor.sdk.ui.BaseView;

/**
 * 页签内嵌网页
 */
public class WebView extends BaseView {

    public WebView(Activity mContext, String url) {
        super(mContext);
        android.webkit.WebView wv = findViewById("wv");
        WebSettings settings = wv.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to an
        // external browser.
        wv.setWebViewClient(new WebViewClient());
        wv.loadUrl(url);
    }

    @Override
    protected String getLayoutId() {
        return "valnonor_view_web";
    }
}
