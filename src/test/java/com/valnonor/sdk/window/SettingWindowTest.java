/*
 * Robolectric tests for the settings window and the windows it opens. They cover the auto-login
 * and floating-window toggles, the real-name check, phone bind and unbind, password change,
 * nickname, and the WebWindow link handling. openSettings stores the opened window in the settings
 * field, which bindPhone and several waits read afterwards, so bindPhone only works after
 * openSettings. Verification codes are read back from the test server with server.lastCode. The
 * phone field is drawn per test instance, so each run binds a different number.
 */
package com.valnonor.sdk.window;

import com.valnonor.sdk.SdkTest;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.valnonor.sdk.domain.LoginResult;
import com.valnonor.sdk.util.NetWork;
import com.valnonor.sdk.util.UConstants;
import com.valnonor.sdk.util.Util;
import com.valnonor.sdk.util.ValnonorCallback;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

public class SettingWindowTest extends SdkTest {
    /**
     * Set by openSettings and reassigned whenever settings is reopened; bindPhone waits on its
     * tv_phone label.
     */
    SettingWindow settings;

    /**
     * Taps tv_setting in the center from openCenter, then stores and returns the SettingWindow
     * that opened.
     */
    SettingWindow openSettings() throws Exception {
        click(openCenter().getRootView(), "tv_setting");
        return settings = window(SettingWindow.class);
    }

    /**
     * The cast means id must name a TextView in that window.
     */
    static String text(BaseWindow w, String id) {
        return ((TextView) w.findViewById(id)).getText().toString();
    }

    /**
     * Setting text directly skips keyboard input, but it is enough to feed the windows'
     * validation.
     */
    static void type(BaseWindow w, String id, String text) {
        ((TextView) w.findViewById(id)).setText(text);
    }

    @Test
    public void settingsKeptAndPages() throws Exception {
        openSettings();
        // Auto-login starts selected; tapping it stores "0" under the "auto" preference.
        assertTrue(settings.findViewById("tv_auto").isSelected());
        click(settings.getRootView(), "tv_auto");
        assertEquals("0", Util.getSP(game, "auto"));
        // The tv_window toggle clears SHOW_WINDOW. Reopening settings shows the toggle still off,
        // so the choice outlives the window.
        click(settings.getRootView(), "tv_window");
        assertFalse(UConstants.SHOW_WINDOW);
        click(settings.getRootView(), "iv_back");
        click(center.getRootView(), "tv_setting");
        assertFalse(window(SettingWindow.class).findViewById("tv_window").isSelected());
        // The old SettingWindow was closed by iv_back, so the field must point at the new one.
        settings = window(SettingWindow.class);
        click(settings.getRootView(), "tv_agreement");
        WebWindow page = window(WebWindow.class);
        assertEquals("用户协议", text(page, "tv_title"));
        assertEquals(UConstants.URL_AGREEMENT, shadowOf((WebView) page.findViewById("wv")).getLastLoadedUrl());
        // tv_exit asks in a dialog first; cancelling dismisses it without exiting.
        click(settings.getRootView(), "tv_exit");
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("退出游戏", ((TextView) dialogView("tv_title")).getText().toString());
        dialogView("btn_cancel").performClick();
        assertFalse(ask.isShowing());
        page.getRootView().performClick();
        // A second of idling lets the windows finish closing; afterwards none remain and the
        // floating icon is hidden.
        idle(1000);
        assertTrue(windows().isEmpty());
        assertEquals(View.GONE, floatIcon().getVisibility());
        // AUTO_LOGIN is forced on before the restart; with "auto" stored as "0" earlier, startGame
        // turns it back off and leaves the agreement box unticked.
        UConstants.AUTO_LOGIN = true;
        startGame();
        assertFalse(UConstants.AUTO_LOGIN);
        assertFalse(view(loginScreen.getWindow().getDecorView(), "tv_agree").isSelected());
    }

    @Test
    public void realNameCheck() throws Exception {
        click(openSettings().getRootView(), "ll_auth");
        AuthWindow auth = window(AuthWindow.class);
        // An empty name and then an empty ID number are rejected with toasts read at once. The bad
        // 5-digit number's rejection is polled with waitUntil instead. An 18-character number
        // ending in X passes, marks settings 已认证, sets AUTH to "1" and closes the window.
        click(auth.getRootView(), "btn");
        assertEquals("请输入真实姓名", toast());
        type(auth, "et_name", "张三");
        click(auth.getRootView(), "btn");
        assertEquals("请输入身份证号码", toast());
        type(auth, "et_code", "12345");
        click(auth.getRootView(), "btn");
        waitUntil(() -> "请输入正确的姓名和身份证号码".equals(toast()));
        type(auth, "et_code", "11010119900307123X");
        click(auth.getRootView(), "btn");
        waitUntil(() -> "已认证".equals(text(settings, "tv_auth")));
        assertEquals("1", UConstants.AUTH);
        assertNull(window(AuthWindow.class));
    }

    /**
     * Eleven digits: "139" plus a value from 10000000 upward. For example, nanoTime % 90000000 = 5
     * gives 13910000005.
     */
    String phone = "139" + (10000000 + System.nanoTime() % 90000000);

    /**
     * et_phone is typed only when enabled; in unbind mode it is disabled and prefilled with the
     * bound number. The code button turning disabled marks the request as accepted.
     */
    PhoneWindow sendCode() {
        PhoneWindow w = window(PhoneWindow.class);
        if (w.findViewById("et_phone").isEnabled()) type(w, "et_phone", phone);
        click(w.getRootView(), "btn_code");
        waitUntil(() -> !w.findViewById("btn_code").isEnabled());
        return w;
    }

