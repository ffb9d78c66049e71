/*
 * ValnonorSDKManager.pay treats getA() equal to 1 as quick-pay success and passes getB() on as the
 * message.
 */
package com.valnonor.sdk.domain;

/**
 * 通用返回：a 为1成功，b 为提示（或数值），code 为字符串状态
 */
public class AbResult {
    private int a;
    private String b;
    private String code;

    public int getA() { return a; }
    public String getB() { return b; }
    public String getCode() { return code; }
}
