/*
 * Plays the part of a host game. onCreate builds a status line and three buttons, points the SDK
 * at the "server" extra if one is given, and calls init, whose initSuccess starts login straight
 * away. A successful login stores the LoginCallback in account and reports a fixed role. pay
 * builds a fixed order and stores whichever PayCallback comes back in payResult, and logout clears
 * account. Every event is printed and mirrored in status through show, and the public fields let a
 * test read the latest results.
 */
package com.valnonor.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnonor.sdk.ValnonorSDKManager;
import com.valnonor.sdk.domain.LoginCallback;
import com.valnonor.sdk.domain.OnInitListener;
import com.valnonor.sdk.domain.OnLoginListener;
import com.valnonor.sdk.domain.OnPayListener;
import com.valnonor.sdk.domain.OrderInfo;
import com.valnonor.sdk.domain.PayCallback;
import com.valnonor.sdk.domain.RoleInfo;
import com.valnonor.sdk.util.UConstants;

/**
 * The game's part: init, login, role report, pay and logout, as a game embeds the SDK.
 * The platform server's address comes in the "server" extra.
 */
public class GameActivity extends Activity {
    public TextView status;
    /**
     * Null before the first login and again after logout. payResult keeps the last pay outcome,
     * whether success or failure.
     */
    public LoginCallback account;
    public PayCallback payResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        status = new TextView(this);
        root.addView(status);
        root.addView(button("登录", v -> login()));
        root.addView(button("支付 6 元", v -> pay("6")));
        root.addView(button("退出登录", v -> ValnonorSDKManager.getInstance().logout()));
        setContentView(root);

        // The override only happens when the extra is present. It runs before init, because init's
        // own comment asks for BASE_URL2 to be written first.
        String server = getIntent().getStringExtra("server");
        if (server != null) UConstants.BASE_URL2 = server;
        // The app, game and agent ids "1", "1" and "0" are copied into UConstants by init.
        ValnonorSDKManager.getInstance().init(this, "1", "1", "0", new OnInitListener() {
            @Override
            public void initSuccess() {
                show("initSuccess");
                // Login starts as soon as init succeeds, so the login screen opens without a tap.
                login();
            }
        });
    }

    private Button button(String text, android.view.View.OnClickListener listener) {
        Button b = new Button(this);
        b.setText(text);
        b.setOnClickListener(listener);
        return b;
    }

    void login() {
        // The SDK keeps only one login listener, so each call replaces the last one. switchUser
        // and logout later call back into this same object.
        ValnonorSDKManager.getInstance().login(this, new OnLoginListener() {
            @Override
            public void loginSuccess(LoginCallback callback) {
                account = callback;
                show("loginSuccess " + callback.username + " " + callback.loginTime + " " + callback.sign);
                RoleInfo role = new RoleInfo();
                role.setId("1001");
                role.setName("勇者");
                role.setLevel("10");
                role.setServerId("1");
                role.setServerName("一区");
                // The role id and server set here match those in the order that pay builds, so the
                // report and the payment name the same role.
                ValnonorSDKManager.getInstance().reportRole(role);
            }

            @Override
            public void logout() {
                account = null;
                show("logout");
            }
        });
    }

    public void pay(String price) {
        OrderInfo order = new OrderInfo();
        order.setProductName("60 钻石");
        order.setProductDesc("60 钻石");
        order.setPrice(price);
        order.setRoleId("1001");
        order.setRoleName("勇者");
        order.setServerId("1");
        order.setServerName("一区");
        // The id is "game" followed by the current time in milliseconds, so each tap normally gets
        // a new id.
        order.setOrderid("game" + System.currentTimeMillis());
        order.setAttach("");
        order.setSign("");
        // Both outcomes land in payResult. On the quick-pay path, onPaySuccess gets a callback
        // built from 1, the server's text and the order price, so the 6-yuan button reports "6".
        ValnonorSDKManager.getInstance().pay(this, order, new OnPayListener() {
            @Override
            public void onPaySuccess(PayCallback callback) {
                payResult = callback;
                show("onPaySuccess " + callback.code + " " + callback.message + " " + callback.money);
            }

            @Override
            public void onPayFail(PayCallback callback) {
                payResult = callback;
                show("onPayFail " + callback.code + " " + callback.message + " " + callback.money);
            }
        });
    }

    private void show(String text) {
        // status is a view, so show is meant to run on the main thread.
        System.out.println("[game] " + text);
        status.setText(text);
    }
}
