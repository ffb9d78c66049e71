/*
 * Gathers helpers that the SDK's windows call: web windows, package checks, screen metrics through
 * DimensionUtil, a private SharedPreferences file named SDKSetting, clipboard copy, background
 * image loading and launching the box app. Image loading runs on ThreadPoolManager and posts the
 * result back to the view. toBox resolves the package through UConstants.selectBox and opens
 * URL_INVITE in a browser when the box is not installed.
 */
package com.valnonor.sdk.util;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.valnonor.sdk.window.WebWindow;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Util {

    private static final String SP_NAME = "SDKSetting";

    /** 打开 SDK 内置网页窗口 */
    public static void openWeb(Context context, String title, String url) {
        new WebWindow(context, title, url);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flags 0 requests no extra package details; only whether NameNotFoundException is
            // thrown matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static int getAppVersionCode(Context context) {
        try {
            // Returns 0 if the app's own package cannot be looked up.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static int GetWidth(Context context) {
        return DimensionUtil.getWidth(context);
    }

    public static int GetHeight(Context context) {
        return DimensionUtil.getHeight(context);
    }

    public static int dpToPx(Context context, float dp) {
        return DimensionUtil.dp2px(context, dp);
    }

    public static void saveSP(Context context, String key, String value) {
        // apply writes to disk asynchronously, but the in-memory copy updates at once, so a getSP
        // right after sees the new value.
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getSP(Context context, String key) {
        // A missing key reads as an empty string.
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void copy(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
        Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
    }

    /** 在线程池里下载图片后显示；url 为空时保持原图 */
    public static void loadImage(final String url, final ImageView iv, int placeholder) {
        // The placeholder shows at once; 0 keeps whatever the view already shows.
        if (placeholder != 0) iv.setImageResource(placeholder);
        if (TextUtils.isEmpty(url)) return;
        ThreadPoolManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // Connect and read each give up after 5 seconds; a timeout lands in the catch
                    // and is only logged.
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    InputStream is = conn.getInputStream();
                    // decodeStream returns null when the data is not a decodable image, and the
                    // view then keeps the placeholder.
                    final Bitmap bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                    conn.disconnect();
                    if (bitmap == null) return;
                    // Posting to the view moves the bitmap update onto the UI thread, because this
                    // worker thread must not touch views.
                    iv.post(new Runnable() {
                        @Override
                        public void run() {
                            iv.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    // Any failure, including a malformed URL, is logged, and the view keeps its
                    // current image.
                    Logger.msg("图片加载失败 " + url + " " + e);
                }
            }
        });
    }

    /** 跳转盒子指定页面 */
    public static void toBox(Context context, int type) {
        // The page to open travels as an int extra named type inside the Bundle.
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        toBox(context, bundle);
    }

    /** 盒子已安装则打开盒子，否则打开下载邀请页 */
    public static void toBox(Context context, Bundle bundle) {
        // selectBox gives 0 when nothing is installed, so pkg is then the main package, this check
        // fails, and the invite page opens.
        String pkg = UConstants.BOX_PACKAGE_NAME.get(UConstants.selectBox(context));
        if (!isAppInstalled(context, pkg)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(UConstants.URL_INVITE));
            // NEW_TASK lets a context that is not an Activity start the Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return;
        }
        try {
            Intent intent = new Intent();
            // The class name is always built from the main package name, so the lite box is
            // launched with the main package's activity class path.
            intent.setClassName(pkg, UConstants.BOX_PACKAGE_NAME.get(0) + ".activity.MainActivity");
            if (bundle != null) intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.msg(e.getLocalizedMessage());
            Toast.makeText(context, "请下载最新版本的盒子使用此功能", Toast.LENGTH_SHORT).show();
        }
    }
}
