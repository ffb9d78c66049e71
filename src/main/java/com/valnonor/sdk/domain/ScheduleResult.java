package com.valnonor.sdk.domain;

import java.util.List;

/**
 * 开服表（分页）
 */
public class ScheduleResult {
    private List<DataBean> data;
    private int current_page;
    private int last_page;

    public List<DataBean> getData() { return data; }
    public int getCurrent_page() { return current_page; }
    public int getLast_page() { return last_page; }

    public static class DataBean {
        private String id;
        private String name;
        private String gamename;
        // yyyy-MM-dd HH:mm
        private String time;
        // "1" 已预约
        private String isReservated;

        public String getId() { return id; }
        public String getName() { return name; }
        public String getGamename() { return gamename; }
        public String getTime() { return time; }
        public String getIsReservated() { return isReservated; }
    }
}
