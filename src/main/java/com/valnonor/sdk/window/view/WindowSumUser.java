/*
 * Hosts two tabbed pages in one container. tv_1 shows the account view (WindowUserView) and tv_2
 * shows a web page, and each tap clears the container before adding the new page. Changes reported
 * by the account view are forwarded to the caller's listener.
 */
package com.valnonor.sdk.window.view;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valnonor.sdk.domain.OnDataChangeListener;
import com.valnonor.sdk.ui.BaseView;
import com.valnonor.sdk.util.UConstants;

public class WindowSumUser extends BaseView {

    public WindowSumUser(Activity mContext, final OnDataChangeListener onDataChangeListener) {
        super(mContext);
        // The account view built here is the one shown first, and tv_1 starts selected to match
        // it.
        windowUserView = new WindowUserView(mContext, new OnDataChangeListener() {
            @Override
            public void onChange() {
                onDataChangeListener.onChange();
            }
        });
        container.addView(windowUserView.getRootView());
        tv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                container.removeAllViews();
                // Each tap builds a fresh account view, so its user data and messages load again
                // instead of reusing windowUserView.
                container.addView(new WindowUserView(mContext, new OnDataChangeListener() {
                    @Override
                    public void onChange() {
                        onDataChangeListener.onChange();
                    }
                }).getRootView());
                tv_1.setSelected(true);
                tv_2.setSelected(false);
            }
        });
        tv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                container.removeAllViews();
                container.addView(new WebView(mContext, UConstants.BASE_URL2 + "dist/new-vip").getRootView());
                tv_2.setSelected(true);
                tv_1.setSelected(false);
            }
        });
        tv_1.setSelected(true);
    }

    @Override
    protected String getLayoutId() {
        return "valnonor_window_sum_userview";
    }

    /**
     * Field initializers run after super(mContext) returns and before the constructor body, so
     * these views are already found when the listeners above are attached to them.
     */
    TextView tv_1 = findViewById("tv_1");
    TextView tv_2 = findViewById("tv_2");
    private FrameLayout container = findViewById("container");
    private WindowUserView windowUserView;

}
