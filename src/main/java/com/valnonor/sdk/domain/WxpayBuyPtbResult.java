/*
 * The reply to a WeChat top-up request. a and b report the outcome as strings, and the payment
 * page address sits two levels down, in c.paydata.
 */
package com.valnonor.sdk.domain;

/**
 * 微信充值：a 为"1"成功，c.paydata.mweb_url 为支付页地址
 */
public class WxpayBuyPtbResult {
    private String a;
    private String b;
    private CBean c;

    public String getA() { return a; }
    public String getB() { return b; }
    public CBean getC() { return c; }

    public static class CBean {
        private PaydataBean paydata;

        public PaydataBean getPaydata() { return paydata; }
    }

    public static class PaydataBean {
        private String mweb_url;

        public String getMweb_url() { return mweb_url; }
    }
}
