/*
 * Shows a titled WebView page with JavaScript, image loading and DOM storage turned on. Each
 * constructor stores the title and URL and calls load, which sets tv_title and loads the URL into
 * wv. load reads wv, so initWv must already have assigned it. Link taps go through the second
 * WebViewClient. wancopy links copy their decoded text to the clipboard, http and https links load
 * in place, weixin links open an external app, and any other scheme goes to the system through
 * ACTION_VIEW.
 */
package com.valnonor.sdk.window;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.valnonor.sdk.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class WebWindow extends BaseWindow {
    WebView wv;
    String title;
    String url;

    public WebWindow(Context context, String title, String url) {
        super(context);
        this.title = title;
        this.url = url;
        load();
    }

    /**
     * Differs from the first constructor only by passing 600 to BaseWindow.
     */
    public WebWindow(Context context, String title, String url, String size) {
        super(context, 600);
        this.title = title;
        this.url = url;
        load();
    }

    @Override
    protected String getLayoutId() {
        return "valnonor_window_web";
    }

    @Override
    protected void init() {
        initWv();
    }

    private void initWv() {
        wv = findViewById("wv");
        WebSettings settings = wv.getSettings();
        settings.setUseWideViewPort(true);//大视图模式
        settings.setLoadWithOverviewMode(true);//和setUseWideViewPort(true)一起解决网页自适应问题
        settings.setJavaScriptEnabled(true);
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setLoadsImagesAutomatically(true);
        wv.getSettings().setDomStorageEnabled(true);
        // This second client replaces the one set above, so it alone decides how links are
        // handled.
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.msg("url: " + url);
                //复制链接
                if (url.startsWith("wancopy://?")) {
                    String data = toUrlDecoder(url);
                    ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE); // 得到剪贴板管理器
                    ClipData myClip = ClipData.newPlainText("simple text", data.substring(11, data.length()));
                    Toast.makeText(mContext, data.substring(11, data.length()), Toast.LENGTH_SHORT).show();
                    cm.setPrimaryClip(myClip);
                    return true;
                }
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    // Returning false lets the WebView itself load http and https pages.
                    return false;
                }
                if (url.startsWith("weixin:")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        mContext.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        toast("请先安装微信");
                    }
                    // true is returned whether or not the app was found, so the WebView never
                    // tries to load a weixin URL itself.
                    return true;
                }
                // Any other scheme is handed to the system. If no app accepts it, the exception is
                // only logged and the page stays where it was.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    Logger.msg(e.getLocalizedMessage());
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
    }

    private void load() {
        ((TextView) findViewById("tv_title")).setText(title);
        wv.loadUrl(url);
        Logger.msg(url);
    }

    /**
     * URL-decodes as UTF-8, so "+" also becomes a space, e.g. "a+b" gives "a b". Returns "" if the
     * charset is unsupported, and the text undecoded if it holds a malformed escape such as a lone "%".
     */
    public String toUrlDecoder(String str)
    {
        String decoded = "";
        try
        {
            // Converts using the platform default charset, which on Android is UTF-8. The text
            // therefore passes through unchanged before URL decoding.
            decoded=  new String(str.getBytes(), "UTF-8");
            decoded = URLDecoder.decode(decoded, "UTF-8");
        }
        catch (UnsupportedEncodingException | IllegalArgumentException ee)
        {
        }
        return decoded;
    }

}
