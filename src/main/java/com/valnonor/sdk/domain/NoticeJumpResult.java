/*
 * Holds a list of popup notices under c. The int type of each entry selects what it opens and
 * which of url, activitytype or boxdata applies. msgtype and id are carried alongside.
 */
package com.valnonor.sdk.domain;

import java.util.List;

/**
 * 弹窗公告：type 1 网页，2 账户中心页(activitytype)，3 跳盒子(boxdata)，-1 不跳转
 */
public class NoticeJumpResult {
    private List<CBean> c;

    public List<CBean> getC() { return c; }

    public static class CBean {
        private int id;
        private int type;
        private int msgtype;
        private int activitytype;
        // 图片宽度占屏幕宽的百分比
        private String imgPercent;
        private String img;
        private String title;
        private String url;
        private String boxdata;

        public int getId() { return id; }
        public int getType() { return type; }
        public int getMsgtype() { return msgtype; }
        public int getActivitytype() { return activitytype; }
        public String getImgPercent() { return imgPercent; }
        public String getImg() { return img; }
        public String getTitle() { return title; }
        public String getUrl() { return url; }
        public String getBoxdata() { return boxdata; }
    }
}
