/*
 * Shows the user's vouchers in a paged list with two tabs. Picking a tab through change() resets
 * paging and reloads from page 1, and the adapter's load-more hook calls getData() for each later
 * page. page always names the next page to fetch, and each answer is checked against the tab and
 * page it was sent for before it touches the list.
 */
package com.valnonor.sdk.window.view;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valnonor.sdk.adapter.BaseListViewAdapter;
import com.valnonor.sdk.adapter.VoucherAdapter;
import com.valnonor.sdk.domain.VoucherListResult;
import com.valnonor.sdk.ui.BaseView;
import com.valnonor.sdk.util.NetWork;
import com.valnonor.sdk.util.ValnonorCallback;

public class VoucherView extends BaseView {

    VoucherAdapter listAdapter;
    TextView tv1, tv2;
    int page = 1;

    public VoucherView(Activity mContext) {
        super(mContext);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                change(v);
            }
        };
        tv1 = findViewById("tv1");
        tv2 = findViewById("tv2");
        setOnClickListener(clickListener, "tv1", "tv2");


        ListView lv = findViewById("lv");
        listAdapter = new VoucherAdapter();

        lv.setAdapter(listAdapter);

        listAdapter.setOnLoadMoreListener(lv, new BaseListViewAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getData();
            }
        });

        change(tv1);
    }

    private void change(View v) {
        tv1.setSelected(false);
        tv2.setSelected(false);
        v.setSelected(true);
        // Resetting here makes answers still in flight stale: with page 2 pending on tv1, a tap on
        // tv2 sets page to 1 and type to 0, so that answer is dropped.
        page = 1;
        listAdapter.setNewInstance(null);
        getData();
    }

    private void getData() {
        // The request type comes from the tab on screen: 1 for tv1, 0 for tv2.
        int type = findViewById("tv1").isSelected() ? 1 : 0;
        int sent = page;
        NetWork.getInstance().getVoucherList(page, type, new ValnonorCallback<VoucherListResult>() {
            @Override
            public void onSuccess(VoucherListResult response) {
                // An answer for a tab no longer selected, or for a page already replaced, is dropped.
                if (type != (tv1.isSelected() ? 1 : 0) || sent != page) return;

                // Page 1 replaces the rows, so a tab switch never mixes old rows with new; later
                // pages append.
                if (page == 1) {
                    listAdapter.setNewInstance(response.getC().getData());
                } else {
                    listAdapter.addData(response.getC().getData());
                }

                page++;

                // Load-more is switched off once the server's current page reaches its last page,
                // e.g. page 3 of 3.
                if (response.getC().getCurrent_page() >= response.getC().getLast_page()) {
                    listAdapter.loadMoreEnd();
                } else {
                    listAdapter.loadMoreComplete();
                }
            }

            @Override
            public void onFail(Exception e) {

                // page is not advanced on failure, so the next load-more asks for the same page
                // again.
                listAdapter.loadMoreFail();
                netFail(e);
            }
        });
    }


    @Override
    protected String getLayoutId() {
        return "valnonor_view_voucher";
    }
}
