/*
 * Binds coupon entries to list rows, filling amount, condition, game name, expiry, tag and
 * description, and showing or hiding row parts from each item's flags. The public gray flag is
 * checked on every bind: when set, the row is drawn through a hardware layer whose paint carries a
 * zero-saturation color filter, so it appears in grayscale.
 */
package com.valnonor.sdk.adapter;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;

import com.valnonor.sdk.domain.CouponBean;

public class CouponAdapter extends BaseListViewAdapter<CouponBean> {
    /**
     * Read on each bind, so a change only affects rows bound after it.
     */
    public boolean gray = false;

    public CouponAdapter() {
        super("valnonor_window_coupon_item");
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponBean item) {
        helper.getView("iv_more").setRotation(item.isSelected()?180:0);
        // setGone gets true for iv_more when the description is empty, and for tv_get whenever
        // getIsReceived is nonzero.
        helper.setText("tv_money",item.getAmount())
                .setText("tv_limit",item.getConditionStr())
                .setText("tv_name",item.getGameName())
                .setText("tv_time",item.getEnd()+"到期")
                .setText("tv_day",item.getTag())
                .setText("tv_more",item.getDesc())
                .setGone("tv_day",TextUtils.isEmpty(item.getTag()))
                .setGone("iv_used",!item.getIsUse())
                .setGone("tv_more",!item.isSelected())
                .setGone("iv_more",TextUtils.isEmpty(item.getDesc()))
                .setGone("tv_get",item.getIsReceived()!=0)
        ;

        if (gray) {
            // 灰色效果
            ColorMatrix matrix = new ColorMatrix();
            // Saturation 0 maps every color to a gray of the same luminance.
            matrix.setSaturation(0);
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(matrix);
            Paint paint = new Paint();
            paint.setColorFilter(colorFilter);
            helper.getConvertView().setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        } else {
            // A plain Paint with no filter replaces any gray paint that the row view may still
            // hold from an earlier bind with gray set.
            Paint paint = new Paint();
            helper.getConvertView().setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        }
    }
}
