/*
 * Flattens one or two ScheduleResult.DataBean entries into a single row by copying their values in
 * the constructor. Only the two reservation flags can change afterwards, through their setters.
 */
package com.valnonor.sdk.domain;

/**
 * 开服表的一行，包含两个区服，第二个可为空
 */
public class ScheduleBean {
    private String id, name, gamename, time, isReservated;
    private String id2, name2, gamename2, time2, isReservated2;

    /**
     * d1 is read without a null check and must not be null. When d2 is null, every field ending in
     * 2 stays null, which marks a row with only one server.
     */
    public ScheduleBean(ScheduleResult.DataBean d1, ScheduleResult.DataBean d2) {
        id = d1.getId();
        name = d1.getName();
        gamename = d1.getGamename();
        time = d1.getTime();
        isReservated = d1.getIsReservated();
        if (d2 != null) {
            id2 = d2.getId();
            name2 = d2.getName();
            gamename2 = d2.getGamename();
            time2 = d2.getTime();
            isReservated2 = d2.getIsReservated();
        }
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public String getGamename() { return gamename; }
    public String getTime() { return time; }
    public String getIsReservated() { return isReservated; }
    /**
     * Lets the row record a new reservation state for the first server without rebuilding the row;
     * setIsReservated2 does the same for the second.
     */
    public void setIsReservated(String isReservated) { this.isReservated = isReservated; }
    public String getId2() { return id2; }
    public String getName2() { return name2; }
    public String getGamename2() { return gamename2; }
    public String getTime2() { return time2; }
    public String getIsReservated2() { return isReservated2; }
    public void setIsReservated2(String isReservated2) { this.isReservated2 = isReservated2; }
}
