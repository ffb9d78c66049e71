/*
 * Generic holder for one page of a list. ScheduleResult, TradeResult and the CBean classes of
 * PtbRecordResult and VoucherListResult extend it, so they all share these three fields.
 */
package com.valnonor.sdk.domain;

import java.util.List;

/**
 * 分页列表：data 为本页数据，current_page 到 last_page 为止
 */
public class PageResult<T> {
    private List<T> data;
    private int current_page;
    private int last_page;

    public List<T> getData() { return data; }
    public int getCurrent_page() { return current_page; }
    public int getLast_page() { return last_page; }
}
