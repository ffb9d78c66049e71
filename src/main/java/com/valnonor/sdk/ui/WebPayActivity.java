/*
 * Loads the payment url from its intent in a WebView and keeps web links inside it. Other schemes
 * are handed to the system, and the page closes once an app accepts one.
 */
package com.valnonor.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.valnonor.sdk.util.Logger;
import com.valnonor.sdk.util.MResource;
import com.valnonor.sdk.util.UConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * 充值网页，extra "url" 为支付地址，"type" 为 alipay 或 wx
 */
public class WebPayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getLayoutId(this, "valnonor_view_web"));
        WebView wv = findViewById(MResource.getViewId(this, "wv"));
        WebSettings settings = wv.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.msg("url: " + url);
                // Returning false lets web links load in place. Every other scheme is handled
                // here, and returning true stops the WebView from loading it.
                if (url.startsWith("http:") || url.startsWith("https:")) return false;
                // alipays: weixin: 交给系统
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    // The page closes only after the external app starts. If starting it fails,
                    // the catch shows an install message and the page stays open; any scheme other
                    // than weixin: gets the Alipay message.
                    finish();
                } catch (Exception e) {
                    Toast.makeText(WebPayActivity.this, url.startsWith("weixin:") ? "请先安装微信" : "请先安装支付宝", Toast.LENGTH_SHORT).show();
                }
                return true;
            }
        });
        // 微信 H5 支付校验 Referer
        Map<String, String> headers = new HashMap<>();
        // Only type "wx" adds the header. For any other or missing type the map stays empty, and
        // loadUrl sends no Referer.
        if ("wx".equals(getIntent().getStringExtra("type"))) headers.put("Referer", UConstants.BASE_URL2);
        wv.loadUrl(getIntent().getStringExtra("url"), headers);
    }
}
