/*
 * Keeps the SDK's process-wide state in mutable statics: identity, session fields, config
 * switches, addresses, device info and a stack of open windows. selectBox picks which box package
 * to target. The window stack decides when the floating icon returns: addWindow pushes a window,
 * and removeWindow pops the top one and, once the stack is empty and a user is logged in, shows
 * the float view again.
 */
package com.valnonor.sdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.valnonor.sdk.window.BaseWindow;
import com.valnonor.sdk.window.FloatWindowManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * SDK 全局参数：身份、会话、配置开关、地址及打开中的窗口
 */
public class UConstants {

    // 身份（初始化时由游戏传入）
    public static String APP_ID = "";
    public static String GAME_ID = "";
    public static String AGENT_ID = "";
    public static String SERVER_ID = "";

    // 会话（登录后设置）
    public static String USERNAME = "";
    public static String SUB_USERNAME = "";
    public static String SUB_NAME = "";
    public static String TOKEN = "";
    public static String UID = "";
    public static String AUTH = "";

    // 配置开关（index/config 返回）
    public static List<Integer> showwindow = new ArrayList<>(Arrays.asList(1, 1, 1, 1, 1));
    public static boolean trade = false;
    public static boolean yunshow = false;
    public static boolean fulishow = false;
    public static boolean isapplan = false;
    public static String paydis = "";
    public static boolean SHOW_WINDOW = true;
    public static boolean LEFT_WINDOW = true;
    public static boolean AUTO_LOGIN = true;

    // 地址
    public static String BASE_URL2 = "https://www.sdk-host.example/";
    public static String URL_POLICY = "https://www.sdk-host.example/policy.html";
    public static String URL_AGREEMENT = "https://www.sdk-host.example/agreement.html";
    public static String URL_INVITE = "https://www.sdk-host.example/invite/";
    public static String URL_WINDOW_LOGO = "";

    // 盒子包名，第一个为主包
    public static List<String> BOX_PACKAGE_NAME = new ArrayList<>(Arrays.asList("com.valnonor.box", "com.valnonor.box.lite"));

    /**
     * One shared instance whose fields stay empty strings until something fills them.
     */
    public static DeviceInfo DEVICE_INFO = new DeviceInfo();

    public static class DeviceInfo {
        public String imeil = "";
        public String deviceinfo = "";
        public String dpi = "";
        public String devicename = "";
        public String net_type = "";
        public String ProvidersName = "";
    }

    /** 已安装的盒子包名下标，都没装返回 0 */
    public static int selectBox(Context context) {
        // Scans in list order and returns the first installed index, so the main package wins when
        // both are installed. Falling back to 0 means callers still get the main package name and
        // must check installation themselves.
        for (int i = 0; i < BOX_PACKAGE_NAME.size(); i++) {
            if (Util.isAppInstalled(context, BOX_PACKAGE_NAME.get(i))) return i;
        }
        return 0;
    }

    /**
     * Open windows in opening order; the last element is the top window.
     */
    private static final List<BaseWindow> windows = new ArrayList<>();

    public static void addWindow(BaseWindow window) {
        windows.add(window);
    }

    /** 关闭最上层窗口；全部关闭后重新显示悬浮球（已登录时） */
    public static void removeWindow() {
        if (windows.isEmpty()) return;
        // The popped window's context is used for the float view because it may have been the last
        // window left.
        BaseWindow window = windows.remove(windows.size() - 1);
        // An empty USERNAME means no one is logged in, so the icon stays hidden after logout.
        if (windows.isEmpty() && !TextUtils.isEmpty(USERNAME)) {
            FloatWindowManager.getInstance(window.getContext()).showFloatView();
        }
    }

    public static void removeAllWindows() {
        // A copy is iterated so that the loop stays valid if dismissing a window removes it from
        // windows.
        for (BaseWindow window : new ArrayList<>(windows)) {
            window.dismiss();
        }
    }
}
