/*
 * Opens the account center window and checks its pages: the user page with its welcome text and a
 * rendered snapshot, the message list with read state that survives reopening, the VIP web tab,
 * the image page and the tool box dialogs that wait for initialisation. Each test logs in and
 * opens the center through openCenter(), and the tool box tests reset the static
 * WindowUserView.isInitialized first.
 */
package com.valnonor.sdk.window;

import com.valnonor.sdk.SdkTest;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valnonor.sdk.domain.MessageResult;
import com.valnonor.sdk.util.UConstants;
import com.valnonor.sdk.window.view.WindowUserView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileOutputStream;

/**
 * Native graphics mode lets draw() below produce real pixels for the saved image.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountCenterTest extends SdkTest {

    @Test
    public void userPageAndMessages() throws Exception {
        openCenter();
        View root = center.getRootView();
        assertEquals(username, this.<TextView>view(root, "tv_name").getText().toString());
        waitUntil(() -> "欢迎加入星河传说".equals(this.<TextView>view(root, "tv_message").getText().toString()));
        // Measuring and laying out at 720 by 1280 gives the views a size before drawing; otherwise
        // they would draw at zero size.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap png = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(png));
        // The picture is written under target/ for a person to look at; nothing asserts on it.
        try (FileOutputStream out = new FileOutputStream("target/user-page.png")) { png.compress(Bitmap.CompressFormat.PNG, 100, out); }

        click(root, "lin_message");
        ListView lv = window(WindowMessageView.class).findViewById("lv");
        waitUntil(() -> lv.getAdapter().getCount() == 6);
        // Six messages load, and the first shows an unread dot.
        assertEquals(View.VISIBLE, view(lv.getChildAt(0), "v_dot").getVisibility());
        clickRow(lv, 0);
        // Opening a message hides its dot.
        waitUntil(() -> view(lv.getChildAt(0), "v_dot").getVisibility() == View.GONE);
        click(root, "lin_message");
        ListView again = window(WindowMessageView.class).findViewById("lv");
        waitUntil(() -> again.getAdapter().getCount() == 6);
        // After reopening, the first message is read and the second is not, so the read state was
        // stored on the server.
        assertEquals(1, ((MessageResult.DataBean) again.getAdapter().getItem(0)).getIsRead());
        assertEquals(0, ((MessageResult.DataBean) again.getAdapter().getItem(1)).getIsRead());
    }

    @Test
    public void vipTab() throws Exception {
        View root = openCenter().getRootView();
        click(root, "tv_2");
        assertTrue(view(root, "tv_2").isSelected());
        // The VIP tab loads dist/new-vip under BASE_URL2 in the web view.
        assertEquals(UConstants.BASE_URL2 + "dist/new-vip", shadowOf((android.webkit.WebView) view(root, "wv")).getLastLoadedUrl());
        click(root, "tv_1");
        // Going back to tab 1 removes the web view.
        assertNull(view(root, "wv"));
        waitUntil(() -> this.<TextView>view(root, "tv_name").getText().length() > 0);
    }

    @Test
    public void imagePage() throws Exception {
        View root = openCenter().getRootView();
        ((ViewGroup) view(root, "re_3")).getChildAt(0).performClick();
        ImageView image = view(root, "image");
        // The image page shows an image, and tv_jump opens the invite page.
        assertNotNull(image.getDrawable());
        click(root, "tv_jump");
        assertEquals(UConstants.URL_INVITE, shadowOf(game).getNextStartedActivity().getDataString());
    }

    @Test
    public void toolBoxPanels() throws Exception {
        // Resetting the static flag makes the tool box start uninitialised.
        WindowUserView.isInitialized = false;
        View root = openCenter().getRootView();
        Object before = ShadowAlertDialog.getLatestAlertDialog();
        click(root, "fl_apeed");
        // The first tap shows nothing until initialisation ends, after which its dialog appears.
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
        idle(1000);
        assertEquals("加速", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        click(root, "fl_click");
        assertEquals("连点器", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void toolBoxSecondTapWaitsForInit() throws Exception {
        WindowUserView.isInitialized = false;
        View root = openCenter().getRootView();
        Object before = ShadowAlertDialog.getLatestAlertDialog();
        click(root, "fl_apeed");
        click(root, "fl_click");
        // Two taps before initialisation: after it, only the later tap's dialog is shown.
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
        idle(1000);
        assertEquals("连点器", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }
}
