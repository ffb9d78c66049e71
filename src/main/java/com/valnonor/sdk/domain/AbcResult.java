/*
 * Holds an int status and a text, without the code field that AbResult has.
 */
package com.valnonor.sdk.domain;

/**
 * a 为1成功，b 为提示
 */
public class AbcResult {
    private int a;
    private String b;

    public int getA() { return a; }
    public String getB() { return b; }
}
