/*
 * Binds gift rows. A gift whose code is non-empty counts as received, so its button shows 查看 and
 * is selected; otherwise it shows 领取 and is not selected.
 */
package com.valnonor.sdk.adapter;

import android.text.TextUtils;

import com.valnonor.sdk.domain.GiftResult;

public class GiftAdapter extends BaseListViewAdapter<GiftResult.DataBean> {
    public GiftAdapter() {
        super("valnonor_item_gift");
    }

    @Override
    protected void convert(BaseViewHolder helper, GiftResult.DataBean item) {
        // A null code and an empty code both count as not received.
        boolean received = !TextUtils.isEmpty(item.getCode());
        helper.setText("tv_name", item.getName())
                .setText("tv_content", item.getContent())
                .setText("tv_get", received ? "查看" : "领取")
                .setSelected("tv_get", received);
    }
}
