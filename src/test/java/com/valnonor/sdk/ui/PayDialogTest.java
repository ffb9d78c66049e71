/*
 * Drives the pay dialog from game.pay() through the pay-way list, card rows, coupon picker and web
 * page to the result stored in game.payResult. The helpers share the fields pay and list, which
 * open() sets; every other helper depends on open() having run. Amounts are checked as shown text,
 * so the worked prices in the tests follow the server's discount and coupon rules. Balances, paid
 * orders and quick-pay limits are set on the local server between steps.
 */
package com.valnonor.sdk.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.valnonor.sdk.SdkTest;
import com.valnonor.sdk.adapter.PayWayAdapter;
import com.valnonor.sdk.domain.AbResult;
import com.valnonor.sdk.domain.PayDataResult.DataData.PaymentData;
import com.valnonor.sdk.domain.Result;
import com.valnonor.sdk.util.NetWork;
import com.valnonor.sdk.util.UConstants;
import com.valnonor.sdk.util.ValnonorCallback;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class PayDialogTest extends SdkTest {
    /**
     * Decor view of the open pay dialog and its pay-way list, both set by open().
     */
    View pay;
    ListView list;

    /**
     * Decor view of the newest dialog, whichever kind it is.
     */
    static View top() { return ShadowDialog.getLatestDialog().getWindow().getDecorView(); }

    /** Taps the game's pay button and waits for the pay ways. */
    void open() {
        // Clearing payResult lets result() wait for this payment's outcome and not read an earlier
        // one.
        game.payResult = null;
        Dialog before = ShadowDialog.getLatestDialog();
        game.pay("6");
        waitUntil(() -> ShadowDialog.getLatestDialog() != before);
        pay = top();
        list = view(pay, "list");
        // The dialog is only ready once all five pay ways have loaded.
        waitUntil(() -> list.getCount() == 5);
    }

    /** Channels of the selected rows. */
    String selected() {
        // Joins the channels with spaces, e.g. "platform alipay_h5", so pairs of rows can be
        // checked in one string.
        String s = "";
        for (PaymentData w : ((PayWayAdapter) list.getAdapter()).getData())
            if (w.isSelected()) s += w.getChannel() + " ";
        return s.trim();
    }

    /** Submits, closes the web page and returns its order id. */
    String submit() {
        click(pay, "tv_pay");
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof DialogWeb);
        DialogWeb web = (DialogWeb) ShadowDialog.getLatestDialog();
        String url = shadowOf(web.wv).getLastLoadedUrl();
        click(top(), "tv_close");
        // The order id is everything after "order=", whose six characters are skipped.
        return url.substring(url.indexOf("order=") + 6);
    }

    void result(int code, String message, String money) {
        waitUntil(() -> game.payResult != null);
        // Code, message and money are joined before comparing, e.g. 1, "支付成功" and "3.92" become
        // one string.
        assertEquals(code + message + money, game.payResult.code + game.payResult.message + game.payResult.money);
    }

    void claimCoupon() {
        AtomicResult claimed = new AtomicResult();
        // Claims coupon 1 for the logged-in user; r is set on success or failure, so the wait ends
        // either way.
        NetWork.getInstance().getCoupon(1, claimed);
        waitUntil(() -> claimed.r != null);
    }

    /** Opens the coupon picker and taps the last coupon's "use", or "不使用优惠券" below the list. */
    void pickCoupon(boolean none) {
        click(pay, "tv_coupon_name");
        ListView coupons = view(top(), "list");
        waitUntil(() -> coupons.getCount() > 0);
        // The row is built fresh from the adapter, so its "use" button can be tapped without
        // scrolling.
        View row = coupons.getAdapter().getView(coupons.getCount() - 1, null, coupons);
        (none ? ((ViewGroup) coupons.getParent()).getChildAt(2) : view(row, "use")).performClick();
        idle(0);
    }

    void tap(String card, String amount, String coupon) {
        click(pay, card);
        // Waits until both the amount and the coupon label match, since both change after a card
        // tap.
        waitUntil(() -> text(pay, "tv_amount").equals(amount) && text(pay, "tv_coupon_name").equals(coupon));
    }

    @Test
    public void cardCouponAndPlatformBalance() {
        loggedIn();
        claimCoupon();
        server.setBalance(username, "platform", 100);
        open();
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("平台币（余额：100.00）", text(row, "tv_name") + text(row, "tv_balance"));
        // With the platform row selected, the 6.00 price shows as 5.88, that is 6.00 × 0.98.
        assertEquals("￥6.00 1张优惠券可用 ￥5.88", text(pay, "tv_price") + " " + text(pay, "tv_coupon_name") + " " + text(pay, "tv_amount"));
        clickRow(list, 3);
        // Row 3 shows a 10% discount: 6.00 × 0.9 = 5.40, and the 0.60 off is shown.
        assertEquals("福利币9折 -￥0.60 ￥5.4", text(pay, "tv_discount_name") + " " + text(pay, "tv_discount_number") + " " + text(pay, "tv_amount"));
        clickRow(list, 0);
        click(pay, "tv_discount_name");
        assertEquals(UConstants.paydis, text(top(), "content"));
        click(top(), "close");
        tap("re_yk", "￥30.98", "月卡专享券");
        assertTrue(view(pay, "tv_yk").isSelected());
        // A second tap on re_yk deselects the month card and brings back the plain 5.88.
        tap("re_yk", "￥5.88", "1张优惠券可用");
        pickCoupon(false);
        // Coupon 满6减2 takes 2 off 6.00, and 4.00 × 0.98 = 3.92.
        waitUntil(() -> text(pay, "tv_amount").equals("￥3.92"));
        assertEquals("满6减2 -￥2", text(pay, "tv_coupon_name") + " " + text(pay, "tv_coupon_number"));
        click(pay, "tv_pay");
        result(1, "支付成功", "3.92");
    }

    @Test
    public void quickPayWithinLimitSkipsTheDialog() {
        loggedIn();
        server.setBalance(username, "platform", 100);
        AtomicBoolean on = new AtomicBoolean();
        NetWork.getInstance().setQuickPay(1, "10", new ValnonorCallback<AbResult>() {
            @Override public void onSuccess(AbResult r) { on.set(r.getA() == 1); }
            @Override public void onFail(Exception e) { fail(e.toString()); }
        });
        // Quick pay with a limit of 10 must be switched on before paying.
        waitUntil(on::get);
        Dialog before = ShadowDialog.getLatestDialog();
        game.pay("6");
        result(1, "支付成功", "6");
        // 6 is within the limit, so it is paid with no new dialog.
        assertSame("no dialog", before, ShadowDialog.getLatestDialog());
        game.pay("20");
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof PayDialog);
        list = view(top(), "list");
        waitUntil(() -> list.getCount() == 5);
        View row = list.getAdapter().getView(0, null, list);
        // 20 is over the limit, so the dialog opens, and the balance shows the earlier payment:
        // 100 − 6 = 94.00.
        assertEquals("￥20.00（余额：94.00）", text(top(), "tv_price") + text(row, "tv_balance"));
    }

    @Test
    public void cardAndCouponState() {
        loggedIn();
        claimCoupon();
        open();
        // The save card adds 12.00: 5.88 + 12.00 = 17.88.
        tap("re_sqk", "￥17.88", "1张优惠券可用");
        // from save card to month card, whose coupon comes with it, and back: that coupon goes
        tap("re_yk", "￥30.98", "月卡专享券");
        assertFalse(view(pay, "tv_sqk").isSelected());
        tap("re_sqk", "￥17.88", "1张优惠券可用");
        assertTrue(view(pay, "tv_sqk").isSelected() && !view(pay, "tv_yk").isSelected());
        pickCoupon(false);
        // With the coupon: 3.92 + 12.00 = 15.92.
        waitUntil(() -> text(pay, "tv_amount").equals("￥15.92"));
        // a coupon of the player's own stays when the card comes off
        tap("re_sqk", "￥3.92", "满6减2");
        pickCoupon(true);
        // Choosing no coupon brings back 5.88 and the count label.
        waitUntil(() -> text(pay, "tv_amount").equals("￥5.88") && text(pay, "tv_coupon_name").equals("1张优惠券可用"));
    }

    @Test
    public void webPayAndOrderCheck() {
        loggedIn();
        open();
        Dialog payDialog = ShadowDialog.getLatestDialog();
        click(pay, "tv_coupon_name");
        // With no coupon claimed, tapping the coupon label opens no picker.
        assertSame("no coupon: no picker", payDialog, ShadowDialog.getLatestDialog());
        clickRow(list, 1);
        // The web channel is selected together with the platform row.
        assertEquals("platform alipay_h5", selected());
        submit();
        click(top(), "tv_cancel");
        result(-11, "未完成支付", "5.88");
        open();
        clickRow(list, 2);
        assertEquals("platform wxpay_h5", selected());
        server.markPaid(submit());
        click(top(), "tv_confirm");
        // Once the paid check succeeds, tv_cancel is disabled, so no second check can be started.
        assertFalse("no second poll", view(top(), "tv_cancel").isEnabled());
        result(1, "支付成功", "5.88");
    }

    @Test
    public void payWayWithoutItsPartner() {
        // The adapter alone, with no platform row, to show that select() and getSelectPosition()
        // still follow the tapped position.
        PayWayAdapter ways = new PayWayAdapter();
        ways.setNewInstance(new Gson().fromJson("[{channel:'wxpay_h5'},{channel:'coupon'}]",
                new TypeToken<List<PaymentData>>() {}.getType()));
        ways.select(0);
        assertEquals(0, ways.getSelectPosition());
        ways.select(1);
        assertEquals(1, ways.getSelectPosition());
    }

    @Test
    public void refusalsAndEnds() {
        loggedIn();
        open();
        clickRow(list, 4);
        assertEquals("coupon welfare", selected());
        click(pay, "tv_pay");
        // Without welfare balance the pay is refused with a toast, and the dialog stays open.
        waitUntil(() -> "福利币余额不足".equals(toast()));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        server.setBalance(username, "welfare", 10);
        click(pay, "tv_pay");
        // With balance 10, the welfare 10% discount gives 6 × 0.9 = 5.4.
        result(1, "支付成功", "5.4");
        // unpaid: three retries 2 s apart, then the end
        open();
        submit();
        Dialog confirm = ShadowDialog.getLatestDialog();
        click(top(), "tv_confirm");
        long start = SystemClock.uptimeMillis();
        waitUntil(() -> { idle(100); return game.payResult != null; });
        // Three checks 2 s apart take at least 6000 ms before the unpaid result arrives.
        assertTrue(SystemClock.uptimeMillis() - start >= 6000);
        result(-11, "订单未支付", "5.88");
        assertFalse(confirm.isShowing());
        // a failed check closes the confirm dialog too
        open();
        submit();
        confirm = ShadowDialog.getLatestDialog();
        // Port 1 makes the order check fail so the failure path can be seen; the server's address
        // is put back afterwards.
        UConstants.BASE_URL2 = "http://127.0.0.1:1/";
        click(top(), "tv_confirm");
        result(-11, "支付失败", "5.88");
        assertFalse(confirm.isShowing());
        UConstants.BASE_URL2 = "http://127.0.0.1:" + server.port() + "/";
        open();
        click(pay, "close");
        // Closing the dialog reports a cancel with the full 5.88.
        result(-11, "取消支付", "5.88");
    }

    /**
     * Callback holding either the Result or the exception; volatile makes a write from any thread
     * visible to the waitUntil loop.
     */
    static class AtomicResult extends ValnonorCallback<Result> {
        volatile Object r;
        @Override public void onSuccess(Result response) { r = response; }
        @Override public void onFail(Exception e) { r = e; }
    }
}
