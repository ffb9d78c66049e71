/*
 * Shows the wallet records as a paged list. init() sets an adapter and asks for page 1. The
 * adapter's load-more callback asks for the next page. Each successful reply either replaces or
 * extends the list, then ends or reopens load-more by comparing the current and last page numbers.
 */
package com.valnonor.sdk.window;

import android.content.Context;
import android.widget.ListView;

import com.valnonor.sdk.adapter.BaseListViewAdapter;
import com.valnonor.sdk.adapter.PtbRecordAdapter;
import com.valnonor.sdk.domain.PtbRecordResult;
import com.valnonor.sdk.util.NetWork;
import com.valnonor.sdk.util.ValnonorCallback;

public class PtbRecordWindow extends BaseWindow {
    public PtbRecordWindow(Context context) {
        super(context, 600);
    }

    PtbRecordAdapter listAdapter;
    /**
     * The next page to request; it only moves forward after a successful reply.
     */
    int page = 1;

    @Override
    protected void init() {
        page = 1;
        setText("tv_title", "钱包记录");
        final ListView lv = findViewById("lv");
        lv.setAdapter(listAdapter = new PtbRecordAdapter());
        listAdapter.setOnLoadMoreListener(lv, new BaseListViewAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getData();
            }
        });
        getData();
    }

    private void getData() {
        NetWork.getInstance().getPtbRecord(page, new ValnonorCallback<PtbRecordResult>() {
            @Override
            public void onSuccess(PtbRecordResult response) {
                // Page 1 replaces the list and later pages are appended; page++ then points at the
                // following page.
                if (page == 1) {
                    listAdapter.setNewInstance(response.getC().getData());
                } else {
                    listAdapter.addData(response.getC().getData());
                }
                page++;
                // 是否结束加载更多
                if (response.getC().getCurrent_page() >= response.getC().getLast_page()) {
                    listAdapter.loadMoreEnd();
                } else {
                    listAdapter.loadMoreComplete();
                }
            }

            @Override
            public void onFail(Exception e) {
                // The page number is not advanced here, so the next load-more attempt requests the
                // same page again.
                listAdapter.loadMoreFail();
                netFail(e);
            }
        });
    }

    @Override
    protected String getLayoutId() {
        return "valnonor_window_lv";
    }
}
