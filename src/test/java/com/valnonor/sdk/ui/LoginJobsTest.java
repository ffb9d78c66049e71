/*
 * Drives the login flow through GameActivity and LoginActivity against the local server. It covers
 * the first-run privacy step, account and phone-code login, one-tap registration, the
 * saved-account popup, login through the box app and the notice dialog shown after login. Tests
 * share the SdkTest fields game, loginScreen, username and server and the static UConstants
 * values, which several steps set or clear before relaunching an activity.
 */
package com.valnonor.sdk.ui;

import com.valnonor.sdk.SdkTest;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valnonor.example.GameActivity;
import com.valnonor.sdk.db.LoginDao;
import com.valnonor.sdk.domain.NoticeJumpResult;
import com.valnonor.sdk.util.MResource;
import com.valnonor.sdk.util.NetWork;
import com.valnonor.sdk.util.UConstants;
import com.valnonor.sdk.util.ValnonorCallback;
import com.valnonor.sdk.util.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

public class LoginJobsTest extends SdkTest {
    /**
     * Gives each launch the local server's address through the "server" extra, so a rebuilt
     * GameActivity talks to the same server as the first one.
     */
    private Intent serverIntent() {
        return new Intent().putExtra("server", "http://127.0.0.1:" + server.port() + "/");
    }

