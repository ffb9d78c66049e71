/*
 * Same int a and String b shape as AbcResult, with no other fields.
 */
package com.valnonor.sdk.domain;

/**
 * 公告：a 为1成功，b 为公告内容
 */
public class AnnouncementResult {
    private int a;
    private String b;

    public int getA() { return a; }
    public String getB() { return b; }
}
