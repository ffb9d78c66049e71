package com.valnonor.sdk.window.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valnonor.sdk.SdkTest;
import com.valnonor.sdk.window.FloatWindowManager;
import com.valnonor.sdk.window.WindowMain;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.ServerSocket;

/** Opens the account center from the floating icon as a player does. */
public abstract class CenterTest extends SdkTest {
    /** Logs in, taps the icon, then the tab; returns the tab's page. */
    protected View open(String tab) throws Exception {
        loggedIn();
        Field f = FloatWindowManager.class.getDeclaredField("floatLayout");
        f.setAccessible(true);
        View icon = (View) f.get(FloatWindowManager.getInstance(game));
        waitUntil(() -> icon.getVisibility() == View.VISIBLE);
        click(icon, "iv_float");
        WindowMain main = window(WindowMain.class);
        click((View) main.findViewById(tab).getParent(), tab);
        return ((ViewGroup) main.findViewById("container")).getChildAt(0);
    }

    protected static ListView rows(View page, int n) {
        ListView lv = view(page, "lv");
        waitUntil(() -> lv.getCount() == n);
        return lv;
    }

    /** Scrolls to the last row until the list holds n rows. */
    protected static ListView more(ListView lv, int n) {
        waitUntil(() -> {
            lv.setSelection(lv.getCount() - 1);
            return lv.getCount() == n;
        });
        return lv;
    }

    protected static View row(ListView lv, int i) {
        return lv.getAdapter().getView(i, null, lv);
    }

    protected static String text(View root, String name) {
        return ((TextView) view(root, name)).getText().toString();
    }

    protected static void installBox(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Taps the latest dialog's button. */
    protected static Dialog tapDialog(String name) {
        Dialog d = ShadowDialog.getLatestDialog();
        click(d.getWindow().getDecorView(), name);
        return d;
    }

    /** An address where nothing listens. */
    protected static String closedUrl() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return "http://127.0.0.1:" + s.getLocalPort() + "/";
        }
    }

    /** The next Activity the SDK started from the game (box page or invite page). */
    protected Intent started() {
        return shadowOf(game).getNextStartedActivity();
    }
}
