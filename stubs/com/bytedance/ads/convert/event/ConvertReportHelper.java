// Stand-in for the ad SDK's conversion reporter (not available here): logs events.
package com.bytedance.ads.convert.event;

import android.util.Log;

public class ConvertReportHelper {
    private static final String TAG = "ConvertReport";

    /**
     * Here this only writes a debug log line, unlike the ad SDK's helper, which reports the
     * registration as a conversion event.
     */
    public static void onEventRegister(String method, boolean isSuccess) {
        Log.d(TAG, "register method=" + method + " success=" + isSuccess);
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                       String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        Log.d(TAG, "purchase type=" + contentType + " name=" + contentName + " id=" + contentId + " num=" + contentNumber
                + " channel=" + paymentChannel + " currency=" + currency + " success=" + isSuccess + " amount=" + currencyAmount);
    }
}
