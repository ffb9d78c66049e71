/*
 * Lists payment methods with an icon, a name and an optional balance, and keeps selection in each
 * item's own selected flag rather than in a stored index. select clears every flag, marks the
 * chosen item, then also marks a partner channel: coupon and welfare pair with each other,
 * platform pairs with the first channel starting with "ali", and channels starting with "ali" or
 * "wx" pair with the first starting with "platform". getSelectItem reads back the lowest selected
 * index.
 */
package com.valnonor.sdk.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.valnonor.sdk.domain.PayDataResult;
import com.valnonor.sdk.util.Util;

public class PayWayAdapter extends BaseListViewAdapter<PayDataResult.DataData.PaymentData> {
    public PayWayAdapter() {
        super("valnonor_item_pay");
    }

    @Override
    protected void convert(BaseViewHolder helper, PayDataResult.DataData.PaymentData item) {
        Util.loadImage(item.getIcon(), (ImageView) helper.getView("iv_icon"), 0);
        helper
                .setText("tv_name", item.getName())
                .setText("tv_balance",TextUtils.isEmpty(item.getBalance())? "":"（余额："+ item.getBalance()+"）")
                .setSelected("iv", item.isSelected())
                ;
    }

    /**
     * Pairing can leave two items selected, and the lower index wins: with coupon at 1 and welfare
     * at 3, the result is 1. When nothing is selected the result is 0, not -1.
     */
    public int getSelectPosition() {
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).isSelected()) return i;
        }
        return 0;
    }

    /**
     * 选择支付方式
     */
    public void select(int position) {
        // Clearing first ensures that only the new choice and its partner end up selected.
        // position must be a valid index into the data.
        for (int i = 0; i < getData().size(); i++) {
            getData().get(i).setSelected(false);
        }
        getData().get(position).setSelected(true);

        // Each channel must be non-null, because equals and startsWith are called on it directly.
        if (getData().get(position).getChannel().equals("coupon")){
            selectAlso(lookup("welfare"));
        }

        if (getData().get(position).getChannel().equals("welfare")){
            selectAlso(lookup("coupon"));
        }

        if (getData().get(position).getChannel().equals("platform")){
            selectAlso(lookupPrefix("ali"));
        }

        if (getData().get(position).getChannel().startsWith("ali")){
            selectAlso(lookupPrefix("platform"));
        }

        if (getData().get(position).getChannel().startsWith("wx")){
            selectAlso(lookupPrefix("platform"));
        }

        // Rows are redrawn so that every cleared and newly set flag shows up.
        notifyDataSetChanged();
    }

    public PayDataResult.DataData.PaymentData getSelectItem() {
        // Returns null only when there is no data list at all.
        if (getData() != null) return getItem(getSelectPosition());
        return null;
    }

    /**
     * 同时选中配套的支付方式（列表中没有时不选）
     */
    private void selectAlso(int position) {
        // A lookup result of -1 means the partner channel isn't in the list, so nothing more is
        // selected.
        if (position >= 0) getData().get(position).setSelected(true);
    }

    private int lookup(String channel) {
        int i;
        for (i = 0; i < getData().size(); ++i)
            if (getData().get(i).getChannel().equals(channel)) return i;
        return -1;
    }

    private int lookupPrefix(String prefix) {
        int i;
        // Returns the first match in list order, so with several "ali…" channels only the earliest
        // one is paired.
        for (i = 0; i < getData().size(); ++i)
            if (getData().get(i).getChannel().startsWith(prefix)) return i;
        return -1;
    }

}
