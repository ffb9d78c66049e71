/*
 * Binds the name, description and reward of each entry as plain text into valnonor_item_task_boss
 * rows.
 */
package com.valnonor.sdk.adapter;

import com.valnonor.sdk.domain.WelfareBossResult;

public class TaskBossAdapter extends BaseListViewAdapter<WelfareBossResult.CBean> {
    public TaskBossAdapter() {
        super("valnonor_item_task_boss");
    }

    @Override
    protected void convert(BaseViewHolder helper, WelfareBossResult.CBean item) {
        helper.setText("tv_name", item.getName())
                .setText("tv_desc", item.getDesc())
                .setText("tv_reward", item.getReward());
    }
}
