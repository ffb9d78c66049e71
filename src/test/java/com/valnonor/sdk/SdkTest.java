package com.valnonor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valnonor.example.GameActivity;
import com.valnonor.sdk.domain.Result;
import com.valnonor.sdk.ui.JumpPhotaDialog;
import com.valnonor.sdk.ui.LoginActivity;
import com.valnonor.sdk.ui.LoginNormal;
import com.valnonor.sdk.ui.PrivacyDialog;
import com.valnonor.sdk.util.MResource;
import com.valnonor.sdk.util.NetWork;
import com.valnonor.sdk.util.ThreadPoolManager;
import com.valnonor.sdk.util.UConstants;
import com.valnonor.sdk.util.ValnonorCallback;
import com.valnonor.sdk.window.BaseWindow;
import com.valnonor.sdk.window.FloatWindowManager;
import com.valnonor.sdk.window.WindowMain;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import server.PlatformServer;

/** Starts the server stand-in once, the example game per test, and logs in as a player would. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTest {
    protected static PlatformServer server;
    private static final AtomicInteger names = new AtomicInteger();
    protected GameActivity game;
    protected LoginActivity loginScreen;
    protected String username;
    protected WindowMain center;
    protected final String password = "pass1234";

    @Before
    public void resetSdk() throws Exception {
        if (server == null) server = PlatformServer.start(0);
        if (System.getenv("SDK_LOG") != null) org.robolectric.shadows.ShadowLog.stream = System.out;
        // the SDK keeps its session in statics; each test is a fresh game process
        UConstants.USERNAME = UConstants.TOKEN = UConstants.UID = UConstants.AUTH = "";
        UConstants.SUB_USERNAME = UConstants.SUB_NAME = "";
        UConstants.AUTO_LOGIN = UConstants.SHOW_WINDOW = true;
        LoginNormal.BoxLogin = false;
        windows().clear();
        staticField(FloatWindowManager.class, "INSTANCE").set(null, null);
    }

    /** The example game, started against the stand-in; the privacy notice is accepted. */
    protected GameActivity startGame() {
        Intent start = new Intent().putExtra("server", "http://127.0.0.1:" + server.port() + "/");
        game = Robolectric.buildActivity(GameActivity.class, start).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof PrivacyDialog) click(dialog.getWindow().getDecorView(), "tv_enter");
        idle(1000);
        Intent login = shadowOf(game).getNextStartedActivity();
        if (login != null) loginScreen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        return game;
    }

    /** A new account on the stand-in, made through NetWork.register. */
    protected String register() {
        final String name = "player" + System.nanoTime() % 100000 + names.incrementAndGet();
        final AtomicReference<Result> answer = new AtomicReference<>();
        NetWork.getInstance().register(name, password, new ValnonorCallback<Result>() {
            @Override public void onSuccess(Result r) { answer.set(r); }
            @Override public void onFail(Exception e) { fail(e.toString()); }
        });
        waitUntil(() -> answer.get() != null);
        assertEquals(1, answer.get().getZ());
        return name;
    }

    /** Starts the game and logs in with a new account through the account tab. */
    protected GameActivity loggedIn() {
        startGame();
        username = register();
        loginAs(username, password);
        // the popup notice that follows login shows before the test goes on
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof JumpPhotaDialog);
        return game;
    }

    /** Logs in on the account tab with a name and password, picking the first sub-account if asked. */
    protected void loginAs(String name, String pwd) {
        View tab = loginScreen.getWindow().getDecorView();
        ((TextView) view(tab, "et_username")).setText(name);
        ((TextView) view(tab, "et_password")).setText(pwd);
        click(tab, "tv_agree");
        click(tab, "btn");
        pickSubAccount();
    }

    /** A new account has no default sub-account: the first one is picked from the list. */
    protected void pickSubAccount() {
        ViewGroup container = view(loginScreen.getWindow().getDecorView(), "fl_container");
        waitUntil(() -> game.account != null || container.getChildAt(0) instanceof ListView);
        if (game.account == null) clickRow((ListView) container.getChildAt(0), 0);
        waitUntil(() -> game.account != null);
    }

    /** The floating icon's view. */
    protected View floatIcon() throws Exception {
        return (View) field(FloatWindowManager.getInstance(game), "floatLayout");
    }

    /** Taps the floating icon once it shows; the account center opens. */
    protected WindowMain openAccountCenter() throws Exception {
        View icon = floatIcon();
        waitUntil(() -> icon.getVisibility() == View.VISIBLE);
        click(icon, "iv_float");
        center = window(WindowMain.class);
        assertNotNull(center);
        return center;
    }

    /** Logs in and opens the account center on its user page. */
    protected WindowMain openCenter() throws Exception {
        loggedIn();
        openAccountCenter();
        TextView name = center.findViewById("tv_name");
        waitUntil(() -> name.getText().length() > 0);
        return center;
    }

    /** Logs in, opens the account center, then its tab; returns the tab's page. */
    protected View open(String tab) throws Exception {
        loggedIn();
        openAccountCenter();
        click((View) center.findViewById(tab).getParent(), tab);
        return ((ViewGroup) center.findViewById("container")).getChildAt(0);
    }

    /** Lets requests still in flight answer before the next test starts. */
    @After
    public void settle() throws Exception {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) field(ThreadPoolManager.getInstance(), "executor");
        int[] quiet = {0};
        waitUntil(() -> (quiet[0] = pool.getActiveCount() == 0 ? quiet[0] + 1 : 0) > 3);
    }

    protected static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until the condition holds (server answers come from worker threads). */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    @SuppressWarnings("unchecked")
    protected static <V extends View> V view(View root, String name) {
        return (V) root.findViewById(MResource.getViewId(root.getContext(), name));
    }

    protected static void click(View root, String name) {
        view(root, name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps row position of a list, as BaseListViewAdapter binds its row clicks. */
    protected static void clickRow(ListView list, int position) {
        list.getAdapter().getView(position, null, list).performClick();
        shadowOf(Looper.getMainLooper()).idle();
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

    protected static View dialogView(String id) {
        return view(ShadowDialog.getLatestDialog().getWindow().getDecorView(), id);
    }

    /** Taps the latest dialog's button. */
    protected static Dialog tapDialog(String name) {
        Dialog d = ShadowDialog.getLatestDialog();
        click(d.getWindow().getDecorView(), name);
        return d;
    }

    protected static void installBox(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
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

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @SuppressWarnings("unchecked")
    protected static List<BaseWindow> windows() {
        try {
            return (List<BaseWindow>) staticField(UConstants.class, "windows").get(null);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /** The top open window of that class, or null. */
    @SuppressWarnings("unchecked")
    protected static <W extends BaseWindow> W window(Class<W> type) {
        List<BaseWindow> open = windows();
        for (int i = open.size() - 1; i >= 0; i--) if (type.isInstance(open.get(i))) return (W) open.get(i);
        return null;
    }

    protected static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private static Field staticField(Class<?> type, String name) {
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return f;
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        }
    }
}
