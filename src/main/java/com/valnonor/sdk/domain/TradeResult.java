package com.valnonor.sdk.domain;

import java.util.List;

/**
 * 交易列表（分页）
 */
public class TradeResult {
    private List<DataBean> data;
    private int current_page;
    private int last_page;

    public List<DataBean> getData() { return data; }
    public int getCurrent_page() { return current_page; }
    public int getLast_page() { return last_page; }

    public static class DataBean {
        private int id;
        private String title;
        private String server;
        private String price;

        public int getId() { return id; }
        public String getTitle() { return title; }
        public String getServer() { return server; }
        public String getPrice() { return price; }
    }
}
