package com.valnonor.sdk.window;

import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import com.valnonor.sdk.SdkTest;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/** Logs in, then opens the account center from the floating icon as a player does. */
public abstract class CenterTest extends SdkTest {
    protected WindowMain center;

    protected View floatIcon() throws Exception {
        Field i = FloatWindowManager.class.getDeclaredField("INSTANCE"), l = FloatWindowManager.class.getDeclaredField("floatLayout");
        i.setAccessible(true);
        l.setAccessible(true);
        return (View) l.get(i.get(null));
    }

    protected static View dialogView(String id) {
        return view(ShadowDialog.getLatestDialog().getWindow().getDecorView(), id);
    }

    protected WindowMain openCenter() throws Exception {
        loggedIn();
        View icon = floatIcon();
        waitUntil(() -> icon.getVisibility() == View.VISIBLE);
        click(icon, "iv_float");
        center = window(WindowMain.class);
        assertNotNull(center);
        TextView name = center.findViewById("tv_name");
        waitUntil(() -> name.getText().length() > 0);
        return center;
    }
}
