/*
 * Drives a home navigation bar laid out as one grid row, with a column per item; the selected
 * item's icon and title are marked selected. The adapter is its own item click listener. A click
 * on a new position is applied at once, or, when an OnSelectListener is set, only if the listener
 * returns true. After a change every row is rebound, so the old and new selection both redraw.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wandou.plan.R;

import base.BaseAdapter;
import app.common.BaseListAdapter;

/**
 *    desc   : 首页导航条
 */
public final class NavigationAdapter extends BaseListAdapter<NavigationAdapter.NavigationItem>
        implements BaseAdapter.OnItemClickListener {

    @Nullable
    private OnSelectListener listener;
    /**
     * Starts at 0, so the first item shows as selected before any click. It is not checked against
     * the item count.
     */
    private int selectedPosition = 0;

    public NavigationAdapter(Context context) {
        super(context);
        setOnItemClickListener(this);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager(Context context) {
        // The column count is read from getCount() when this runs, so items must be present first:
        // GridLayoutManager rejects a span count below 1. A later change in item count does not
        // change these columns.
        return new GridLayoutManager(context, getCount(), RecyclerView.VERTICAL, false);
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Clicking the item that is already selected does nothing, so the listener is not called
        // again for the same selection.
        if (selectedPosition == position) {
            return;
        }

        if (listener == null) {
            selectedPosition = position;
            notifyDataSetChanged();
        } else {
            // The listener can veto the change: returning false leaves selectedPosition and every
            // row as they were.
            if (listener.onSelect(position)) {
                selectedPosition = position;
                notifyDataSetChanged();
            }
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Unlike a click, this neither asks the listener nor checks for the same position, and it
        // rebinds every row.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public NavigationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NavigationHolder();
    }

    public void setOnSelectListener(@Nullable OnSelectListener listener) {
        this.listener = listener;
    }

    public interface OnSelectListener {

        /**
         * 选择条目回调
         *
         * @param position          条目位置
         * @return                  是否切换成功，返回 true 则切换，返回 false 不切换
         */
        boolean onSelect(int position);
    }

    public final class NavigationHolder extends BaseAdapter<BaseAdapter<?>.BaseViewHolder>.BaseViewHolder {

        private final ImageView iconView;
        private final TextView titleView;

        private NavigationHolder() {
            super(R.layout.home_navigation_item);
            iconView = findViewById(R.id.iv_home_navigation_icon);
            titleView = findViewById(R.id.tv_home_navigation_title);
        }

        @Override
        public void bind(int index) {
            NavigationItem item = getItem(index);
            iconView.setImageDrawable(item.getIcon());
            titleView.setText(item.getTitle());
            // Selected state is set on both views on every bind. A recycled row therefore drops a
            // highlight left over from another position.
            iconView.setSelected(selectedPosition == index);
            titleView.setSelected(selectedPosition == index);
        }
    }

    public static class NavigationItem {

        private final String title;
        private final Drawable icon;

        public NavigationItem(String title, Drawable icon) {
            this.title = title;
            this.icon = icon;
        }

        public Drawable getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }
    }
}
