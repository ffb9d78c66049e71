/*
 * Binds voucher rows: the amount after ￥, the title, and the end value followed by 到期. For
 * example, an end value of X is shown as X到期.
 */
package com.valnonor.sdk.adapter;

import com.valnonor.sdk.domain.VoucherListResult;

public class VoucherAdapter extends BaseListViewAdapter<VoucherListResult.CBean.DataBean> {
    public VoucherAdapter() {
        super("valnonor_item_voucher");
    }

    @Override
    protected void convert(BaseViewHolder helper, VoucherListResult.CBean.DataBean item) {
        helper.setText("tv_money", "￥" + item.getAmount())
                .setText("tv_name", item.getTitle())
                .setText("tv_time", item.getEnd() + "到期");
    }
}
