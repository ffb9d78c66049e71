/*
 * Holds the quick-pay settings under c.
 */
package com.valnonor.sdk.domain;

import java.util.List;

/**
 * 快捷支付设置：isQuickPay 1 开启，config 为可选额度（最多4个）
 */
public class QuickPayResult {
    private CBean c;

    public CBean getC() { return c; }

    public static class CBean {
        /**
         * isQuickPay is an int flag, while quickPayMoney and every config entry are strings. This
         * class does not enforce a limit on the number of config entries.
         */
        private int isQuickPay;
        private String quickPayMoney;
        private String desc;
        private List<String> config;

        public int getIsQuickPay() { return isQuickPay; }
        public String getQuickPayMoney() { return quickPayMoney; }
        public String getDesc() { return desc; }
        public List<String> getConfig() { return config; }
    }
}
