/*
 * Looks up resource ids at runtime by type and name in the host app's package, so SDK views,
 * layouts, styles and colors are found by name and not through generated R constants.
 */
package com.valnonor.sdk.util;

import android.content.Context;

/**
 * 按名字取资源 id
 */
public class MResource {

    public static int getIdByName(Context context, String type, String name) {
        // getIdentifier returns 0 when no resource of that type and name exists, and callers get
        // that 0 back unchanged.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return getIdByName(context, "layout", name);
    }

    public static int getViewId(Context context, String name) {
        return getIdByName(context, "id", name);
    }

    public static int getStyle(Context context, String name) {
        return getIdByName(context, "style", name);
    }

    /** 返回颜色值 */
    public static int getColor(Context context, String name) {
        // An unknown name yields id 0, and getColor then throws Resources.NotFoundException.
        return context.getResources().getColor(getIdByName(context, "color", name));
    }
}
