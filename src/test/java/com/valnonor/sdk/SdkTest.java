package com.valnonor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valnonor.example.GameActivity;
import com.valnonor.sdk.domain.Result;
import com.valnonor.sdk.ui.LoginActivity;
import com.valnonor.sdk.ui.LoginNormal;
import com.valnonor.sdk.ui.PrivacyDialog;
import com.valnonor.sdk.util.MResource;
import com.valnonor.sdk.util.NetWork;
import com.valnonor.sdk.util.UConstants;
import com.valnonor.sdk.util.ValnonorCallback;
import com.valnonor.sdk.window.BaseWindow;
import com.valnonor.sdk.window.FloatWindowManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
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
        View tab = loginScreen.getWindow().getDecorView();
        ((TextView) view(tab, "et_username")).setText(username);
        ((TextView) view(tab, "et_password")).setText(password);
        click(tab, "tv_agree");
        click(tab, "btn");
        // a new account has no default sub-account: pick the first from the list
        ViewGroup container = view(tab, "fl_container");
        waitUntil(() -> game.account != null || container.getChildAt(0) instanceof ListView);
        if (game.account == null) clickRow((ListView) container.getChildAt(0), 0);
        waitUntil(() -> game.account != null);
        return game;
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
