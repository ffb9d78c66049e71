/*
 * Checks where the fanli panel and the coupon dialog send the player: the invite page with no box
 * package installed, the lite package with type 8 when only it is installed, and the full package
 * with type 9 when both are installed.
 */
package com.valnonor.sdk.util;

import com.valnonor.sdk.SdkTest;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;

import com.valnonor.sdk.ui.CouponDialog;

import org.junit.Test;

public class UtilTest extends SdkTest {
    @Test
    public void toBoxOpensTheBoxOrTheInvitePage() throws Exception {
        View p = open("tv_fanli");
        click(p, "tv_coupon");
        // The coupon tab must show its four rows before tv_open is tapped.
        rows(p, 4);
        click(p, "tv_open");
        Intent invite = started();
        assertEquals(Intent.ACTION_VIEW, invite.getAction());
        // With no box installed, tv_open views URL_INVITE, which ends in /page/invite/.
        assertEquals(UConstants.URL_INVITE, invite.getDataString());
        assertTrue(invite.getDataString().endsWith("/page/invite/"));
        installBox("com.valnonor.box.lite");
        click(p, "tv_open");
        Intent box = started();
        assertEquals("com.valnonor.box.lite", box.getComponent().getPackageName());
        assertEquals("com.valnonor.box.activity.MainActivity", box.getComponent().getClassName());
        // With only the lite package installed, its MainActivity is started with type 8.
        assertEquals(8, box.getIntExtra("type", 0));
        installBox("com.valnonor.box");
        CouponDialog dialog = new CouponDialog(game, "6", c -> { });
        dialog.show();
        tapDialog("tv_coupon");
        box = started();
        assertEquals("com.valnonor.box", box.getComponent().getPackageName());
        // With both packages installed, the full one is started with type 9, and the coupon dialog
        // closes.
        assertEquals(9, box.getIntExtra("type", 0));
        assertFalse(dialog.isShowing());
    }
}
