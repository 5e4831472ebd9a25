/*
 * Adapter that keeps its items in its own list and reports each change to the RecyclerView with
 * the narrowest matching notify call. A separate flag, true at start and after resetPage, tells
 * paging code whether another page may be loaded. The adapter never changes this flag itself.
 */
package app.common;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import base.BaseAdapter;

/**
 *    desc   : 数据列表适配器
 */
public abstract class BaseListAdapter<T> extends BaseAdapter<BaseAdapter<?>.BaseViewHolder> {

    private final List<T> data = new ArrayList<>();
    /** 是否还有下一页 */
    private boolean loadMoreEnabled = true;

    public BaseListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return getCount();
    }

    public int getCount() {
        return data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public void setData(List<T> list) {
        data.clear();
        // Items are copied into the adapter's list, so later changes to the caller's list do not
        // affect it.
        data.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(List<T> list) {
        int start = data.size();
        data.addAll(list);
        // Example: with 10 items, adding 5 reports an insertion of 5 items starting at position
        // 10.
        notifyItemRangeInserted(start, list.size());
    }

    public void addResource(T item) {
        data.add(item);
        notifyItemInserted(data.size() - 1);
    }

    public void clearData() {
        data.clear();
        notifyDataSetChanged();
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public boolean hasMore() {
        return loadMoreEnabled;
    }

    /**
     * Back to the first page: more pages may follow again.
     */
    public void resetPage() {
        loadMoreEnabled = true;
    }
}
