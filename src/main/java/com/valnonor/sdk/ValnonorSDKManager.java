/*
 * Single entry point the game calls. It is kept as a lazily created singleton that remembers the
 * last Activity and the login and pay listeners. init stores the ids in UConstants, collects
 * device data, requests the remote config, and then either shows the privacy dialog or reports
 * initSuccess. pay tries NetWork.quickPay first and falls back to PayDialog. logout clears the
 * session fields in UConstants and reopens the login page. The screens reach the stored listeners
 * through the getters at the end. login must have been called before switchUser or logout.
 */
package com.valnonor.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ssy185.app.sdk.GMTBOX;
import com.valnonor.sdk.domain.AbResult;
import com.valnonor.sdk.domain.LoginCallback;
import com.valnonor.sdk.domain.OnInitListener;
import com.valnonor.sdk.domain.OnLoginListener;
import com.valnonor.sdk.domain.OnPayListener;
import com.valnonor.sdk.domain.OrderInfo;
import com.valnonor.sdk.domain.PayCallback;
import com.valnonor.sdk.domain.RoleInfo;
import com.valnonor.sdk.domain.WConfigResult;
import com.valnonor.sdk.ui.LoginActivity;
import com.valnonor.sdk.ui.PayDialog;
import com.valnonor.sdk.ui.PrivacyDialog;
import com.valnonor.sdk.util.Logger;
import com.valnonor.sdk.util.NetWork;
import com.valnonor.sdk.util.UConstants;
import com.valnonor.sdk.util.Util;
import com.valnonor.sdk.util.ValnonorCallback;
import com.valnonor.sdk.window.FloatWindowManager;

/**
 * 游戏调用的入口
 */
public class ValnonorSDKManager {
    /**
     * Created on the first getInstance call and shared for as long as the class stays loaded.
     */
    private static ValnonorSDKManager instance;
    /**
     * The last Activity passed to init or login; pay does not change it. logout uses it to reach
     * the float window and to start LoginActivity.
     */
    private Activity mActivity;
    private OnLoginListener loginListener;
    private OnPayListener payListener;

    public static ValnonorSDKManager getInstance() {
        if (instance == null) instance = new ValnonorSDKManager();
        return instance;
    }

    /**
     * 初始化：服务器地址可在此前写入 UConstants.BASE_URL2
     */
    public void init(Activity activity, String appId, String gameId, String agentId, OnInitListener listener) {
        mActivity = activity;
        UConstants.APP_ID = appId;
        UConstants.GAME_ID = gameId;
        UConstants.AGENT_ID = agentId;
        deviceInfo(activity);
        // Auto login stays on unless the "auto" preference is exactly "0", so a missing value also
        // means on.
        UConstants.AUTO_LOGIN = !"0".equals(Util.getSP(activity, "auto"));
        // The config request is sent before the privacy check, so it goes out even while the
        // dialog is open. Its result only fills UConstants fields.
        getConfig();
        // 首次运行先同意隐私政策
        if (TextUtils.isEmpty(Util.getSP(activity, "first"))) {
            new PrivacyDialog(activity, listener).show();
        } else {
            // Once "first" holds any non-empty value, initSuccess is called synchronously, before
            // init returns.
            listener.initSuccess();
        }
    }

    private void deviceInfo(Activity activity) {
        UConstants.DeviceInfo info = UConstants.DEVICE_INFO;
        // The ANDROID_ID value is stored in the field named imeil.
        info.imeil = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        info.deviceinfo = Build.VERSION.RELEASE;
        // densityDpi is turned into a string, for example "480".
        info.dpi = activity.getResources().getDisplayMetrics().densityDpi + "";
        info.devicename = Build.MODEL;
        NetworkInfo net = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, and that case is stored as
        // an empty string.
        info.net_type = net == null ? "" : net.getTypeName();
        info.ProvidersName = ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
    }

    private void getConfig() {
        NetWork.getInstance().getConfig(new ValnonorCallback<WConfigResult>() {
            @Override
            public void onSuccess(WConfigResult response) {
                // Any a other than 1 leaves every config value in UConstants as it was.
                if (response.getA() != 1) return;
                WConfigResult.CBean c = response.getC();
                UConstants.showwindow = c.getShowwindow();
                // The integer flags become booleans by comparing with 1, so 0, 2 or any other
                // value counts as off. showwindow and paydis are copied unchanged.
                UConstants.trade = c.getTrade() == 1;
                UConstants.yunshow = c.getYunshow() == 1;
                UConstants.fulishow = c.getFulishow() == 1;
                UConstants.paydis = c.getPaydis();
                UConstants.URL_WINDOW_LOGO = c.getLogo();
                UConstants.isapplan = c.getIsapplan() == 1;
                UConstants.URL_POLICY = c.getPolicy();
                UConstants.URL_AGREEMENT = c.getAgreement();
                UConstants.URL_INVITE = c.getInvite();
            }

            @Override
            public void onFail(Exception e) {
                Logger.msg("获取配置失败：" + e.getLocalizedMessage());
            }
        });
    }

    public void login(Activity activity, OnLoginListener listener) {
        mActivity = activity;
        loginListener = listener;
        // Unlike the start in logout below, no "logout" extra is added here.
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    public void pay(Activity activity, OrderInfo orderInfo, OnPayListener listener) {
        // payListener is kept for screens opened later. The quick-pay success below calls the
        // listener argument directly instead.
        payListener = listener;
        // 开启快捷支付且在额度内时直接扣平台币，否则打开支付页
        NetWork.getInstance().quickPay(orderInfo, new ValnonorCallback<AbResult>() {
            @Override
            public void onSuccess(AbResult response) {
                // Quick pay succeeds only when a is 1, and the callback carries code 1, b as the
                // message and the order's own price. Any other a, or a failed request, opens
                // PayDialog with the same order, and the outcome is then left to that dialog.
                if (response.getA() == 1) listener.onPaySuccess(new PayCallback(1, response.getB(), orderInfo.getPrice()));
                else new PayDialog(activity, orderInfo).show();
            }

            @Override
            public void onFail(Exception e) {
                new PayDialog(activity, orderInfo).show();
            }
        });
    }

    public void reportRole(RoleInfo role) {
        NetWork.getInstance().reportRole(role);
    }

    /** 切换小号后通知游戏 */
    public void switchUser(LoginCallback callback) {
        // Calls loginSuccess on the listener stored by login. Before any login call, loginListener
        // is null and this throws NullPointerException.
        loginListener.loginSuccess(callback);
    }

    public void logout() {
        // The chained assignment sets all four session fields to the same empty string.
        UConstants.USERNAME = UConstants.TOKEN = UConstants.UID = UConstants.AUTH = "";
        UConstants.SUB_USERNAME = UConstants.SUB_NAME = "";
        // The SDK windows and the float view are removed, and the sub-account fields cleared,
        // before the game's logout callback runs.
        UConstants.removeAllWindows();
        FloatWindowManager.getInstance(mActivity).removeFloatView();
        loginListener.logout();
        // 回到登录页，不自动登录
        mActivity.startActivity(new Intent(mActivity, LoginActivity.class).putExtra("logout", true));
    }

    public static void InitGmt(Context context) {
        // Only forwards the context to GMTBOX.init. It is static, so it needs no getInstance call.
        GMTBOX.init(context);
    }

    public Activity getActivity() {
        return mActivity;
    }

    public OnLoginListener getLoginListener() {
        // Null until login has been called.
        return loginListener;
    }

    public OnPayListener getPayListener() {
        return payListener;
    }
}
