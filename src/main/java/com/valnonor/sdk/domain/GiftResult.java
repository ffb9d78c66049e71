package com.valnonor.sdk.domain;

import java.util.List;

/**
 * 礼包列表（分页）
 */
public class GiftResult {
    private List<DataBean> data;
    private int current_page;
    private int last_page;

    public List<DataBean> getData() { return data; }
    public int getCurrent_page() { return current_page; }
    public int getLast_page() { return last_page; }

    public static class DataBean {
        private int id;
        private String name;
        private String content;
        private String howToUser;
        // 已领取的礼包码，未领取为空
        private String code;

        public int getId() { return id; }
        public String getName() { return name; }
        public String getContent() { return content; }
        public String getHowToUser() { return howToUser; }
        public String getCode() { return code; }
    }
}
