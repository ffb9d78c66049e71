/*
 * A page of messages built on PageResult. Each DataBean has an int isRead and, unlike the other
 * beans here, a setter for it, so the value can change after parsing.
 */
package com.valnonor.sdk.domain;

/**
 * 消息列表（分页）
 */
public class MessageResult extends PageResult<MessageResult.DataBean> {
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
