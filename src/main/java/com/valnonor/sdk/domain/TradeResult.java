/*
 * One page of trade listings, with the paging fields inherited from PageResult. Each entry keeps
 * id as an int and price as a string.
 */
package com.valnonor.sdk.domain;

/**
 * 交易列表（分页）
 */
public class TradeResult extends PageResult<TradeResult.DataBean> {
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
