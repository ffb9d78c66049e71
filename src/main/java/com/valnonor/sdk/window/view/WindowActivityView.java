/*
 * Lists news items of one type, fixed at construction, in a paged list. getData() asks NetWork for
 * the page held in page; each success fills or extends the adapter, advances page and tells the
 * adapter whether more pages exist. The adapter's load-more hook keeps calling getData() until the
 * last page. Tapping an item opens its URL in a web view under its title.
 */
package com.valnonor.sdk.window.view;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.valnonor.sdk.adapter.BaseListViewAdapter;
import com.valnonor.sdk.adapter.StrategyAdapter;
import com.valnonor.sdk.domain.StrategyResult;
import com.valnonor.sdk.ui.BaseView;
import com.valnonor.sdk.util.NetWork;
import com.valnonor.sdk.util.Util;
import com.valnonor.sdk.util.ValnonorCallback;

class WindowActivityView extends BaseView {

    StrategyAdapter strategyAdapter;
    int page = 1;
    int type = 0;

    public WindowActivityView(Activity mContext, int type) {
        super(mContext);
        this.type = type;


        strategyAdapter = new StrategyAdapter();

        ListView lv = findViewById("lv");
        lv.setAdapter(strategyAdapter);

        strategyAdapter.setOnLoadMoreListener(lv, new BaseListViewAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getData();
            }
        });

        strategyAdapter.setOnItemClickListener(new BaseListViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseListViewAdapter adapter, View view, int position) {
                // Appends "&sdkos=ios" to the stored URL, so it expects that URL to already carry
                // a query string.
                Util.openWeb(mContext, strategyAdapter.getItem(position).getTitle(), strategyAdapter.getItem(position).getUrl() + "&sdkos=ios");
            }
        });

        getData();
    }

    private void getData() {
        NetWork.getInstance().getNews(type, page, new ValnonorCallback<StrategyResult>() {
            @Override
            public void onSuccess(StrategyResult response) {

                // Page 1 replaces the adapter's rows; later pages append.
                if (page == 1) {
                    strategyAdapter.setNewInstance(response.getList());
                } else {
                    strategyAdapter.addData(response.getList());
                }
                page++;
                // For example, getCurrent() 2 with getPageCount() 5 keeps load-more on, while 5 of
                // 5 ends it.
                if (response.getCurrent() >= response.getPageCount()) {
                    strategyAdapter.loadMoreEnd();
                } else {
                    strategyAdapter.loadMoreComplete();
                }
            }

            @Override
            public void onFail(Exception e) {
                // page stays put on failure, so a retry fetches the same page.
                strategyAdapter.loadMoreFail();
                netFail(e);
            }
        });
    }


    @Override
    protected String getLayoutId() {
        return "valnonor_winview_activity";
    }
}
