/*
 * Shows coupons in three status tabs, with a card banner and controls to claim one coupon or all
 * of them. select() records the tab in status, greys the adapter's rows on tab 3 and loads that
 * tab's list; the list view's height is then set by hand from its rows. Claims go to NetWork, and
 * on success the owner is told through onDataChangeListener and the current tab reloads. The
 * constructor also fetches the user's mobile number, which the claim path hands to PhoneWindow
 * when the server reports no bound phone.
 */
package com.valnonor.sdk.window.view;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valnonor.sdk.adapter.BaseListViewAdapter;
import com.valnonor.sdk.adapter.CouponAdapter;
import com.valnonor.sdk.domain.CouponListResult;
import com.valnonor.sdk.domain.OnDataChangeListener;
import com.valnonor.sdk.domain.Result;
import com.valnonor.sdk.domain.WindowResult;
import com.valnonor.sdk.ui.BaseView;
import com.valnonor.sdk.util.MResource;
import com.valnonor.sdk.util.NetWork;
import com.valnonor.sdk.util.UConstants;
import com.valnonor.sdk.util.Util;
import com.valnonor.sdk.util.ValnonorCallback;
import com.valnonor.sdk.window.PhoneWindow;

public class WindowCouponView extends BaseView implements View.OnClickListener {


    /**
     * Tab number 1 to 3, sent as the status for getCouponList and used to drop answers for a tab
     * left meanwhile.
     */
    private int status = 1;
    private TextView tv1, tv2, tv3;
    ListView lv;
    private CouponAdapter couponAdapter;
    private String phone;
    private String bind;
    OnDataChangeListener onDataChangeListener;

    public WindowCouponView(Activity mContext, OnDataChangeListener onDataChangeListener) {
        super(mContext);

        this.onDataChangeListener = onDataChangeListener;

        tv1 = findViewById("tv1");
        tv2 = findViewById("tv2");
        tv3 = findViewById("tv3");
        setOnClickListener(this, "tv1", "tv2", "tv3", "tv_get");

        initLv();
        ((TextView) findViewById("tr_name")).setText("小号：" + UConstants.SUB_NAME);

        select(1);
        getphone();
    }

    private void initLv() {
        lv = findViewById("lv");
        couponAdapter = new CouponAdapter();
        lv.setAdapter(couponAdapter);
        // Only these two child views raise onItemChildClick; the handler tells them apart by
        // resolving their ids by name.
        couponAdapter.addChildClickViewIds("tv_get", "iv_more");
        couponAdapter.setOnItemChildClickListener(new BaseListViewAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseListViewAdapter adapter, View view, int position) {
                if (view.getId() == MResource.getViewId(mContext, "tv_get")) {
                    getCoupon(position);
                } else if (view.getId() == MResource.getViewId(mContext, "iv_more")) {
                    // Flips the item's selected flag, then redraws the rows and resizes the list
                    // to their new measured heights.
                    couponAdapter.getItem(position).setSelected(!couponAdapter.getItem(position).isSelected());

                    couponAdapter.notifyDataSetChanged();
                    setListHeight(couponAdapter.getData().size());
                }

            }
        });

    }

    private void getData() {
        int sent = status;
        NetWork.getInstance().getCouponList(status, new ValnonorCallback<CouponListResult>() {
            @Override
            public void onSuccess(CouponListResult response) {
                // An answer for a tab no longer selected is dropped.
                if (sent != status) return;
                // Card type 1 picks the first banner text and Util.toBox with 7 for tv_open; any
                // other type picks the second text and 8.
                boolean isMoneyCard = response.getC().getType() == 1;
                setText("tv_card", isMoneyCard ? "省钱卡天天领福利币" : "月卡天天领优惠券");

                // The listener is replaced on each load, so it follows the card type of the latest
                // answer.
                findViewById("tv_open").setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Util.toBox(mContext, isMoneyCard ? 7 : 8);
                    }
                });
                // The height is set after the adapter holds the new list, since setListHeight
                // measures the adapter's rows.
                couponAdapter.setNewInstance(response.getC().getList());
                setListHeight(response.getC().getList().size());
            }

            @Override
            public void onFail(Exception e) {
                netFail(e);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == tv1) {
            select(1);
        } else if (v == tv2) {
            select(2);

        } else if (v == tv3) {
            select(3);

        } else if (v == findViewById("tv_get")) {
            getAllCoupon();
        }
    }

    private void select(int position) {
        // Tab 3 rows are drawn grey; the flag is set before getData so it is in place when the new
        // rows arrive.
        couponAdapter.gray = position == 3;
        tv1.setSelected(position == 1);
        tv2.setSelected(position == 2);
        tv3.setSelected(position == 3);
        tv1.setTypeface(position == 1 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        tv2.setTypeface(position == 2 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        tv3.setTypeface(position == 3 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);

        status = position;
        getData();
    }


    /**
     * 动态计算listview 高度
     */
    private void setListHeight(int num) {
        // Gives the list a fixed height equal to all its rows, each measured with unspecified size
        // (measure(0, 0)), plus 16dp per row minus 1 pixel.
        ViewGroup.LayoutParams params = lv.getLayoutParams();
        int totalHeight = 0;
        for (int i = 0, len = couponAdapter.getCount(); i < len; i++) {
            View listItem = couponAdapter.getView(i, null, lv);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        if (num == 0) {
            params.height = 0;
        } else {
            // Example at density 2: three rows of 100px give 300 + 32 × 3 - 1 = 395px. With num 0
            // the list collapses to zero height.
            params.height = totalHeight + Util.dpToPx(mContext, 16) * num - 1;
        }
        lv.setLayoutParams(params);

    }



    private void getCoupon(int position) {
        NetWork.getInstance().getCoupon(couponAdapter.getItem(position).getId(), new ValnonorCallback<Result>() {
            @Override
            public void onSuccess(Result response) {

                toast(response.getB());
                if (response.getZ() == 1) {
                    // On success the owner is told first, then the current tab reloads.
                    onDataChangeListener.onChange();
                    getData();
                } else if (response.getZ() == -2) {//未绑定手机号
                    // A code of -2 opens PhoneWindow with the number from getphone(); if that
                    // request has not yet succeeded, phone is still null.
                    new PhoneWindow(mContext, phone);
                } 
            }

            @Override
            public void onFail(Exception e) {
                netFail(e);
            }
        });
    }

    private void getphone() {
        NetWork.getInstance().getMainWindowData(new ValnonorCallback<WindowResult>() {
            @Override
            public void onSuccess(WindowResult response) {

                phone = response.getC().getUinfo().getMobile();
                bind = TextUtils.isEmpty(phone) ? "未绑定" : "已绑定";
            }

            @Override
            public void onFail(Exception e) {
                netFail(e);
            }
        });
    }

    private void getAllCoupon() {
        NetWork.getInstance().getAllCoupon(new ValnonorCallback<Result>() {
            @Override
            public void onSuccess(Result response) {
                toast(response.getB());
                // Only code 1 refreshes; any other code just shows the server's message.
                if (response.getZ() == 1) {
                    onDataChangeListener.onChange();

                    getData();
                }
            }

            @Override
            public void onFail(Exception e) {
                netFail(e);
            }
        });
    }

    @Override
    protected String getLayoutId() {
        return "valnonor_winview_coupon";
    }
}
