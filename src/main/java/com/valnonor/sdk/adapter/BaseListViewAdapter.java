/*
 * Generic ListView adapter for rows described by a layout name. Subclasses fill each row in
 * convert through BaseViewHolder, which finds child views by resource name and caches them.
 * getView inflates and tags a row once, reuses it through the tag afterwards, and rebinds child
 * click listeners on each bind. Paging works as a small state machine: scrolling to the last row
 * sets loading and asks for more. loadMoreComplete, loadMoreFail or loadMoreEnd must then be
 * called to allow or stop the next request, and setNewInstance resets both flags.
 */
package com.valnonor.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valnonor.sdk.util.MResource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * ListView 通用适配器：按名字找控件，条目点击、子控件点击、滑到底部加载更多
 */
public abstract class BaseListViewAdapter<T> extends BaseAdapter {
    private final String layoutName;
    /**
     * Never null, because setData replaces a null list with an empty one.
     */
    private List<T> data = new ArrayList<>();
    private final Set<String> childClickViewIds = new LinkedHashSet<>();
    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;
    private RequestLoadMoreListener loadMoreListener;
    // 正在加载 / 已无更多
    private boolean loading, loadEnd;

    public BaseListViewAdapter(String layoutName) {
        this.layoutName = layoutName;
    }

    protected abstract void convert(BaseViewHolder helper, T item);

    public List<T> getData() {
        return data;
    }

    /** 替换数据，null 视为空 */
    public void setData(List<T> list) {
        // A copy is taken, so later changes to the caller's list are not seen and addData never
        // writes into it. Unlike setNewInstance, this does not notify the list.
        data = list == null ? new ArrayList<T>() : new ArrayList<>(list);
    }

    public void setNewInstance(List<T> list) {
        // Meant for a first page or a refresh. Clearing loadEnd lets paging start again even after
        // loadMoreEnd.
        setData(list);
        loading = false;
        loadEnd = false;
        notifyDataSetChanged();
    }

    public void addData(List<T> list) {
        // A null page adds nothing, but the list is still notified.
        if (list != null) data.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the data.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final BaseViewHolder holder;
        if (convertView == null) {
            Context context = parent.getContext();
            // The row is inflated with attachToRoot false, so the ListView adds it and the row
            // keeps its own layout params.
            convertView = LayoutInflater.from(context).inflate(MResource.getLayoutId(context, layoutName), parent, false);
            holder = new BaseViewHolder(convertView);
            convertView.setTag(holder);
            // The item listener is set once per row. It reads holder.position and
            // onItemClickListener at click time, so a recycled row reports its new position and a
            // listener set later still works.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null)
                        onItemClickListener.onItemClick(BaseListViewAdapter.this, v, holder.position);
                }
            });
        } else {
            holder = (BaseViewHolder) convertView.getTag();
        }
        // Set before convert and before the child listeners, so all of them see the position of
        // the row being bound.
        holder.position = position;
        convert(holder, getItem(position));
        // convert 里也可以登记子控件，所以放在 convert 之后
        for (String id : childClickViewIds) {
            // Names that match no view in this layout return null and are skipped. A new listener
            // replaces the old one on every bind.
            View v = holder.getView(id);
            if (v != null) v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemChildClickListener != null)
                        onItemChildClickListener.onItemChildClick(BaseListViewAdapter.this, v, holder.position);
                }
            });
        }
        return convertView;
    }

    public void addChildClickViewIds(String... ids) {
        // A LinkedHashSet is used, so names added again, as UserAdapter does on every bind, are
        // kept once.
        for (String id : ids) childClickViewIds.add(id);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    /** 列表滑到最后一条时请求下一页，每次只请求一次 */
    public void setOnLoadMoreListener(ListView listView, RequestLoadMoreListener listener) {
        loadMoreListener = listener;
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // This fires once the last item is at least partly visible; for example, 15 plus 5
                // visible rows reaches a total of 20. A list with zero items never fires. While
                // loading is true, further scroll callbacks at the bottom are ignored until one of
                // the loadMore methods clears it.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                        && !loading && !loadEnd && loadMoreListener != null) {
                    loading = true;
                    loadMoreListener.onLoadMoreRequested();
                }
            }
        });
    }

    /** 没有更多了 */
    public void loadMoreEnd() {
        loading = false;
        // loadEnd stays true until setNewInstance, so later scrolls request no more pages.
        loadEnd = true;
    }

    /** 本页加载完成，可以加载下一页 */
    public void loadMoreComplete() {
        loading = false;
    }

    /** 加载失败，再次滑到底部时重试 */
    public void loadMoreFail() {
        // Behaves like loadMoreComplete, so the next scroll callback at the bottom asks for the
        // same page again.
        loading = false;
    }

    public interface OnItemClickListener {
        void onItemClick(BaseListViewAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseListViewAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public static class BaseViewHolder {
        private final View convertView;
        /**
         * A view that is not found is stored as null. A null entry reads as a cache miss, so that
         * name is searched again on every call.
         */
        private final Map<String, View> views = new HashMap<>();
        /**
         * Written by the adapter on each bind and read by the click listeners.
         */
        int position;

        public BaseViewHolder(View convertView) {
            this.convertView = convertView;
        }

        public View getConvertView() {
            return convertView;
        }

        public View getView(String id) {
            View v = views.get(id);
            if (v == null) {
                v = convertView.findViewById(MResource.getViewId(convertView.getContext(), id));
                views.put(id, v);
            }
            return v;
        }

        /**
         * The view is cast to TextView, so the name must point to a TextView or a subclass. This
         * and the other setters throw NullPointerException when the name has no view in the row.
         */
        public BaseViewHolder setText(String id, CharSequence text) {
            ((TextView) getView(id)).setText(text);
            return this;
        }

        public BaseViewHolder setGone(String id, boolean gone) {
            getView(id).setVisibility(gone ? View.GONE : View.VISIBLE);
            return this;
        }

        public BaseViewHolder setSelected(String id, boolean selected) {
            getView(id).setSelected(selected);
            return this;
        }

        /**
         * The drawable is given by name and resolved to an id of type "drawable".
         */
        public BaseViewHolder setImageResource(String id, String drawable) {
            ((ImageView) getView(id)).setImageResource(MResource.getIdByName(convertView.getContext(), "drawable", drawable));
            return this;
        }
    }
}
