/*
 * Sends real requests through NetWork and NetUtil to the local server and checks what reaches each
 * callback. Plain and encoded answers, a refused claim, an answer of the wrong shape, a missing
 * path and a closed port are each checked. Form encoding is checked on its own, and so is an
 * answer that cannot be decoded.
 */
package com.valnonor.sdk.util;

import com.valnonor.sdk.SdkTest;
import static org.junit.Assert.*;

import com.valnonor.sdk.domain.Result;
import com.valnonor.sdk.domain.TradeResult;

import org.junit.Test;

import java.net.ConnectException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NetUtilTest extends SdkTest {
    /**
     * Keeps whichever of the result or the exception arrived; done() is true once either is set.
     */
    static class Cb<T> extends ValnonorCallback<T> {
        T ok;
        Exception fail;
        @Override public void onSuccess(T r) { ok = r; }
        @Override public void onFail(Exception e) { fail = e; }
        boolean done() { return ok != null || fail != null; }
    }

    @Test
    public void answersReachTheCaller() throws Exception {
        loggedIn();
        // The trailing {} makes anonymous subclasses, so each type argument is recorded in the
        // class and can be read by reflection.
        Cb<TradeResult> plain = new Cb<TradeResult>() {}, down = new Cb<TradeResult>() {};
        Cb<Result> encoded = new Cb<Result>() {}, refused = new Cb<Result>() {};
        Cb<String> missing = new Cb<String>() {};
        Cb<List<String>> wrongShape = new Cb<List<String>>() {};
        NetWork.getInstance().getTradeList(2, plain);
        NetWork.getInstance().getCoupon(1, encoded);
        // A list answer asked for as List<String> does not fit, so it must end in onFail.
        NetUtil.getInstance().request("Transaction/lists", new HashMap<>(), wrongShape);
        NetUtil.getInstance().request("nowhere", new HashMap<>(), missing);
        waitUntil(() -> plain.done() && encoded.done() && wrongShape.done() && missing.done());
        // Claiming the same coupon a second time is answered with z = 0 and a message, not a
        // failure.
        NetWork.getInstance().getCoupon(1, refused);
        // A closed port makes the next request fail with a ConnectException.
        UConstants.BASE_URL2 = closedUrl();
        NetWork.getInstance().getTradeList(1, down);
        waitUntil(() -> refused.done() && down.done());
        assertEquals("30级弓手", plain.ok.getData().get(0).getTitle());
        assertEquals(2, plain.ok.getCurrent_page());
        assertEquals(1, encoded.ok.getZ());
        assertEquals(0, refused.ok.getZ());
        assertEquals("已领取过该优惠券", refused.ok.getB());
        assertNotNull(wrongShape.fail);
        assertEquals("返回为空1", missing.fail.getMessage());
        assertTrue(down.fail instanceof ConnectException);
    }

    @Test
    public void formValuesAndBrokenAnswers() throws Exception {
        Map<String, Object> form = new LinkedHashMap<>();
        form.put("nickname", "Tom & Jerry=1%");
        // Space becomes +, & becomes %26, = becomes %3D and % becomes %25, and a trailing &
        // follows each pair.
        assertEquals("nickname=Tom+%26+Jerry%3D1%25&", NetUtil.getParam(form, false));
        // an answer that is not gzip is a failure, not a body
        UConstants.BASE_URL2 = "http://127.0.0.1:" + server.port() + "/";
        Cb<String> page = new Cb<String>() {};
        NetUtil.getInstance().requestEncrypt("page/x", new HashMap<>(), page);
        waitUntil(page::done);
        // The page answer cannot be decoded, so nothing reaches onSuccess.
        assertNull(page.ok);
    }
}
