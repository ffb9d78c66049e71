/*
 * Robolectric tests for the sub-account manager window, walking one list through adding, renaming,
 * toggling the default and switching to a sub-account. The lv field is set inside the test and
 * read by the sub and tap helpers. Each step polls adapter data because the list refreshes after
 * asynchronous answers.
 */
package com.valnonor.sdk.window;

import com.valnonor.sdk.SdkTest;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valnonor.sdk.domain.SupListResult;
import com.valnonor.sdk.util.UConstants;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class TrumpetWindowTest extends SdkTest {
    ListView lv;

    /**
     * Adapter items are SupListResult.DataBean; i is the row index.
     */
    SupListResult.DataBean sub(int i) {
        return (SupListResult.DataBean) lv.getAdapter().getItem(i);
    }

    /**
     * getView with a null convertView builds a fresh row bound to the current item. Clicking a
     * child there runs that row's listener, and idle(0) runs the posted work.
     */
    void tap(int row, String id) {
        view(lv.getAdapter().getView(row, null, lv), id).performClick();
        idle(0);
    }

    @Test
    public void subAccounts() throws Exception {
        click(openCenter().getRootView(), "tv_tr_manager");
        TrumpetWindow w = window(TrumpetWindow.class);
        lv = w.findViewById("lv");
        waitUntil(() -> lv.getAdapter().getCount() == 1);
        // The only starting row has no switch button.
        assertEquals(View.GONE, view(lv.getAdapter().getView(0, null, lv), "iv_swuser").getVisibility());
        click(w.getRootView(), "btn_add");
        // Confirming an empty name just closes the dialog.
        dialogView("btn").performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        click(w.getRootView(), "btn_add");
        ((TextView) dialogView("et")).setText("abc");
        // The counter shows typed length over the limit: "abc" gives 3/4.
        assertEquals("3/4", ((TextView) dialogView("name_size")).getText().toString());
        dialogView("btn").performClick();
        waitUntil(() -> lv.getAdapter().getCount() == 2 && "abc".equals(sub(1).getName()));

        tap(1, "iv_swname");
        Dialog rename = ShadowDialog.getLatestDialog();
        dialogView("btn_in").performClick();
        assertEquals("小号名不能为空", toast());
        ((TextView) dialogView("et_nick")).setText("二号");
        dialogView("btn_in").performClick();
        assertFalse(rename.isShowing());
        waitUntil(() -> "二号".equals(sub(1).getName()));
        assertEquals("renaming another sub-account keeps the current name", "小号1", UConstants.SUB_NAME);

        // Tapping iv_select twice sets and then clears the default flag, each with its own toast.
        tap(1, "iv_select");
        waitUntil(() -> sub(1).getIsdefault() == 1);
        assertEquals("默认小号设置成功", toast());
        tap(1, "iv_select");
        waitUntil(() -> sub(1).getIsdefault() == 0);
        assertEquals("取消默认小号成功", toast());

        // The id is captured before switching. Afterwards the game's account username and
        // SUB_USERNAME both equal it, and all windows close after idling.
        String id = sub(1).getId() + "";
        tap(1, "iv_swuser");
        dialogView("btn_go").performClick();
        waitUntil(() -> id.equals(game.account.username));
        assertEquals(id, UConstants.SUB_USERNAME);
        idle(1000);
        assertTrue(windows().isEmpty());
        click((View) openAccountCenter().findViewById("tv_fanli").getParent(), "tv_fanli");
        View coupons = ((ViewGroup) center.findViewById("container")).getChildAt(0);
        click(coupons, "tv_coupon");
        // The coupon page names the sub-account as renamed earlier.
        assertEquals("小号：二号", text(coupons, "tr_name"));
    }
}
