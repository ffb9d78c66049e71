package com.valnonor.sdk.domain;

import java.util.List;

/**
 * 钱包记录（分页）：money 为负表示消费
 */
public class PtbRecordResult {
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
