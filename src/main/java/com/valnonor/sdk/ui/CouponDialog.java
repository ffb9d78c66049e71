/*
 * Coupon-choice dialog shown as a bottom sheet: full width, 500 dp tall in portrait and full
 * height in landscape. The back button reports a null selection to the listener before dismissing.
 * tv_coupon calls Util.toBox with 9 and then dismisses.
 */
package com.valnonor.sdk.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.valnonor.sdk.domain.CouponBean;
import com.valnonor.sdk.util.DimensionUtil;
import com.valnonor.sdk.util.Util;

public class CouponDialog extends BaseDialog {

    private onSelectListener onSelectListener;
    private String price;

    /**
     * The listener must be non-null, because the back button calls it directly.
     */
    public CouponDialog(Context context,String price, final onSelectListener onSelectListener) {
        super(context);
        setContentView("valnonor_dialog_coupon");

        // The window size is set first and the bottom gravity afterwards, so the sheet hugs the
        // bottom edge.
        layoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, portrait ? DimensionUtil.dp2px(context, 500) : ViewGroup.LayoutParams.MATCH_PARENT));
        gravity(Gravity.BOTTOM);

        this.price = price;
        this.onSelectListener = onSelectListener;
        findViewById("tv_back").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing null tells the listener that no coupon was chosen.
                onSelectListener.onSelect(null);
                dismiss();
            }
        });

        findViewById("tv_coupon").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.toBox(mContext,9);
                dismiss();
            }
        });

        getData();
    }


    private void getData() {

    }

    public interface onSelectListener {
        void onSelect(CouponBean couponBean);
    }
}
