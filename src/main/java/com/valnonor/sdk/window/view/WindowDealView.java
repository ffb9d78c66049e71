/*
 * Shows a paged list of trade entries: the constructor wires the list adapter, then requests the
 * first page, and each load-more request from the adapter fetches the next page through the same
 * getData method. The shared page counter decides whether a response replaces or extends the list,
 * and it only advances on success, so a failed page is requested again on the next load-more.
 * Tapping an item passes its id under "role_id" in a Bundle to Util.toBox; the "iv" view calls
 * Util.toBox with 10.
 */
package com.valnonor.sdk.window.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.valnonor.sdk.adapter.BaseListViewAdapter;
import com.valnonor.sdk.adapter.TradeAdapter;
import com.valnonor.sdk.domain.TradeResult;
import com.valnonor.sdk.ui.BaseView;
import com.valnonor.sdk.util.NetWork;
import com.valnonor.sdk.util.Util;
import com.valnonor.sdk.util.ValnonorCallback;

public class WindowDealView extends BaseView {
    TradeAdapter listAdapter;

    public WindowDealView(Activity mContext) {
        super(mContext);
        // initLv must run before getData, because the response callback writes into listAdapter.
        initLv();
        findViewById("iv").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.toBox(mContext,10);
            }
        });
        getData();
    }

    private void initLv() {
        listAdapter = new TradeAdapter();
        ListView listView = findViewById("lv");
        listView.setAdapter(listAdapter);
        listAdapter.setOnLoadMoreListener(listView, new BaseListViewAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getData();
            }
        });

        listAdapter.setOnItemClickListener(new BaseListViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseListViewAdapter adapter, View view, int position) {
                Bundle bundle=new Bundle();
                // The id is turned into a String by appending an empty string.
                bundle.putString("role_id",listAdapter.getItem(position).getId()+"");
                Util.toBox(mContext,bundle);
            }
        });
    }

    /**
     * Next page to request; starts at 1 and is only incremented after a successful response.
     */
    int page=1;
    private void getData() {
        NetWork.getInstance().getTradeList(page, new ValnonorCallback<TradeResult>() {
            @Override
            public void onSuccess(TradeResult response) {
                if (page==1){
                    listAdapter.setNewInstance(response.getData());
                }else {
                    listAdapter.addData(response.getData());
                }
                page++;
                // Example: with last_page 3, the third successful load leaves page at 4 and calls
                // loadMoreEnd, so the adapter stops asking for more.
                if (response.getCurrent_page()>=response.getLast_page()){
                    listAdapter.loadMoreEnd();
                }else {
                    listAdapter.loadMoreComplete();
                }
            }

            @Override
            public void onFail(Exception e) {
                listAdapter.loadMoreFail();
                netFail(e);
            }
        });
    }

    @Override
    protected String getLayoutId() {
        return "valnonor_winview_deal";
    }
}
