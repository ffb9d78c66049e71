/*
 * Wraps one page of wallet records under c. CBean inherits data, current_page and last_page from
 * PageResult, and each entry is a DataBean.
 */
package com.valnonor.sdk.domain;

/**
 * 钱包记录（分页）：money 为负表示消费
 */
public class PtbRecordResult {
    private CBean c;

    public CBean getC() { return c; }

    public static class CBean extends PageResult<CBean.DataBean> {
        public static class DataBean {
            /**
             * The signed amount is kept as text, so callers must parse it before testing its sign.
             */
            private String money;
            private String orderId;
            private String payName;
            private String dateline;

            public String getMoney() { return money; }
            public String getOrderId() { return orderId; }
            public String getPayName() { return payName; }
            public String getDateline() { return dateline; }
        }
    }
}
