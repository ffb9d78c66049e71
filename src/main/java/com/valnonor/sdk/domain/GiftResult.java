/*
 * A page of gifts, with the paging fields inherited from PageResult. Each entry is a DataBean
 * whose non-empty code makes GiftAdapter show it as received.
 */
package com.valnonor.sdk.domain;

/**
 * 礼包列表（分页）
 */
public class GiftResult extends PageResult<GiftResult.DataBean> {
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
