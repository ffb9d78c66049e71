/*
 * Guesses whether the app runs in an emulator by matching android.os.Build fields against known
 * emulator markers.
 */
package com.valnonor.sdk.util;

import android.os.Build;

public class IsPhoneTool {

    /** 根据 Build 信息判断是否模拟器 */
    public static boolean isEmulator() {
        // One matching check is enough, except that a brand starting with generic counts only when
        // the device name also starts with generic.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("ranchu")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT) || Build.PRODUCT.startsWith("sdk");
    }
}
