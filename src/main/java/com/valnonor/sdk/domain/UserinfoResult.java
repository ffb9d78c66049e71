/*
 * Carries only a status int a and a message string b.
 */
package com.valnonor.sdk.domain;

/**
 * 用户信息：a 为1成功，b 为提示
 */
public class UserinfoResult {
    private int a;
    private String b;

    public int getA() { return a; }
    public String getB() { return b; }
}
