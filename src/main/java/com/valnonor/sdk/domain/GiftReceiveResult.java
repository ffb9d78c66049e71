/*
 * a is a String here, so success must be compared with equals("1").
 */
package com.valnonor.sdk.domain;

/**
 * 领取礼包：a 为"1"成功，b 为提示
 */
public class GiftReceiveResult {
    private String a;
    private String b;

    public String getA() { return a; }
    public String getB() { return b; }
}
