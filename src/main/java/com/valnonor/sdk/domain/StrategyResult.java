/*
 * One page of news entries. Unlike the PageResult subclasses, it tracks paging with its own
 * current and pageCount fields, so code written for current_page and last_page does not apply.
 */
package com.valnonor.sdk.domain;

import java.util.List;

/**
 * 资讯列表（分页）
 */
public class StrategyResult {
    private List<ListsBean> list;
    private int current;
    private int pageCount;

    public List<ListsBean> getList() { return list; }
    public int getCurrent() { return current; }
    public int getPageCount() { return pageCount; }

    public static class ListsBean {
        private String title;
        private String time;
        private String tag;
        private String pic;
        // 已带查询参数
        private String url;

        public String getTitle() { return title; }
        public String getTime() { return time; }
        public String getTag() { return tag; }
        public String getPic() { return pic; }
        public String getUrl() { return url; }
    }
}
