/*
 * Reads the screen's pixel size and converts dp to pixels, all from the given context's display
 * metrics.
 */
package com.valnonor.sdk.util;

import android.content.Context;

public class DimensionUtil {

    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values to nearest: 3 dp at density 1.5
        // gives 4.5 + 0.5 = 5.0, so 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
