/*
 * Checks how NetWork.login treats a password by its length: 31 characters are sent as a saved
 * token and 30 as a typed password, and each case leaves TOKEN differently.
 */
package com.valnonor.sdk.util;

import static org.junit.Assert.*;

import com.valnonor.sdk.SdkTest;
import com.valnonor.sdk.domain.LoginResult;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

public class NetWorkLoginTest extends SdkTest {
    /**
     * Logs in and returns the message field b; any onFail fails the test.
     */
    private String login(String name, String password) {
        AtomicReference<LoginResult> answer = new AtomicReference<>();
        NetWork.getInstance().login(RuntimeEnvironment.getApplication(), false, name, password, new ValnonorCallback<LoginResult>() {
            @Override public void onSuccess(LoginResult r) { answer.set(r); }
            @Override public void onFail(Exception e) { fail(e.toString()); }
        });
        waitUntil(() -> answer.get() != null);
        return answer.get().getB();
    }

    @Test
    public void longPasswordIsATokenForAutoLogin() {
        UConstants.BASE_URL2 = "http://127.0.0.1:" + server.port() + "/";
        String name = register(), token = "t".repeat(31);
        // A 31-character password is treated as a token: the server calls it expired, and it is
        // still kept in TOKEN.
        assertEquals("登录已失效，请重新登录", login(name, token));
        assertEquals(token, UConstants.TOKEN);
        UConstants.TOKEN = "";
        // Thirty characters are checked as a password, so TOKEN stays empty.
        assertEquals("密码错误", login(name, "p".repeat(30)));
        assertEquals("", UConstants.TOKEN);
        // The password field comes from SdkTest, set when register() created the account.
        assertEquals("登录成功", login(name, password));
    }
}
