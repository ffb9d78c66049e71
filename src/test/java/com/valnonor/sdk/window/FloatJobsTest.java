/*
 * Robolectric tests that drive the SDK's floating icon and floating tag windows with synthetic
 * touches and clicks, then check window positions, visibility and the account center the icon
 * opens. The touch helper builds events whose raw coordinates come from the test while the local
 * point stays inside the view. From those raw coordinates the tests compute the layout params they
 * expect. State is shared through singletons obtained with getInstance(game) and static UConstants
 * flags such as LEFT_WINDOW. Each test therefore logs in or starts the game first, and waits for
 * the icon to be visible before touching it.
 */
package com.valnonor.sdk.window;

import com.valnonor.sdk.SdkTest;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnonor.sdk.util.DimensionUtil;
import com.valnonor.sdk.util.MResource;
import com.valnonor.sdk.util.NetWork;
import com.valnonor.sdk.util.UConstants;
import com.valnonor.sdk.util.ValnonorCallback;
import com.valnonor.sdk.domain.Result;

import org.junit.Test;


public class FloatJobsTest extends SdkTest {

    /** A touch at raw (x, y); the icon's window follows the finger, so the touch stays on the view. */
    static void touch(View v, int action, int x, int y) {
        // obtain puts (x, y) into both the raw and the local coordinates; the expected p.x and p.y
        // values below are computed from these raw values.
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        // Only the local point moves to (1, 1), so the event lands inside the view even when y is
        // far off screen (h + 100 below), while the raw values keep x and y.
        e.setLocation(1, 1);
        v.dispatchTouchEvent(e);
    }

    @Test
    public void floatingIconDragsSnapsAndOpensAccountCenter() throws Exception {
        loggedIn();
        // The private floatLayout is read by reflection; its visibility is how these tests tell
        // whether the icon is shown.
        View fl = (View) field(FloatWindowManager.getInstance(game), "floatLayout");
        waitUntil(() -> fl.getVisibility() == View.VISIBLE);
        ImageView iv = view(fl, "iv_float");
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) fl.getLayoutParams();
        // size comes from the measured width; the positive check guards the centring arithmetic
        // below, which would be meaningless with a zero-sized icon.
        int w = DimensionUtil.getWidth(game), h = DimensionUtil.getHeight(game), size = iv.getMeasuredWidth();
        assertTrue(size > 0);
        touch(iv, MotionEvent.ACTION_MOVE, w - 20, 300);
        // While moving, the icon is centred on the finger: with size 100 and raw x = w − 20, p.x =
        // w − 70.
        assertEquals(w - 20 - size / 2, p.x);
        assertEquals(300 - size / 2, p.y);
        // Releasing on the right half snaps right, leaving half the icon past the edge: p.x = w −
        // width/2.
        touch(iv, MotionEvent.ACTION_UP, w - 20, 300);
        assertFalse(UConstants.LEFT_WINDOW);
        assertEquals(w - iv.getWidth() / 2, p.x);
        // A release past the bottom near the left edge snaps left to −width/2 and clamps y to h −
        // size, keeping the icon on screen.
        touch(iv, MotionEvent.ACTION_MOVE, 30, h + 100);
        touch(iv, MotionEvent.ACTION_UP, 30, h + 100);
        assertTrue(UConstants.LEFT_WINDOW);
        assertEquals(-iv.getWidth() / 2, p.x);
        assertEquals(h - size, p.y);
        // Clicking opens WindowMain and hides the icon. The long click on tv_switch returns false
        // here, while floatingTagForListedAccounts expects true for demo_user1.
        iv.performClick();
        WindowMain main = window(WindowMain.class);
        assertNotNull(main);
        assertEquals(View.GONE, fl.getVisibility());
        assertFalse(main.findViewById("tv_switch").performLongClick());
        // idle(400) lets the closing run out before checking that no window remains and the icon
        // comes back.
        main.findViewById("iv_back").performClick();
        idle(400);
        assertTrue(windows().isEmpty());
        waitUntil(() -> fl.getVisibility() == View.VISIBLE);
    }

    /**
     * A 190px move between down and up counts as a drag and opens nothing. A down and up at the
     * same point is a tap and opens the center; idle(0) runs posted tasks before each check.
     */
    @Test
    public void quickDragOpensNothing() throws Exception {
        loggedIn();
        View fl = floatIcon();
        waitUntil(() -> fl.getVisibility() == View.VISIBLE);
        ImageView iv = view(fl, "iv_float");
        touch(iv, MotionEvent.ACTION_DOWN, 10, 300);
        touch(iv, MotionEvent.ACTION_MOVE, 200, 300);
        touch(iv, MotionEvent.ACTION_UP, 200, 300);
        idle(0);
        assertNull(window(WindowMain.class));
        assertEquals(View.VISIBLE, fl.getVisibility());
        touch(iv, MotionEvent.ACTION_DOWN, 5, 300);
        touch(iv, MotionEvent.ACTION_UP, 5, 300);
        idle(0);
        assertNotNull(window(WindowMain.class));
    }

    /**
     * There are no assertions: the test passes if settle drains the work started by showFloatView
     * after the view is already removed, without throwing.
     */
    @Test
    public void removedBeforeCountAnswer() throws Exception {
        loggedIn();
        FloatWindowManager icon = FloatWindowManager.getInstance(game);
        icon.showFloatView();
        icon.removeFloatView();
        settle();
    }

    /**
     * A fresh demo_user1 account drives FloatTagManager. Long-pressing tv_switch shows the tag
     * with valnonor_tag_view1, tv_setting swaps it to valnonor_tag_view2, and tv_pay hides it.
     */
    @Test
    public void floatingTagForListedAccounts() throws Exception {
        startGame();
        NetWork.getInstance().register("demo_user1", password, new ValnonorCallback<Result>() {
            @Override public void onSuccess(Result r) { username = "demo_user1"; }
            @Override public void onFail(Exception e) { }
        });
        // username is set inside the register callback, so the test polls until it is non-null.
        waitUntil(() -> username != null);
        loginAs(username, password);
        WindowMain main = openAccountCenter();
        assertTrue(main.findViewById("tv_switch").performLongClick());
        FloatTagManager tag = FloatTagManager.getInstance(game);
        View fl = (View) field(tag, "floatLayout");
        assertEquals(View.VISIBLE, fl.getVisibility());
        ImageView iv = view(fl, "iv_float");
        assertEquals(MResource.getIdByName(game, "drawable", "valnonor_tag_view1"), shadowOf(iv.getDrawable()).getCreatedFromResId());
        main.findViewById("tv_setting").performLongClick();
        assertEquals(MResource.getIdByName(game, "drawable", "valnonor_tag_view2"), shadowOf(iv.getDrawable()).getCreatedFromResId());
        main.findViewById("tv_pay").performLongClick();
        assertEquals(View.GONE, fl.getVisibility());
        // The tag window this test opened is removed at the end.
        tag.removeFloatView();
    }
}