    /**
     * A wrong code "0" is tried first to exercise 验证码错误, then the real code from the server. Done
     * once settings shows 已绑定.
     */
    void bindPhone() {
        PhoneWindow w = sendCode();
        assertEquals("手机绑定", text(w, "tv_title"));
        type(w, "et_code", "0");
        click(w.getRootView(), "btn");
        waitUntil(() -> "验证码错误".equals(toast()));
        type(w, "et_code", server.lastCode(phone));
        click(w.getRootView(), "btn");
        waitUntil(() -> "已绑定".equals(text(settings, "tv_phone")));
    }

    @Test
    public void phoneBindAndUnbind() throws Exception {
        click(openSettings().getRootView(), "ll_phone");
        PhoneWindow bind = window(PhoneWindow.class);
        type(bind, "et_phone", "12345");
        click(bind.getRootView(), "btn_code");
        waitUntil(() -> "请输入正确的手机号".equals(toast()));
        // The invalid number sends no code, so the code button stays enabled.
        assertTrue(bind.findViewById("btn_code").isEnabled());
        bindPhone();
        click(settings.getRootView(), "ll_phone");
        // Opening ll_phone after binding gives the unbind mode, titled 手机解绑, with the bound number
        // shown.
        PhoneWindow w = sendCode();
        assertEquals("手机解绑", text(w, "tv_title"));
        assertEquals(phone, text(w, "et_phone"));
        type(w, "et_code", server.lastCode(phone));
        click(w.getRootView(), "btn");
        waitUntil(() -> "未绑定".equals(text(settings, "tv_phone")));
        assertEquals("解绑成功", toast());
    }

    @Test
    public void passwordChange() throws Exception {
        click(openSettings().getRootView(), "tv_password");
        // Without a bound phone, the password entry shows a dialog whose btn_go opens the
        // PhoneWindow that bindPhone then fills in.
        assertEquals("请先绑定手机号", ((TextView) dialogView("tv_tip")).getText().toString());
        dialogView("btn_go").performClick();
        bindPhone();
        click(settings.getRootView(), "tv_password");
        PasswordWindow w = window(PasswordWindow.class);
        // After binding, the phone field is locked to the bound number.
        assertFalse(w.findViewById("et_phone").isEnabled());
        type(w, "et_pwd1", "newpass1");
        type(w, "et_pwd2", "newpass2");
        click(w.getRootView(), "btn");
        // The mismatch is caught on tap, before any code is requested, so the toast is read at
        // once.
        assertEquals("两次密码输入不一致", toast());
        click(w.getRootView(), "btn_code");
        waitUntil(() -> !w.findViewById("btn_code").isEnabled());
        type(w, "et_code", server.lastCode(phone));
        type(w, "et_pwd2", "newpass1");
        click(w.getRootView(), "btn");
        waitUntil(() -> window(PasswordWindow.class) == null);
        assertEquals("密码修改成功", toast());
        // The new password is proved by logging in directly through NetWork; getZ() equal to 1 is
        // the success value the test expects, and any failure fails the test.
        AtomicReference<LoginResult> answer = new AtomicReference<>();
        NetWork.getInstance().login(game, false, username, "newpass1", new ValnonorCallback<LoginResult>() {
            @Override public void onSuccess(LoginResult r) { answer.set(r); }
            @Override public void onFail(Exception e) { fail(e.toString()); }
        });
        waitUntil(() -> answer.get() != null);
        assertEquals(1, answer.get().getZ());
    }

    @Test
    public void nickname() throws Exception {
        click(openSettings().getRootView(), "tv_nickname");
        Dialog input = ShadowDialog.getLatestDialog();
        assertEquals("修改昵称", ((TextView) dialogView("tv_title")).getText().toString());
        // An empty nickname is refused with a toast. A valid one closes the dialog, and the center
        // shows it after going back.
        dialogView("btn").performClick();
        assertEquals("请输入昵称", toast());
        ((TextView) dialogView("et")).setText("星河勇者");
        dialogView("btn").performClick();
        waitUntil(() -> !input.isShowing());
        assertEquals("修改成功", toast());
        click(settings.getRootView(), "iv_back");
        waitUntil(() -> "星河勇者".equals(text(center, "tv_name")));
    }

    @Test
    public void webWindowLinks() throws Exception {
        click(openSettings().getRootView(), "tv_privacy");
        WebWindow page = window(WebWindow.class);
        WebView wv = page.findViewById("wv");
        assertEquals("隐私政策", text(page, "tv_title"));
        assertEquals(UConstants.URL_POLICY, shadowOf(wv).getLastLoadedUrl());
        android.webkit.WebViewClient client = shadowOf(wv).getWebViewClient();
        // Plain https links are not overridden, so the WebView loads them itself.
        assertFalse(client.shouldOverrideUrlLoading(wv, "https://example.org/a"));
        assertTrue(client.shouldOverrideUrlLoading(wv, "wancopy://?GIFT%20CODE"));
        ClipboardManager cm = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("GIFT CODE", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(client.shouldOverrideUrlLoading(wv, "weixin://dl/business"));
        assertEquals("weixin://dl/business", shadowOf(game).getNextStartedActivity().getDataString());
        // checkActivities(true) makes Robolectric refuse intents that no activity resolves, so the
        // same link now ends in the 请先安装微信 toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(wv, "weixin://dl/business"));
        assertEquals("请先安装微信", toast());
    }

    @Test
    public void copyLinkWithLonePercent() {
        startGame();
        // A WebWindow built directly, with an empty title and about:blank, is enough to reach its
        // WebViewClient.
        WebView wv = new WebWindow(game, "", "about:blank").findViewById("wv");
        // A trailing % is not a valid escape; the text is still copied as given.
        assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "wancopy://?100%"));
        ClipboardManager cm = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("100%", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
