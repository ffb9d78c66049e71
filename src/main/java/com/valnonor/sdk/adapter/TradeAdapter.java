/*
 * Binds trade listings, putting 区服： before the server and ￥ before the price. A null value appears
 * as the text "null" through string concatenation.
 */
package com.valnonor.sdk.adapter;

import com.valnonor.sdk.domain.TradeResult;

public class TradeAdapter extends BaseListViewAdapter<TradeResult.DataBean> {
    public TradeAdapter() {
        super("valnonor_item_trade");
    }

    @Override
    protected void convert(BaseViewHolder helper, TradeResult.DataBean item) {
        helper.setText("tv_title", item.getTitle())
                .setText("tv_server", "区服：" + item.getServer())
                .setText("tv_price", "￥" + item.getPrice());
    }
}
