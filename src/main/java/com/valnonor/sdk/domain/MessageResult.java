package com.valnonor.sdk.domain;

import java.util.List;

/**
 * 消息列表（分页）
 */
public class MessageResult {
    private List<DataBean> data;
    private int current_page;
    private int last_page;

    public List<DataBean> getData() { return data; }
    public int getCurrent_page() { return current_page; }
    public int getLast_page() { return last_page; }

    public static class DataBean {
        private int id;
        private String title;
        private String content;
        private String time;
        private int isRead;

        public int getId() { return id; }
        public String getTitle() { return title; }
        public String getContent() { return content; }
        public String getTime() { return time; }
        public int getIsRead() { return isRead; }
        public void setIsRead(int isRead) { this.isRead = isRead; }
    }
}
