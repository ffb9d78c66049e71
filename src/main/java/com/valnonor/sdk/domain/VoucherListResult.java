/*
 * Wraps one page of vouchers under c, whose CBean extends PageResult. The title, amount and end of
 * each voucher are all strings.
 */
package com.valnonor.sdk.domain;

/**
 * 代金券列表（分页）
 */
public class VoucherListResult {
    private CBean c;

    public CBean getC() { return c; }

    public static class CBean extends PageResult<CBean.DataBean> {
        public static class DataBean {
            private String title;
            private String amount;
            private String end;

            public String getTitle() { return title; }
            public String getAmount() { return amount; }
            public String getEnd() { return end; }
        }
    }
}
