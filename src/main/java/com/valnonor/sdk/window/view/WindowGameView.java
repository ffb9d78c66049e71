/*
 * Switches one container between a server list and a trade list through two tabs; onClick marks
 * only the clicked tab of the two as selected, clears the container and adds the matching view.
 * The constructor clicks the server tab so it shows first, and hides the trade tab unless
 * UConstants.trade is set.
 */
package com.valnonor.sdk.window.view;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valnonor.sdk.ui.BaseView;
import com.valnonor.sdk.util.UConstants;

public class WindowGameView extends BaseView implements View.OnClickListener {
    private TextView tv_server = findViewById("tv_server");
    private TextView tv_deal = findViewById("tv_deal");
    private TextView tv_gonglue;
    private FrameLayout container;
    private WindowServerView windowServerView;
    private WindowDealView windowDealView;

    public WindowGameView(Activity mContext, boolean isserver) {
        super(mContext);
        tv_server.setSelected(true);
        tv_server.setOnClickListener(this);
        tv_deal.setOnClickListener(this);
        container = findViewById("container");
        windowServerView = new WindowServerView(mContext);
        tv_server.performClick();
        tv_deal.setVisibility(UConstants.trade?View.VISIBLE:View.GONE);
    }

    @Override
    protected String getLayoutId() {
        return "valnonor_winview_game";
    }

    @Override
    public void onClick(View view) {
        tv_server.setSelected(view == tv_server);
        tv_deal.setSelected(view == tv_deal);
        container.removeAllViews();
        if (view == tv_deal) {
            if (windowDealView == null) {
                // The trade view is created once and reused, so its loaded pages are kept.
                windowDealView = new WindowDealView(mContext);
            }
            container.addView(windowDealView.getRootView());
        }
        if (view == tv_server) {
            // A new server view is built on every click, so its schedule list and tip are
            // requested again each time.
            container.addView(new WindowServerView(mContext).getRootView());
        }
    }
}
