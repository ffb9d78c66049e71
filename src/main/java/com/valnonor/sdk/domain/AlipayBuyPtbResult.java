/*
 * Unlike the int status types, a is a String here, so success must be checked with equals("1")
 * rather than with ==.
 */
package com.valnonor.sdk.domain;

/**
 * 支付宝充值：a 为"1"成功，c.alipaydata 为支付页地址
 */
public class AlipayBuyPtbResult {
    private String a;
    private String b;
    private CBean c;

    public String getA() { return a; }
    public String getB() { return b; }
    public CBean getC() { return c; }

    public static class CBean {
        private String alipaydata;

        public String getAlipaydata() { return alipaydata; }
    }
}
