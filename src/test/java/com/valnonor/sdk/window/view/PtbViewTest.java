/*
 * Tests the top-up page's amount checks: an empty or zero amount gives a toast and starts no
 * activity, while a typed amount with the WeChat option clears the preset choice and starts a
 * WebPayActivity whose intent has type "wx" and whose WebView sends BASE_URL2 as the Referer.
 */
package com.valnonor.sdk.window.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.valnonor.sdk.SdkTest;
import com.valnonor.sdk.ui.WebPayActivity;
import com.valnonor.sdk.util.MResource;
import com.valnonor.sdk.util.UConstants;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PtbViewTest extends SdkTest {
    /** A fresh top-up page with this typed amount and pay way; taps the top-up button. */
    PtbView topUp(String typed, boolean wx) {
        PtbView v = new PtbView(game, () -> { });
        if (wx) v.findViewById("ll_wxpay").performClick();
        ((TextView) v.findViewById("et")).setText(typed);
        v.findViewById("btn").performClick();
        idle(0);
        return v;
    }

    @Test
    public void amountRules() {
        loggedIn();
        topUp("", false);
        assertEquals("请选择充值金额", toast());
        topUp("0", false);
        assertEquals("请选择充值金额", toast());
        // This is checked after both refused amounts, so neither the empty amount nor the zero
        // amount started an activity.
        assertNull(shadowOf(game).peekNextStartedActivity());
        PtbView v = topUp("15", true);
        assertFalse("typing deselects the presets", v.findViewById("tv1").isSelected());
        waitUntil(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent pay = shadowOf(game).getNextStartedActivity();
        assertEquals("wx", pay.getStringExtra("type"));
        WebPayActivity page = Robolectric.buildActivity(WebPayActivity.class, pay).setup().get();
        android.webkit.WebView wv = page.findViewById(MResource.getViewId(page, "wv"));
        assertEquals(UConstants.BASE_URL2, shadowOf(wv).getLastAdditionalHttpHeaders().get("Referer"));
        // an amount longer than an int stays within the input's length
        topUp("12345678901234", false);
        // getNextStartedActivity took the earlier intent off the queue, so any activity seen here
        // comes from the tap with the 14-digit amount.
        waitUntil(() -> shadowOf(game).peekNextStartedActivity() != null);
    }
}
