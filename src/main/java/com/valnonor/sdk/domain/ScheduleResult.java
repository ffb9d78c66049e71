/*
 * One page of server-opening entries. data, current_page and last_page come from PageResult, and
 * ScheduleBean pairs these DataBean entries into display rows.
 */
package com.valnonor.sdk.domain;

/**
 * 开服表（分页）
 */
public class ScheduleResult extends PageResult<ScheduleResult.DataBean> {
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
