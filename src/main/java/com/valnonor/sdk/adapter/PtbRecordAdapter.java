/*
 * Binds currency record rows. Each entry is labeled a consumption or a recharge record by the sign
 * of its amount, and the row also shows the amount, the global username, the order id, the pay
 * method and the time.
 */
package com.valnonor.sdk.adapter;

import com.valnonor.sdk.domain.PtbRecordResult;
import com.valnonor.sdk.util.UConstants;

public class PtbRecordAdapter extends BaseListViewAdapter<PtbRecordResult.CBean.DataBean> {
    public PtbRecordAdapter() {
        super("valnonor_item_ptb_record");
    }

    @Override
    protected void convert(BaseViewHolder helper, PtbRecordResult.CBean.DataBean item) {
        // The default of -1 means an amount that fails to parse is labeled consumption. For
        // example, "-10" gives consumption, "30" and "0" give recharge, and "abc" stays at -1 and
        // gives consumption.
        double money = -1;
        try {
            money = Double.parseDouble(item.getMoney());
        } catch (Exception e) { }
        helper.setText("tv1", money < 0 ? "消费记录" : "充值记录")
                .setText("tv3", item.getMoney())
                .setText("tv2", "账号：" + UConstants.USERNAME)
                .setText("tv4", "订单号：" + item.getOrderId())
                .setText("tv5", "支付方式：" + item.getPayName())
                .setText("tv6", "消费时间：" + item.getDateline());
    }
}
