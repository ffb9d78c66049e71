/*
 * Binds welfare task rows with a status label. Status 1 shows 领取 and is the only selected state, 2
 * shows 已领取, and any other value shows 去完成.
 */
package com.valnonor.sdk.adapter;

import com.valnonor.sdk.domain.WelfareResult;

public class TaskAdapter extends BaseListViewAdapter<WelfareResult.TaskBean> {
    public TaskAdapter() {
        super("valnonor_item_task");
    }

    @Override
    protected void convert(BaseViewHolder helper, WelfareResult.TaskBean item) {
        helper.setText("tv_title", item.getTitle())
                .setText("tv_sub", item.getSubTit())
                .setText("tv_reward", item.getReward())
                .setText("tv_status", item.getStatus() == 1 ? "领取" : item.getStatus() == 2 ? "已领取" : "去完成")
                .setSelected("tv_status", item.getStatus() == 1);
    }
}
