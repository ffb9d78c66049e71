/*
 * Robolectric tests of account-center jobs against a local PlatformServer, built on SdkTest's
 * helpers. One test logs out from the user page and logs back in. The other checks the role list
 * and then adds and switches to a new sub-account.
 */
package com.valnonor.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valnonor.sdk.ui.LoginActivity;
import com.valnonor.sdk.util.UConstants;
import com.valnonor.sdk.window.FloatWindowManager;
import com.valnonor.sdk.window.TrumpetWindow;
import com.valnonor.sdk.window.WindowMain;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ManagerJobsTest extends SdkTest {
    /**
     * Taps a button in the dialog opened last, which is the confirmation raised by the previous
     * click.
     */
    private static void confirm(String button) {
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button);
    }

    @Test
    public void logoutFromUserPage() throws Exception {
        loggedIn();
        WindowMain main = openAccountCenter();
        // Captured before logout so that its attachment can still be checked after the session
        // ends.
        View icon = (View) field(FloatWindowManager.getInstance(game), "floatLayout");
        main.findViewById("tv_switch").performClick();
        confirm("btn_go");
        // The logout result reaches the game asynchronously, so the test waits for game.account to
        // clear before checking the state.
        waitUntil(() -> game.account == null);
        assertEquals("logout", game.status.getText().toString());
        // Concatenating the three values checks that all three session statics are empty at once.
        assertEquals("", UConstants.USERNAME + UConstants.TOKEN + UConstants.SUB_USERNAME);
        // Lets delayed main-thread work run before the window stack and the icon are checked.
        idle(400);
        assertTrue(windows().isEmpty());
        assertFalse(icon.isAttachedToWindow());
        // Logout starts a LoginActivity with logout set to true; building it from that intent
        // gives the screen the player would see.
        Intent next = shadowOf(game).getNextStartedActivity();
        assertTrue(next.getBooleanExtra("logout", false));
        loginScreen = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        View v = loginScreen.getWindow().getDecorView();
        // The name field keeps the last user, while the token is cleared and auto-login stays on,
        // so the player must enter the password to get back in.
        assertEquals(username, ((TextView) view(v, "et_username")).getText().toString());
        assertEquals("", UConstants.TOKEN);
        assertTrue(UConstants.AUTO_LOGIN);
        loginAs(username, password);
        assertNotNull(openAccountCenter());
    }

    @Test
    public void roleReportAndSubAccountSwitch() throws Exception {
        loggedIn();
        String first = game.account.username;
        // Waits for background requests from login to finish before the trumpet list opens.
        settle();
        openAccountCenter().findViewById("tv_tr_manager").performClick();
        TrumpetWindow tr = window(TrumpetWindow.class);
        ListView lv = tr.findViewById("lv");
        // The list should hold exactly the one sub-account picked at login, reported with its role
        // and server.
        waitUntil(() -> lv.getAdapter().getCount() == 1);
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("昵称：勇者", ((TextView) view(row, "role")).getText().toString());
        assertEquals("区服：一区", ((TextView) view(row, "server")).getText().toString());
        tr.findViewById("btn_add").performClick();
        ((TextView) view(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "et")).setText("二号");
        confirm("btn");
        waitUntil(() -> lv.getAdapter().getCount() == 2);
        // Tapping the switch icon on the new second row asks for confirmation first.
        view(lv.getAdapter().getView(1, null, lv), "iv_swuser").performClick();
        confirm("btn_go");
        waitUntil(() -> !first.equals(game.account.username));
        // After the switch, the game's account name equals the SDK's SUB_USERNAME.
        assertEquals(UConstants.SUB_USERNAME, game.account.username);
        assertEquals("二号", ((TextView) view(lv.getAdapter().getView(1, null, lv), "tv")).getText().toString());
        // Switching closes every SDK window once delayed main-thread work has run.
        idle(400);
        assertTrue(windows().isEmpty());
    }
}
