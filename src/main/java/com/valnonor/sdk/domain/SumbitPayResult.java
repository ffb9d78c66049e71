/*
 * The reply to a payment submission: a and b report the outcome, and c.paytype decides which
 * payment data to use.
 */
package com.valnonor.sdk.domain;

/**
 * 提交支付：a 为1成功，b 为提示；c.paytype 为 welfare/welfare_coupon/coupon/platform/yhq 时直接成功，
 * ali* 用 alipaydata，wx* 用 wxpaydata.mweb_url 打开网页支付
 */
public class SumbitPayResult {
    private int a;
    private String b;
    private CBean c;

    public int getA() { return a; }
    public String getB() { return b; }
    public CBean getC() { return c; }

    public static class CBean {
        private String paytype;
        private String alipaydata;
        private WxpaydataBean wxpaydata;

        public String getPaytype() { return paytype; }
        public String getAlipaydata() { return alipaydata; }
        public WxpaydataBean getWxpaydata() { return wxpaydata; }
    }

    /**
     * This class sits directly in SumbitPayResult rather than inside CBean, though only
     * CBean.wxpaydata refers to it. mweb_url is the page to load for web payment.
     */
    public static class WxpaydataBean {
        private String mweb_url;

        public String getMweb_url() { return mweb_url; }
    }
}
