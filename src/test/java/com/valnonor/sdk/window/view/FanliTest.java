/*
 * Robolectric tests for the rebate page's coupon, gift, news and welfare tabs, opened through
 * open("tv_fanli") with list lookups and started-intent checks done by SdkTest helpers. Several
 * steps change test-server state, such as the welfare balance, a bound phone or the task types.
 * Assertions then check the toasts, row labels or intents that follow.
 */
package com.valnonor.sdk.window.view;

import com.valnonor.sdk.SdkTest;
import static org.junit.Assert.*;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.valnonor.sdk.ui.BaseDialog;
import com.valnonor.sdk.window.PhoneWindow;
import com.valnonor.sdk.window.WebWindow;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

public class FanliTest extends SdkTest {
    @Test
    public void coupons() throws Exception {
        View p = open("tv_fanli");
        click(p, "tv_coupon");
        ListView lv = rows(p, 4);
        assertEquals("月卡天天领优惠券", text(p, "tv_card"));
        assertEquals("小号：小号1", text(p, "tr_name"));
        // Claiming row 0 hides its claim button and toasts 领取成功.
        click(row(lv, 0), "tv_get");
        waitUntil(() -> view(row(lv, 0), "tv_get").getVisibility() == View.GONE);
        assertEquals("领取成功", toast());
        click(p, "tv2");
        rows(p, 1);
        click(p, "tv1");
        rows(p, 4);
        // Row 3 needs a bound phone: claiming it opens PhoneWindow with a toast.
        click(row(lv, 3), "tv_get");
        waitUntil(() -> window(PhoneWindow.class) != null);
        assertEquals("请先绑定手机号", toast());
        PhoneWindow bind = window(PhoneWindow.class);
        // The number is zero-padded to 8 digits after 138, e.g. a remainder of 42 gives
        // 13800000042.
        String phone = String.format("138%08d", System.nanoTime() % 100000000);
        ((TextView) bind.findViewById("et_phone")).setText(phone);
        bind.findViewById("btn_code").performClick();
        waitUntil(() -> server.lastCode(phone) != null);
        ((TextView) bind.findViewById("et_code")).setText(server.lastCode(phone));
        bind.findViewById("btn").performClick();
        waitUntil(() -> "绑定成功".equals(toast()));
        // The page-level claim takes the 3 remaining coupons; a second try finds none.
        click(p, "tv_get");
        waitUntil(() -> "成功领取3张优惠券".equals(toast()));
        waitUntil(() -> view(row(lv, 3), "tv_get").getVisibility() == View.GONE);
        click(p, "tv_get");
        waitUntil(() -> "暂无可领取的优惠券".equals(toast()));
        click(p, "tv3");
        // The expired tab has one row labelled 已过期, and claiming from it fails.
        View expired = row(rows(p, 1), 0);
        assertEquals("已过期", text(expired, "tv_more"));
        click(expired, "tv_get");
        waitUntil(() -> "优惠券不存在或已过期".equals(toast()));
        // iv_more expands the row, which shows again as a visible tv_more when row 0 is rebuilt.
        click(expired, "iv_more");
        assertEquals(View.VISIBLE, view(row(lv, 0), "tv_more").getVisibility());
    }

