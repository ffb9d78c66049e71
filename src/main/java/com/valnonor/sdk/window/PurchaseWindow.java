/*
 * Purchase dialog with three tabs, tv1 to tv3. Each tab is selected through select(), which styles
 * the buttons, swaps the body view and refreshes the balance row. Tab 0 shows PtbView with the
 * "platform" balance. Tab 1 shows a VoucherView, built on first use, and hides the balance row.
 * Tab 2 adds no body view and shows the "welfare" balance. tv_record opens the record list.
 */
package com.valnonor.sdk.window;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valnonor.sdk.domain.BalanceResult;
import com.valnonor.sdk.domain.OnDataChangeListener;
import com.valnonor.sdk.util.NetWork;
import com.valnonor.sdk.util.ValnonorCallback;
import com.valnonor.sdk.window.view.PtbView;
import com.valnonor.sdk.window.view.VoucherView;

import java.util.ArrayList;
import java.util.List;

public class PurchaseWindow extends BaseWindow {
    public PurchaseWindow(Context context) {
        super(context, 600);
    }

    /**
     * List index equals tab position, and select() and getBalance() both rely on it.
     */
    private List<TextView> btns;
    private PtbView ptbView;
    private VoucherView voucherView;
    private PtbView flbView;
    private FrameLayout body;

    @Override
    protected void init() {
        btns = new ArrayList<>();
        btns.add(findViewById("tv1"));
        btns.add(findViewById("tv2"));
        btns.add(findViewById("tv3"));
        body = findViewById("body");
        // mContext is cast to Activity, so this window must be created with an Activity context.
        ptbView = new PtbView((Activity) mContext, new OnDataChangeListener() {
            @Override
            public void onChange() {
                // Re-requests only the platform balance; the reply is shown only if tab 0 is still
                // selected.
                getBalance(0);
            }
        });
        // Shows the first tab before the click listeners are attached.
        select(0);

        for (int i = 0; i < btns.size(); i++) {
            final int finalI = i;
            btns.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(finalI);
                }
            });
        }
        findViewById("tv_record").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PtbRecordWindow(mContext);
            }
        });

    }

    private void select(int position) {
        for (int i = 0; i < btns.size(); i++) {
            if (i == position) {
                btns.get(i).setSelected(true);
                btns.get(i).setTypeface(Typeface.DEFAULT_BOLD);
                btns.get(i).setTextColor(Color.parseColor("#333333"));
            } else {
                btns.get(i).setSelected(false);
                btns.get(i).setTypeface(Typeface.DEFAULT);
                btns.get(i).setTextColor(Color.parseColor("#666666"));
            }
        }
        // The body is emptied first, so tab 2, which adds nothing, shows an empty body.
        body.removeAllViews();
        if (position == 0) {
            body.addView(ptbView.getRootView());
        } else if (position == 1) {
            if (voucherView==null){
                voucherView = new VoucherView((Activity) mContext) ;
            }
            body.addView(voucherView.getRootView());

        }
        getBalance(position);
    }

    private void getBalance(int position) {
        // Clears the old amount so a stale value from another tab is not shown while the request
        // runs.
        setText("tv_balance", "");
        if (position == 1) {
            setGone("ll_balance", true);
        } else {
            setGone("ll_balance", false);
            // Tab 2 asks for "welfare" and tab 0 for "platform"; tab 1 never reaches here.
            String type = position == 2 ? "welfare" : "platform";
            NetWork.getInstance().getBalance(type, new ValnonorCallback<BalanceResult>() {
                @Override
                public void onSuccess(BalanceResult response) {
                    // An answer for a tab no longer selected is dropped.
                    if (!btns.get(position).isSelected()) return;
                    setText("tv_balance", "￥" + response.getC().getMoney());
                }

                @Override
                public void onFail(Exception e) {
                    netFail(e);
                }
            });
        }
    }

    @Override
    protected String getLayoutId() {
        return "valnonor_window_purchase";
    }
}
