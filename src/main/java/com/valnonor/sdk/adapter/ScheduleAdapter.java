/*
 * Binds a schedule row that holds one or two entries, with a booked label for each. The second
 * half is filled only when getId2 is non-null.
 */
package com.valnonor.sdk.adapter;

import android.view.View;

import com.valnonor.sdk.domain.ScheduleBean;

/**
 * 开服表，每行两个区服
 */
public class ScheduleAdapter extends BaseListViewAdapter<ScheduleBean> {
    public ScheduleAdapter() {
        super("valnonor_item_schedule");
    }

    @Override
    protected void convert(BaseViewHolder helper, ScheduleBean item) {
        // Only the string "1" counts as booked. A null or any other value shows 预约.
        boolean booked = "1".equals(item.getIsReservated());
        helper.setText("name1", item.getName())
                .setText("game1", item.getGamename())
                .setText("time1", item.getTime())
                .setText("check1", booked ? "已预约" : "预约")
                .setSelected("check1", booked);
        // 没有第二个区服时隐藏右半边
        helper.getView("ll2").setVisibility(item.getId2() == null ? View.INVISIBLE : View.VISIBLE);
        // INVISIBLE keeps the right half's space in the layout. Returning early leaves whatever
        // texts the hidden half held when the row was last bound.
        if (item.getId2() == null) return;
        boolean booked2 = "1".equals(item.getIsReservated2());
        helper.setText("name2", item.getName2())
                .setText("game2", item.getGamename2())
                .setText("time2", item.getTime2())
                .setText("check2", booked2 ? "已预约" : "预约")
                .setSelected("check2", booked2);
    }
}
