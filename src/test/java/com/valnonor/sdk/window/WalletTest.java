/*
 * Robolectric tests for the quick-pay window, the wallet with its balance, vouchers, top-up and
 * records, and the voucher view's tab switching. open reaches a window through the floating icon
 * and the account center, and waits for the center's user name to load before tapping the entry.
 * Balances and payments are set up on the test server, and the expected amounts follow from those
 * values.
 */
package com.valnonor.sdk.window;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.valnonor.sdk.SdkTest;
import com.valnonor.sdk.ui.WebPayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

public class WalletTest extends SdkTest {
    /**
     * The decor view of the most recent dialog, for looking up its views by name.
     */
    static View dialog() { return ShadowDialog.getLatestDialog().getWindow().getDecorView(); }

    /** Taps the floating icon, then the user page's entry; returns the window it opens. */
    <W extends BaseWindow> View open(String entry, Class<W> type) {
        ShadowWindowManagerImpl wm = Shadow.extract(game.getSystemService(Context.WINDOW_SERVICE));
        // Each poll taps every shown view that holds iv_float, until WindowMain exists.
        waitUntil(() -> { for (View v : wm.getViews()) if (v.isShown() && view(v, "iv_float") != null) click(v, "iv_float"); return window(WindowMain.class) != null; });
        View center = window(WindowMain.class).getRootView();
        waitUntil(() -> text(center, "tv_name").length() > 0);
        click(center, entry);
        return window(type).getRootView();
    }

    /** Scrolls a paged list to its end and waits for the next page. */
    static void scrollToEnd(ListView lv, int count) {
        // Selecting the last row asks the list for its next page; each poll idles 50ms until the
        // count reaches the expected total.
        lv.setSelection(lv.getCount() - 1);
        waitUntil(() -> { idle(50); return lv.getCount() == count; });
    }

    @Test
    public void quickPaySwitchAndLimit() throws InterruptedException {
        loggedIn();
        View q = open("tv_pay", QuickPayWindow.class);
        waitUntil(() -> text(q, "tv4").equals("≤￥100"));
        // Both the switch and the tv1 limit start unselected.
        assertFalse(view(q, "iv_switch").isSelected() || view(q, "tv1").isSelected());
        click(q, "tv3");
        click(q, "iv_switch");
        waitUntil(() -> view(q, "iv_switch").isSelected());
        assertEquals("快捷支付已开启", toast());
        assertTrue("a limit tap while off changes nothing", view(q, "tv1").isSelected());
        // The test waits over a second before the next limit tap.
        Thread.sleep(1100);
        click(q, "tv3");
        waitUntil(() -> view(q, "tv3").isSelected());
        click(q, "tv_policy");
        assertTrue(text(dialog(), "tv_tip").startsWith("开启后"));
        click(q, "iv_back");
        idle(500);
        View again = open("tv_pay", QuickPayWindow.class);
        waitUntil(() -> view(again, "iv_switch").isSelected());
        // After reopening, the switch and the tv3 limit are both still selected.
        assertTrue(view(again, "tv3").isSelected() && !view(again, "tv1").isSelected());
    }

    @Test
    public void walletTopUpVouchersRecords() throws InterruptedException {
        loggedIn();
        // Each call replaces the platform balance, so after the loop it is 12 and shows as ￥12.00.
        for (int i = 1; i <= 12; i++) server.setBalance(username, "platform", i);
        server.setBalance(username, "welfare", 3.5);
        View w = open("tv_money", PurchaseWindow.class);
        waitUntil(() -> text(w, "tv_balance").equals("￥12.00"));
        click(w, "tv3");
        waitUntil(() -> text(w, "tv_balance").equals("￥3.50"));
        click(w, "tv2");
        assertEquals(View.GONE, view(w, "ll_balance").getVisibility());
        View vouchers = ((ViewGroup) view(w, "body")).getChildAt(0);
        ListView lv = view(vouchers, "lv");
        // The voucher list first shows 10 rows, and 11 after loading its next page; its tv2 tab
        // shows 2.
        waitUntil(() -> lv.getCount() == 10);
        scrollToEnd(lv, 11);
        click(vouchers, "tv2");
        waitUntil(() -> lv.getCount() == 2);
        click(w, "tv1");
        click(w, "btn");
        click(w, "btn");
        // getNextStartedActivity consumes this first launch, so the peek after the pause sees only
        // the payment started by the later tap.
        waitUntil(() -> shadowOf(game).getNextStartedActivity() != null);
        Thread.sleep(2000);
        click(w, "btn");
        waitUntil(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent pay = shadowOf(game).getNextStartedActivity();
        assertEquals("alipay", pay.getStringExtra("type"));
        WebPayActivity page = Robolectric.buildActivity(WebPayActivity.class, pay).setup().get();
        WebView wv = page.findViewById(com.valnonor.sdk.util.MResource.getViewId(page, "wv"));
        assertEquals(pay.getStringExtra("url"), shadowOf(wv).getLastLoadedUrl());
        // The order id is everything after "order=" in the payment URL.
        server.markPaid(pay.getStringExtra("url").replaceAll(".*order=", ""));
        assertEquals("充值确认 是否充值成功？", text(dialog(), "tv_title") + " " + text(dialog(), "tv_tip"));
        click(dialog(), "btn_go");
        // 12 + 6 paid = ￥18.00; the records show 10 rows, then 13 (twelve balance entries plus
        // this top-up), newest first.
        waitUntil(() -> text(w, "tv_balance").equals("￥18.00"));
        click(w, "tv_record");
        ListView records = view(window(PtbRecordWindow.class).getRootView(), "lv");
        waitUntil(() -> records.getCount() == 10);
        scrollToEnd(records, 13);
        View row = records.getAdapter().getView(0, null, records);
        assertEquals("6.00 支付方式：充值", text(row, "tv3") + " " + text(row, "tv5"));
    }

    @Test
    public void voucherTabSwitchDropsStaleAnswer() throws Exception {
        loggedIn();
        // The view is built directly; switching to tv2 before the first answer arrives must leave
        // only tv2's 2 rows after settle.
        com.valnonor.sdk.window.view.VoucherView v = new com.valnonor.sdk.window.view.VoucherView(game);
        v.findViewById("tv2").performClick();
        settle();
        assertEquals(2, ((ListView) v.findViewById("lv")).getCount());
    }
}
