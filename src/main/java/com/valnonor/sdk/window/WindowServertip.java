/*
 * Lists server opening and closing times. init builds the adapter while BaseWindow's constructor
 * runs, then this constructor fills it from the passed result.
 */
package com.valnonor.sdk.window;

import android.content.Context;
import android.widget.ListView;

import com.valnonor.sdk.adapter.BaseListViewAdapter;
import com.valnonor.sdk.domain.OnDataChangeListener;
import com.valnonor.sdk.domain.ServerTipsResult;

/**
 * 开服/关服提示列表
 */
public class WindowServertip extends BaseWindow {
    /**
     * Has no initialiser, so the value init() assigns during super() survives; an initialiser
     * would overwrite it after super() returns.
     */
    BaseListViewAdapter<ServerTipsResult.ListBean> adapter;

    public WindowServertip(Context context, OnDataChangeListener listener, ServerTipsResult result) {
        super(context);
        // init() runs inside super(), so the list is filled here. result is null until the tips arrive.
        adapter.setNewInstance(result == null ? null : result.getList());
    }

    @Override
    protected void init() {
        setText("tv_title", "开关服提示");
        ((ListView) findViewById("lv")).setAdapter(adapter = new BaseListViewAdapter<ServerTipsResult.ListBean>("valnonor_item_servertip") {
            @Override
            protected void convert(BaseViewHolder helper, ServerTipsResult.ListBean item) {
                // An isServerType of "1" labels the time as opening; any other value, including
                // null, labels it as closing. Game A with type 1 and time 10:00 shows
                // 【A】开服时间:10:00.
                helper.setText("tv", "【" + item.getGameName() + "】"
                        + ("1".equals(item.getIsServerType()) ? "开服时间:" : "关服时间:") + item.getServerTime());
            }
        });
    }

    @Override
    protected String getLayoutId() {
        return "valnonor_window_lv";
    }
}
