package com.valnonor.sdk;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valnonor.sdk.util.ThreadPoolManager;
import com.valnonor.sdk.window.FloatWindowManager;
import com.valnonor.sdk.window.WindowMain;

import org.junit.After;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;

/** Shared steps of the login and account-center jobs; lets requests in flight answer before the next test. */
public abstract class JobBase extends SdkTest {
    @After
    public void settle() throws Exception {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) field(ThreadPoolManager.getInstance(), "executor");
        int[] quiet = {0};
        waitUntil(() -> (quiet[0] = pool.getActiveCount() == 0 ? quiet[0] + 1 : 0) > 3);
    }

    protected static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Logs in on the account tab with a name and password, picking the first sub-account if asked. */
    protected void loginAs(String name, String pwd) {
        View v = loginScreen.getWindow().getDecorView();
        ((TextView) view(v, "et_username")).setText(name);
        ((TextView) view(v, "et_password")).setText(pwd);
        click(v, "tv_agree");
        click(v, "btn");
        pickSubAccount();
    }

    protected void pickSubAccount() {
        ViewGroup c = view(loginScreen.getWindow().getDecorView(), "fl_container");
        waitUntil(() -> game.account != null || c.getChildAt(0) instanceof ListView);
        if (game.account == null) clickRow((ListView) c.getChildAt(0), 0);
        waitUntil(() -> game.account != null);
    }

    /** Taps the floating icon once it shows. */
    protected WindowMain openAccountCenter() throws Exception {
        View icon = (View) field(FloatWindowManager.getInstance(game), "floatLayout");
        waitUntil(() -> icon.getVisibility() == View.VISIBLE);
        click(icon, "iv_float");
        return window(WindowMain.class);
    }
}
