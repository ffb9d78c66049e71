/*
 * Shows the player's messages in a paged list. init binds the rows, wires load-more and row
 * clicks, then fetches page 1. getData requests the current page and, on success, replaces or
 * appends rows and advances page; the adapter's load-more state then either ends or allows another
 * request. Tapping an unread row marks it read on the server, clears its dot locally and notifies
 * the OnDataChangeListener.
 */
package com.valnonor.sdk.window;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.valnonor.sdk.adapter.BaseListViewAdapter;
import com.valnonor.sdk.domain.MessageResult;
import com.valnonor.sdk.domain.OnDataChangeListener;
import com.valnonor.sdk.domain.Result;
import com.valnonor.sdk.util.NetWork;
import com.valnonor.sdk.util.ValnonorCallback;

/**
 * 消息列表，滑到底部加载下一页，点一条标记已读
 */
public class WindowMessageView extends BaseWindow {
    /**
     * Assigned after super() returns, so it is still null during init(); only the click callback
     * reads it, which happens later.
     */
    OnDataChangeListener onDataChangeListener;
    BaseListViewAdapter<MessageResult.DataBean> adapter;
    /**
     * The next page to request, starting at 1.
     */
    int page;

    public WindowMessageView(Context context, OnDataChangeListener onDataChangeListener) {
        super(context, 600);
        this.onDataChangeListener = onDataChangeListener;
    }

    @Override
    protected void init() {
        // Fields are set here, not by initialisers: init() runs inside super().
        page = 1;
        setText("tv_title", "消息");
        ListView lv = findViewById("lv");
        lv.setAdapter(adapter = new BaseListViewAdapter<MessageResult.DataBean>("valnonor_item_message") {
            @Override
            protected void convert(BaseViewHolder helper, MessageResult.DataBean item) {
                // The v_dot marker is hidden only when isRead equals 1; any other value shows it.
                helper.setText("tv_title", item.getTitle())
                        .setText("tv_time", item.getTime())
                        .setText("tv_content", item.getContent())
                        .setGone("v_dot", item.getIsRead() == 1);
            }
        });
        // Reaching the end of the list calls getData, which uses the page value already advanced
        // by the last success.
        adapter.setOnLoadMoreListener(lv, new BaseListViewAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getData();
            }
        });
        adapter.setOnItemClickListener(new BaseListViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseListViewAdapter a, View view, int position) {
                final MessageResult.DataBean item = adapter.getItem(position);
                // Rows already read make no request.
                if (item.getIsRead() == 1) return;
                NetWork.getInstance().readMessage(item.getId(), new ValnonorCallback<Result>() {
                    @Override
                    public void onSuccess(Result response) {
                        // Only a response whose getZ() is 1 updates the row; any other value shows
                        // getB() as a toast.
                        if (response.getZ() == 1) {
                            // The item is changed in place and the adapter redrawn, so the dot
                            // disappears without reloading the list.
                            item.setIsRead(1);
                            adapter.notifyDataSetChanged();
                            onDataChangeListener.onChange();
                        } else {
                            toast(response.getB());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        netFail(e);
                    }
                });
            }
        });
        getData();
    }

    private void getData() {
        NetWork.getInstance().getMessageList(page, new ValnonorCallback<MessageResult>() {
            @Override
            public void onSuccess(MessageResult response) {
                // Page 1 replaces the rows, later pages append; page moves only on success.
                if (page == 1) {
                    adapter.setNewInstance(response.getData());
                } else {
                    adapter.addData(response.getData());
                }
                // After page 1 succeeds, page becomes 2 and the next load-more asks for page 2; a
                // failure leaves page unchanged, so the next attempt fetches the same page again.
                page++;
                // Current page 3 of last page 3 calls loadMoreEnd and stops further requests;
                // current page 2 of 3 keeps load-more open.
                if (response.getCurrent_page() >= response.getLast_page()) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
            }

            @Override
            public void onFail(Exception e) {
                // The adapter is told the load failed, and page stays where it was.
                adapter.loadMoreFail();
                netFail(e);
            }
        });
    }

    @Override
    protected String getLayoutId() {
        // Shares the valnonor_window_lv layout with WindowServertip; both rely on its tv_title and
        // lv views.
        return "valnonor_window_lv";
    }
}
