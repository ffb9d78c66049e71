/*
 * Binds strategy list rows with a title, a time and a tag, then loads the item's picture URL into
 * the iv image through Util.loadImage.
 */
package com.valnonor.sdk.adapter;

import android.widget.ImageView;

import com.valnonor.sdk.domain.StrategyResult;
import com.valnonor.sdk.util.Util;

public class StrategyAdapter extends BaseListViewAdapter<StrategyResult.ListsBean> {
    public StrategyAdapter() {
        super("valnonor_window_activity_item");
    }

    @Override
    protected void convert(BaseViewHolder helper, StrategyResult.ListsBean item) {
        helper.setText("name", item.getTitle())
                .setText("time", item.getTime())
                .setText("tv", item.getTag())
                ;

        ImageView iv = (ImageView) helper.getView("iv");
        String url = item.getPic();

        Util.loadImage(url, iv, 0);

    }

}