    @Test
    public void gifts() throws Exception {
        View p = open("tv_fanli");
        click(p, "tv_gift");
        ListView lv = more(rows(p, 5), 7);
        // Claiming turns the button from 领取 into 查看; a second tap opens a dialog with a
        // 10-character code.
        assertEquals("领取", text(row(lv, 0), "tv_get"));
        click(row(lv, 0), "tv_get");
        waitUntil(() -> text(row(lv, 0), "tv_get").equals("查看"));
        assertTrue(toast().startsWith("领取成功"));
        click(row(lv, 0), "tv_get");
        BaseDialog dialog = (BaseDialog) ShadowDialog.getLatestDialog();
        String code = ((TextView) dialog.findViewById("code")).getText().toString();
        assertEquals(10, code.length());
        // Copy puts the code on the clipboard and closes the dialog.
        dialog.findViewById("copy").performClick();
        ClipboardManager cm = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void news() throws Exception {
        View p = open("tv_fanli");
        click(p, "tv_activity");
        ListView lv = rows(p, 5);
        assertEquals("新版本更新公告", text(row(lv, 0), "name"));
        clickRow(lv, 1);
        WebWindow web = window(WebWindow.class);
        assertEquals("周末双倍经验活动", ((TextView) web.findViewById("tv_title")).getText());
        String url = shadowOf((WebView) web.findViewById("wv")).getLastLoadedUrl();
        // Row 1 opens the item with id=2, and the loaded URL carries sdkos=ios.
        assertTrue(url, url.endsWith("/page/news?id=2&sdkos=ios"));
    }

    @Test
    public void welfare() throws Exception {
        // With the box app installed, entries start intents whose "type" extra is checked below.
        installBox("com.valnonor.box");
        View p = open("tv_fanli");
        ListView lv = rows(p, 3);
        assertEquals(View.GONE, view(p, "flb_lin").getVisibility());
        ViewGroup types = view(p, "lin_type");
        // The balance is set before the first type tap, so the refresh it causes shows 30福利币.
        server.setBalance(username, "welfare", 30);
        types.getChildAt(0).performClick();
        waitUntil(() -> view(p, "flb_lin").getVisibility() == View.VISIBLE);
        assertEquals("30福利币", text(p, "tv_flb"));
        click(p, "tv_get");
        assertFalse(tapDialog("btn_go").isShowing());
        assertEquals(12, started().getIntExtra("type", 0));
        clickRow(lv, 0);
        tapDialog("btn_go");
        assertEquals(12, started().getIntExtra("type", 0));
        // Row 1 starts nothing, while rows 0 and 2 give types 12 and 6.
        clickRow(lv, 1);
        assertNull(started());
        clickRow(lv, 2);
        assertEquals(6, started().getIntExtra("type", 0));
        types.getChildAt(1).performClick();
        // The second type's rows have titles starting with 月; its claim gives type 49.
        waitUntil(() -> text(row(lv, 0), "tv_title").startsWith("月"));
        clickRow(lv, 0);
        assertEquals(6, started().getIntExtra("type", 0));
        click(p, "tv_get");
        tapDialog("btn_go");
        assertEquals(49, started().getIntExtra("type", 0));
        types.getChildAt(2).performClick();
        // The third type shows the boss list with 2 rows and hides the task panel.
        waitUntil(() -> ((ListView) view(p, "lv1")).getCount() == 2);
        assertEquals(View.VISIBLE, view(p, "fr_boss").getVisibility());
        assertEquals(View.GONE, view(p, "fr_task").getVisibility());
    }

    @Test
    public void welfareTabWithGiftFlagOff() {
        loggedIn();
        // With the last flag false, the page opens on the welfare tab and the type bar exists.
        View p = new WindowFanliSumView(game, () -> { }, false).getRootView();
        assertTrue(view(p, "tv_fuli").isSelected());
        assertNotNull(view(p, "lin_type"));
    }

    @Test
    public void welfareClaimBeforeAndWithoutTaskTypes() throws Exception {
        loggedIn();
        com.google.gson.JsonObject data = (com.google.gson.JsonObject) field(server, "data");
        com.google.gson.JsonElement types = data.get("taskTypes");
        // taskTypes is emptied under the server's lock and restored in finally, so later tests see
        // the original data even if this one fails.
        synchronized (server) { data.add("taskTypes", new com.google.gson.JsonArray()); }
        try {
            View p = new WindowWelfareView(game, () -> { }).getRootView();
            click(p, "tv_get");
            settle();
            // Claiming before, and without, task types adds no type buttons.
            assertEquals(0, ((ViewGroup) view(p, "lin_type")).getChildCount());
        } finally {
            synchronized (server) { data.add("taskTypes", types); }
        }
    }
}
