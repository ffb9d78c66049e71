// Stand-in for the game tool-box SDK (not available here): each panel is a plain dialog with its name.
package com.ssy185.app.sdk;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Panels show as plain alert dialogs on the stored or passed context; a null context shows
 * nothing.
 */
public class GMTBOX {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context;
    }

    public static void openSpeedPanel() {
        show(sContext, "加速");
    }

    public static void openSimulateClickPanel() {
        show(sContext, "连点器");
    }

    public static void openPipPanel() {
        show(sContext, "画中画");
    }

    public static void openScreenRecordPanel() {
        show(sContext, "录屏");
    }

    public static void openCloudSimulateClickPlansPanel(Context context) {
        show(context, "云连点方案");
    }

    private static void show(Context context, String name) {
        if (context == null) return;
        new AlertDialog.Builder(context).setTitle(name).setMessage(name + "面板").setPositiveButton("关闭", null).show();
    }
}