    @Test
    public void privacyOnFirstRunOnly() {
        startGame();
        // The "first" preference is "1" once the first run has finished; the relaunch below relies
        // on it.
        assertEquals("1", Util.getSP(game, "first"));
        assertEquals("initSuccess", game.status.getText().toString());
        assertNotNull(loginScreen);
        waitUntil(() -> UConstants.trade);
        // Once trade is set, URL_INVITE has been built from the local server's port.
        assertTrue(UConstants.URL_INVITE.endsWith(server.port() + "/page/invite/"));
        // Clearing recorded dialogs lets the null check below prove that the second launch opens
        // none.
        ShadowDialog.reset();
        GameActivity again = Robolectric.buildActivity(GameActivity.class, serverIntent()).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("initSuccess", again.status.getText().toString());
        // Even without a dialog, the second launch still starts the login activity.
        assertNotNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void accountLoginChecks() throws Exception {
        startGame();
        username = register();
        View v = loginScreen.getWindow().getDecorView();
        // btn stays disabled until tv_agree is tapped.
        assertFalse(view(v, "btn").isEnabled());
        click(v, "tv_agree");
        assertTrue(view(v, "btn").isEnabled());
        click(v, "btn");
        assertEquals("请输入账号", toast());
        ((TextView) view(v, "et_username")).setText(username);
        Thread.sleep(2100);
        click(v, "btn");
        assertEquals("请输入密码", toast());
        EditText pwd = view(v, "et_password");
        click(v, "iv_eye");
        // Each tap on iv_eye toggles the password between plain text and masked.
        assertFalse(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(v, "iv_eye");
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        pwd.setText("wrong1");
        Thread.sleep(2100);
        click(v, "btn");
        waitUntil(() -> "密码错误".equals(toast()));
        assertFalse(loginScreen.isFinishing());
        // USERNAME stays empty, so a wrong password sets no logged-in user.
        assertEquals("", UConstants.USERNAME);
    }

    @Test
    public void autoLoginWithLastAccount() {
        loggedIn();
        String first = game.account.username;
        // Clearing TOKEN lets the length check below show that the relaunch obtained a fresh
        // 32-character token.
        UConstants.TOKEN = "";
        game = Robolectric.buildActivity(GameActivity.class, serverIntent()).setup().get();
        // The login screen is built from the intent the game started, as the system would build
        // it.
        loginScreen = Robolectric.buildActivity(LoginActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        assertEquals(32, UConstants.TOKEN.length());
        pickSubAccount();
        assertEquals(first, game.account.username);
        assertEquals(username, UConstants.USERNAME);
    }

    @Test
    public void savedAccountListPickAndDelete() {
        loggedIn();
        // Saving other1 makes it the last user, so the logout screen pre-fills it.
        new LoginDao(game).saveUser("other1", "pw1");
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("logout", true)).setup().get();
        View v = screen.getWindow().getDecorView();
        assertEquals("other1", ((TextView) view(v, "et_username")).getText().toString());
        click(v, "iv_more");
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView lv = view(pop.getContentView(), "lv");
        // Two rows: other1 and the account logged in by loggedIn().
        assertEquals(2, lv.getAdapter().getCount());
        clickRow(lv, 1);
        assertEquals(username, ((TextView) view(v, "et_username")).getText().toString());
        // Picking the saved account fills a 32-character password, the same length as the TOKEN
        // checked in autoLoginWithLastAccount.
        assertEquals(32, ((TextView) view(v, "et_password")).getText().length());
        assertFalse(pop.isShowing());
        click(v, "iv_more");
        pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        lv = view(pop.getContentView(), "lv");
        // Deleting row 0 (other1) leaves the logged-in account as the last user in storage.
        view(lv.getAdapter().getView(0, null, lv), "tv_delete").performClick();
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals(username, new LoginDao(game).getLastUser().username);
        // Deleting the only remaining row closes the popup, and the next iv_more tap shows the
        // no-data toast instead of a list.
        view(lv.getAdapter().getView(0, null, lv), "tv_delete").performClick();
        assertFalse(pop.isShowing());
        click(v, "iv_more");
        assertEquals("暂无数据", toast());
    }

    /**
     * Taps the i-th child of ll_tab and returns the login screen's decor view; the tests use 1 for
     * phone code, 2 for one-tap registration and 3 for the box app.
     */
    private View tab(int i) {
        View v = loginScreen.getWindow().getDecorView();
        ((ViewGroup) view(v, "ll_tab")).getChildAt(i).performClick();
        return v;
    }

    @Test
    public void phoneRegistrationWithCode() throws Exception {
        startGame();
        View v = tab(1);
        click(v, "btn_code");
        assertEquals("请输入手机号", toast());
        // nanoTime % 90000000 + 10000000 gives eight digits, so the number has eleven, e.g. 139
        // followed by 12345678.
        String phone = "139" + (System.nanoTime() % 90000000 + 10000000);
        ((TextView) view(v, "et_username")).setText(phone);
        click(v, "btn_code");
        waitUntil(() -> "验证码已发送".equals(toast()));
        idle(1500);
        TextView code = view(v, "btn_code");
        assertFalse(code.isEnabled());
        // While counting down, the button is disabled and shows a label such as 58s; after a
        // further 60000 ms it is enabled again with its first label.
        assertTrue(code.getText().toString().matches("5\\ds"));
        idle(60000);
        assertTrue(code.isEnabled());
        assertEquals("获取验证码", code.getText().toString());
        ((TextView) view(v, "et_password")).setText(server.lastCode(phone));
        click(v, "tv_agree");
        Thread.sleep(2100);
        click(v, "btn");
        pickSubAccount();
        assertEquals(phone, UConstants.USERNAME);
        assertEquals(phone, new LoginDao(game).getLastUser().username);
    }

    @Test
    public void oneTapRegistration() {
        startGame();
        View v = tab(2);
        TextView name = view(v, "et_username"), pwd = view(v, "et_password");
        waitUntil(() -> name.length() > 0);
        String generated = pwd.getText().toString();
        // Twelve characters in four groups of letter, digit 2 to 9, letter, e.g. b2kc3md4nf5r,
        // shown unmasked.
        assertTrue(generated.matches("([b-j][2-9][kmnrstwx]){4}"));
        assertFalse(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(v, "tv_agree");
        // An emptied password field is refused with the enter-password toast before the real value
        // is restored.
        pwd.setText("");
        click(v, "btn");
        assertEquals("请输入密码", toast());
        pwd.setText(generated);
        click(v, "btn");
        pickSubAccount();
        assertEquals(name.getText().toString(), UConstants.USERNAME);
    }

    @Test
    public void boxAppLogin() throws Exception {
        loggedIn();
        String token = UConstants.TOKEN;
        // Clearing the account makes the later USERNAME check depend on this box login alone.
        game.account = null;
        loginScreen = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("logout", true)).setup().get();
        View v = tab(3);
        click(v, "btn_box");
        // Without the box package installed, btn_box opens the invite page with "0" appended to
        // URL_INVITE.
        Intent invite = shadowOf(loginScreen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, invite.getAction());
        assertEquals(UConstants.URL_INVITE + "0", invite.getDataString());
        PackageInfo box = new PackageInfo();
        box.packageName = "com.valnonor.box";
        // With the package installed, the next tap asks the box for a result with request code
        // 9629 and type "box".
        shadowOf(game.getPackageManager()).installPackage(box);
        Thread.sleep(2100);
        click(v, "btn_box");
        ShadowActivity.IntentForResult ask = shadowOf(loginScreen).getNextStartedActivityForResult();
        assertEquals(9629, ask.requestCode);
        assertEquals("box", ask.intent.getStringExtra("type"));
        // Hands back the username and the token saved earlier, as the box would after a successful
        // login.
        shadowOf(loginScreen).receiveResult(ask.intent, Activity.RESULT_OK,
                new Intent().putExtra("username", username).putExtra("token", token));
        assertTrue(LoginNormal.BoxLogin);
        pickSubAccount();
        assertEquals(username, UConstants.USERNAME);
    }

    @Test
    public void popupNoticeAfterLogin() throws Exception {
        loggedIn();
        // After login the notice dialog appears without any tap.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof JumpPhotaDialog);
        JumpPhotaDialog notice = (JumpPhotaDialog) ShadowDialog.getLatestDialog();
        View d = notice.getWindow().getDecorView();
        ViewGroup dots = view(d, "lin_indicator");
        // Two pages and one indicator dot per page.
        assertEquals(2, ((ViewGroup) view(d, "content")).getChildCount());
        assertEquals(2, dots.getChildCount());
        idle(1600);
        assertEquals(View.VISIBLE, view(d, "container").getVisibility());
        View scroll = view(d, "scroll");
        // Each row is an action and an x position; with y fixed at 100, the finger moves from x
        // 600 to 100, a leftward swipe that should land on the second page.
        int[][] swipe = {{MotionEvent.ACTION_DOWN, 600}, {MotionEvent.ACTION_MOVE, 500}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 100}};
        for (int[] e : swipe) scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], e[1], 100, 0));
        int on = MResource.getIdByName(game, "drawable", "indicator_bg2");
        // After the swipe, the second dot shows the indicator_bg2 drawable.
        assertEquals(on, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
        ViewGroup first = (ViewGroup) ((ViewGroup) view(d, "content")).getChildAt(0);
        // Tapping the first page's image closes the dialog and opens a WebWindow.
        first.getChildAt(0).performClick();
        waitUntil(() -> !notice.isShowing());
        assertNotNull(window(com.valnonor.sdk.window.WebWindow.class));
        AtomicReference<NoticeJumpResult> left = new AtomicReference<>();
        NetWork.getInstance().getNoticeIm(game, new ValnonorCallback<NoticeJumpResult>() {
            @Override public void onSuccess(NoticeJumpResult r) { left.set(r); }
            @Override public void onFail(Exception e) { }
        });
        waitUntil(() -> left.get() != null);
        // Asked again, the server returns one notice with id 2.
        assertEquals(1, left.get().getC().size());
        assertEquals(2, left.get().getC().get(0).getId());
        // the caller's listener hears the close
        JumpPhotaDialog again = new JumpPhotaDialog(game, left.get());
        AtomicReference<String> sent = new AtomicReference<>();
        again.setDialogListener((position, issend) -> sent.set(position + " " + issend));
        again.show();
        click(again.getWindow().getDecorView(), "clear");
        // Closing with "clear" reports position 0 and issend false to the listener.
        assertEquals("0 false", sent.get());
    }
}
