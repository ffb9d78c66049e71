/*
 * Checks paging in a list opened from the tv_fanli panel. Scrolling to the last row while requests
 * fail shows a toast and keeps the row count. Once the list has seven rows, scrolling to its end
 * again shows no new toast, even with the base URL pointing at a closed port.
 */
package com.valnonor.sdk.adapter;

import com.valnonor.sdk.SdkTest;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.ListView;

import com.valnonor.sdk.util.UConstants;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BaseListViewAdapterTest extends SdkTest {
    @Test
    public void loadsMoreAtTheEndRetriesAfterFailAndStops() throws Exception {
        View p = open("tv_fanli");
        click(p, "tv_activity");
        ListView lv = rows(p, 5);
        String base = UConstants.BASE_URL2, closed = closedUrl();
        // The base URL now points at a port with nothing listening, so the next page request
        // fails; it is restored before the retry.
        UConstants.BASE_URL2 = closed;
        lv.setSelection(4);
        waitUntil(() -> "请求失败，请稍后再试".equals(toast()));
        assertEquals(5, lv.getCount());
        UConstants.BASE_URL2 = base;
        more(lv, 7);
        int toasts = ShadowToast.shownToastCount();
        UConstants.BASE_URL2 = closed;
        lv.setSelection(6);
        // Idle, real sleep, then idle again gives a background request time to finish and its
        // callback time to run on the main thread, so the unchanged toast count is not just an
        // early read.
        idle(100);
        Thread.sleep(500);
        idle(100);
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(7, lv.getCount());
    }
}
