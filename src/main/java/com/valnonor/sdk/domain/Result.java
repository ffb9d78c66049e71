/*
 * A generic response with four fields and getters only: z is an int, while b, c and d are all
 * strings.
 */
package com.valnonor.sdk.domain;

/**
 * 通用返回：z 为1成功（领券 -2 未绑定手机），b、c 为数据或提示，d 为提示
 */
public class Result {
    private int z;
    private String b;
    private String c;
    private String d;

    public int getZ() { return z; }
    public String getB() { return b; }
    public String getC() { return c; }
    public String getD() { return d; }
}
