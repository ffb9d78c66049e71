/*
 * Drives the example game end to end inside a Robolectric test. It starts PlatformServer, launches
 * GameActivity with that server's address and clicks through the privacy dialog. It then builds
 * the LoginActivity the game asked for and renders its window into a PNG. The steps must run in
 * this order: the started login Intent is read only after the click and after the main looper has
 * run the queued work.
 */
package com.valnonor.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.valnonor.sdk.ui.LoginActivity;
import com.valnonor.sdk.util.MResource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

import server.PlatformServer;

/**
 * Starts the example game under Robolectric against the platform server stand-in (in-process),
 * accepts the privacy notice, prints the SDK's callbacks and saves the login screen as
 * target/example-login.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExampleLauncher {

    @Test
    public void run() throws Exception {
        // The URL below is built from server.port() rather than from the argument given here, so
        // it uses whatever port the server reports.
        PlatformServer server = PlatformServer.start(0);
        try {
            // GameActivity reads this "server" extra in onCreate and writes it to
            // UConstants.BASE_URL2 before calling init, which points the SDK at this local server.
            Intent start = new Intent().putExtra("server", "http://127.0.0.1:" + server.port() + "/");
            // setup() drives the lifecycle through onCreate, so SDK init runs inside this call.
            GameActivity game = Robolectric.buildActivity(GameActivity.class, start).setup().get();
            // With no "first" preference stored, init shows PrivacyDialog instead of calling
            // initSuccess, so the latest dialog is expected to be that one.
            Dialog privacy = ShadowDialog.getLatestDialog();
            privacy.findViewById(MResource.getViewId(game, "tv_enter")).performClick();
            // Lets one second of main-looper time pass, so work posted by the click can run before
            // the started activity is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Robolectric records the Intent passed to startActivity without launching it, so the
            // login screen is built by hand on the next line.
            Intent login = shadowOf(game).getNextStartedActivity();
            LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            save(screen, "target/example-login.png");
        } finally {
            // Stopped in finally so the server is shut down even when a step above throws.
            server.stop();
        }
    }

    static void save(Activity activity, String path) throws Exception {
        View view = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. createBitmap throws if either side is
        // zero, so the activity must already be set up and idle.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // folder does not exist.
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[example] screen saved to " + path);
    }
}
