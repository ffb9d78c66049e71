package com.valnonor.sdk.domain;

import java.util.List;

/**
 * 代金券列表（分页）
 */
public class VoucherListResult {
    private CBean c;

    public CBean getC() { return c; }

    public static class CBean {
        private List<DataBean> data;
        private int current_page;
        private int last_page;

        public List<DataBean> getData() { return data; }
        public int getCurrent_page() { return current_page; }
        public int getLast_page() { return last_page; }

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
