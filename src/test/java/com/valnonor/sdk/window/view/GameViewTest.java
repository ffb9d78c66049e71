/*
 * Robolectric tests for the server-schedule and trade tabs of the page opened by open("tv_deal").
 * Calendar reservations go through a test content provider registered under com.android.calendar,
 * so CalendarUtil.lookup can check whether reminders were written or removed. Intents from trade
 * rows depend on whether the box app is installed.
 */
package com.valnonor.sdk.window.view;

import com.valnonor.sdk.SdkTest;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.ListView;

import com.valnonor.sdk.util.CalendarUtil;
import com.valnonor.sdk.util.CalendarUtilTest;
import com.valnonor.sdk.window.WindowServertip;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GameViewTest extends SdkTest {
    @Test
    public void schedule() throws Exception {
        Robolectric.setupContentProvider(CalendarUtilTest.Calendars.class, "com.android.calendar");
        View p = open("tv_deal");
        ListView lv = more(rows(p, 2), 3);
        assertEquals("S5 天枢", text(row(lv, 0), "name1"));
        waitUntil(() -> text(p, "tv_tip").startsWith("【星河传说 S5 天枢】开服时间:"));
        click(row(lv, 0), "check1");
        // check1 reserves without writing the calendar; the first calendar action requests
        // READ_CALENDAR.
        waitUntil(() -> text(row(lv, 0), "check1").equals("已预约"));
        assertEquals(Manifest.permission.READ_CALENDAR, shadowOf(game).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(CalendarUtil.lookup(game, "星河传说", "S5 天枢"));
        click(row(lv, 0), "check2");
        // check2 fails with a permission toast until both calendar permissions are granted.
        waitUntil(() -> toast() != null && toast().startsWith("需要日历权限"));
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        click(row(lv, 0), "check2");
        waitUntil(() -> text(row(lv, 0), "check2").equals("预约"));
        click(row(lv, 0), "check2");
        // Row 0 also holds S6 天璇 under check2; reserving writes its reminder and cancelling
        // removes it again.
        waitUntil(() -> "已预约，开服前15分钟将日历提醒您。".equals(toast()));
        assertTrue(CalendarUtil.lookup(game, "星河传说", "S6 天璇"));
        click(row(lv, 0), "check2");
        waitUntil(() -> "日历预约提醒已取消".equals(toast()));
        assertFalse(CalendarUtil.lookup(game, "星河传说", "S6 天璇"));
        assertEquals("预约", text(row(lv, 0), "check2"));
        click(p, "tv3");
        assertEquals("S5 天枢", text(row(rows(p, 1), 0), "name1"));
        // On the tv3 tab row 0 keeps S5 天枢 but hides its second server.
        assertEquals(View.INVISIBLE, view(row(lv, 0), "ll2").getVisibility());
        click(p, "tv2");
        assertEquals("S4 玄武", text(row(rows(p, 2), 0), "name1"));
        click(p, "lin_tips");
        // The tips window lists 3 entries.
        assertEquals(3, ((ListView) window(WindowServertip.class).findViewById("lv")).getCount());
    }

    @Test
    public void trades() throws Exception {
        View p = open("tv_deal");
        assertEquals(View.VISIBLE, view(p, "tv_deal").getVisibility());
        click(p, "tv_deal");
        ListView lv = more(rows(p, 5), 6);
        assertEquals("￥30", text(row(lv, 5), "tv_price"));
        clickRow(lv, 5);
        // Without the box app a trade row opens the invite page; once the app is installed the
        // same row starts an intent carrying role_id 6.
        assertTrue(started().getDataString().endsWith("/page/invite/"));
        installBox("com.valnonor.box");
        clickRow(lv, 5);
        assertEquals("6", started().getStringExtra("role_id"));
        click(p, "iv");
        assertEquals(10, started().getIntExtra("type", 0));
    }

    @Test
    public void scheduleTabSwitchDropsStaleAnswer() throws Exception {
        loggedIn();
        WindowServerView v = new WindowServerView(game);
        v.findViewById("tv2").performClick();
        settle();
        ListView lv = v.findViewById("lv");
        // Switching to tv2 before the first answer arrives leaves tv2's 2 rows, starting with S4
        // 玄武.
        assertEquals(2, lv.getCount());
        assertEquals("S4 玄武", text(row(lv, 0), "name1"));
    }
}
