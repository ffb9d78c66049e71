/*
 * Lists gifts page by page and lets the user claim or view them: getData loads pages into the
 * adapter, and the "tv_get" button on a row either claims the gift through getGift or, once a code
 * is present, shows it in a dialog with a copy button. A successful claim resets the page counter
 * to 1 and reloads, so the list is replaced with fresh data, and then notifies the listener passed
 * in by the caller.
 */
package com.valnonor.sdk.window.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.valnonor.sdk.adapter.BaseListViewAdapter;
import com.valnonor.sdk.adapter.GiftAdapter;
import com.valnonor.sdk.domain.GiftReceiveResult;
import com.valnonor.sdk.domain.GiftResult;
import com.valnonor.sdk.domain.OnDataChangeListener;
import com.valnonor.sdk.ui.BaseDialog;
import com.valnonor.sdk.ui.BaseView;
import com.valnonor.sdk.util.NetWork;
import com.valnonor.sdk.util.Util;
import com.valnonor.sdk.util.ValnonorCallback;

public class WindowGiftView extends BaseView {
    GiftAdapter giftAdapter;
    /**
     * Next page to request; advanced only after a successful load, so a failed page is retried on
     * the next load-more.
     */
    int page = 1;
    OnDataChangeListener onDataChangeListener;
    public WindowGiftView(Activity mContext,OnDataChangeListener onDataChangeListener) {
        super(mContext);
        this.onDataChangeListener=onDataChangeListener;
        initLv();
        getData();
    }

    private void initLv() {
        giftAdapter = new GiftAdapter();
        ListView listView = findViewById("lv");
        listView.setAdapter(giftAdapter);
        giftAdapter.setOnLoadMoreListener(listView, new BaseListViewAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getData();
            }
        });
        giftAdapter.addChildClickViewIds("tv_get");
        giftAdapter.setOnItemChildClickListener(new BaseListViewAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseListViewAdapter adapter, View view, int position) {
                // With an empty code, the tap requests the gift; with a code, it opens a dialog
                // showing the code, content and usage text.
                if (TextUtils.isEmpty(giftAdapter.getItem(position).getCode())){
                    getGift(position);
                }else {
                    new BaseDialog(mContext).setContentView("valnonor_gift_re_dialog")
                            .setText("code",giftAdapter.getItem(position).getCode())
                            .setText("content",giftAdapter.getItem(position).getContent())
                            .setText("use",giftAdapter.getItem(position).getHowToUser())
                            .setClickListener("copy", new BaseDialog.DialogClickListener() {
                                @Override
                                public void onClick(BaseDialog dialog, View view) {
                                    // Copies the code of the row at the tapped position and closes
                                    // the dialog.
                                    Util.copy(mContext,giftAdapter.getItem(position).getCode());
                                    dialog.dismiss();
                                }
                            })
                            .show();

                }

            }
        });

    }


    private void getData() {
        NetWork.getInstance().getGiftList(page, new ValnonorCallback<GiftResult>() {
            @Override
            public void onSuccess(GiftResult response) {
                // Page 1 replaces the adapter's data, which is how the reload after a claim
                // discards older rows; later pages are appended.
                if (page == 1) {
                    giftAdapter.setNewInstance(response.getData());
                } else {
                    giftAdapter.addData(response.getData());
                }
                page++;
                // Example: current_page 2 and last_page 2 call loadMoreEnd, ending further
                // load-more requests.
                if (response.getCurrent_page() >= response.getLast_page()) {
                    giftAdapter.loadMoreEnd();
                } else {
                    giftAdapter.loadMoreComplete();
                }
            }

            @Override
            public void onFail(Exception e) {
                giftAdapter.loadMoreFail();
                netFail(e);
            }
        });
    }

    private void getGift(int position) {
        NetWork.getInstance().getGift(giftAdapter.getItem(position).getId(), new ValnonorCallback<GiftReceiveResult>() {
            @Override
            public void onSuccess(GiftReceiveResult response) {
                // The message from getB is shown whatever the outcome; only an A value of "1"
                // triggers the reload and the notification.
                toast(response.getB());

                if (response.getA().equals("1")){
                    // Resetting page before getData makes the reload fetch page 1 and replace the
                    // whole list.
                    page=1;
                    getData();
                    onDataChangeListener.onChange();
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
        return "valnonor_winview_gift";
    }
}
