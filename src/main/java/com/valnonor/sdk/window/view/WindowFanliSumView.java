/*
 * Hosts four tabbed sub-views in one container and swaps them on click: onClick clears the
 * container and every tab selection, marks the clicked tab, and adds that tab's view. The coupon
 * view is built in the constructor and the others on first selection, and all are then kept, so a
 * tab's loaded state survives switching away and back. Both constructors pick the starting tab by
 * calling performClick, which goes through the same onClick path via the click listener registered
 * on the four tabs.
 */
package com.valnonor.sdk.window.view;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnonor.sdk.domain.OnDataChangeListener;
import com.valnonor.sdk.ui.BaseView;
import com.valnonor.sdk.util.UConstants;

public class WindowFanliSumView extends BaseView implements View.OnClickListener {
    /**
     * Field initializers run after super(mContext) returns and before the constructor body, so
     * these lookups happen once, at construction.
     */
    private TextView tv_activity = findViewById("tv_activity");
    private TextView tv_gift = findViewById("tv_gift");
    private TextView tv_coupon = findViewById("tv_coupon");
    private RelativeLayout re_fuli = findViewById("re_fuli");
    private TextView tv_fuli = findViewById("tv_fuli");

    private FrameLayout container;
    private WindowCouponView windowCouponView;
    private WindowGiftView windowGiftView;
    private WindowActivityView windowActivityView;
    private WindowWelfareView windowWelfareView;
    OnDataChangeListener onDataChangeListener;


    public WindowFanliSumView(Activity mContext, OnDataChangeListener dataChangeListener) {
        super(mContext);
        setOnClickListener(this, "tv_coupon", "tv_gift", "tv_activity","tv_fuli");
        container = findViewById("container");
        // Wraps the caller's listener; the coupon and gift views both receive this wrapper, so
        // their changes reach the caller.
        this.onDataChangeListener=new OnDataChangeListener() {
            @Override
            public void onChange() {
                dataChangeListener.onChange();
            }
        };
        windowCouponView = new WindowCouponView(mContext,onDataChangeListener);
        // The click below clears the container again, so the activity or welfare view ends up
        // shown; the coupon view stays stored in its field for later use.
        container.addView(windowCouponView.getRootView());
        tv_coupon.setSelected(true);
        if (UConstants.fulishow){
            tv_fuli.performClick();
        }else {
            tv_activity.performClick();
        }


    }

    public WindowFanliSumView(Activity mContext, OnDataChangeListener dataChangeListener,boolean gift) {
        super(mContext);
        setOnClickListener(this, "tv_coupon", "tv_gift", "tv_activity", "tv_fuli");
        container = findViewById("container");
        this.onDataChangeListener=new OnDataChangeListener() {
            @Override
            public void onChange() {
                dataChangeListener.onChange();
            }
        };
        windowCouponView = new WindowCouponView(mContext,onDataChangeListener);
        container.addView(windowCouponView.getRootView());
        tv_coupon.setSelected(true);
        // The gift flag wins over UConstants.fulishow; with neither set, the coupon tab is
        // clicked, which clears the container and adds the coupon view back.
        if (gift){
            tv_gift.performClick();
        }else if (UConstants.fulishow){
            tv_fuli.performClick();
        }else {
            tv_coupon.performClick();
        }
    }

    @Override
    protected String getLayoutId() {
        return "valnonor_winview_fanli_sum_view";
    }

    @Override
    public void onClick(View v) {
        container.removeAllViews();
        tv_activity.setSelected(false);
        tv_gift.setSelected(false);
        tv_coupon.setSelected(false);
        tv_fuli.setSelected(false);
        v.setSelected(true);
        if (v == tv_coupon) {
            container.addView(windowCouponView.getRootView());
        } else if (v == tv_gift) {
            if (windowGiftView == null) {
                windowGiftView = new WindowGiftView(mContext,onDataChangeListener);
            }
            container.addView(windowGiftView.getRootView());
        } else if (v == tv_activity) {
            if (windowActivityView == null) {
                // The activity view is created with the argument 0.
                windowActivityView = new WindowActivityView(mContext, 0);
            }
            container.addView(windowActivityView.getRootView());
        }else if (v == tv_fuli) {
            if (windowWelfareView == null) {
                // The welfare view gets an empty listener, so its changes are not forwarded to the
                // caller.
                windowWelfareView = new WindowWelfareView(mContext, new OnDataChangeListener() {
                    @Override
                    public void onChange() {

                    }
                });
            }
            container.addView(windowWelfareView.getRootView());

        }
    }

}
