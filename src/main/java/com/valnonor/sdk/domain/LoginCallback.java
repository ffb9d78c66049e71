/*
 * Three public strings passed to OnLoginListener.loginSuccess. The example game prints all three.
 */
package com.valnonor.sdk.domain;

/**
 * 登录结果，回调给游戏
 */
public class LoginCallback {
    public String username;
    public String loginTime;
    public String sign;
}
