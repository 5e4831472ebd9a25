/*
 * Drives a tab strip of string titles in one of two row styles. The style is the type passed to
 * the constructor, which is also returned as the view type for every position. In grid mode the
 * tabs share one row as equal columns, each stretched to its cell; otherwise they scroll in a
 * horizontal line. The adapter is its own click listener and tracks one selected position, which
 * an optional OnTabSelectListener may veto. A data observer rebuilds the grid when the tab count
 * changes and shifts the selection when tabs are removed.
 */
package app.ui.adapter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wandou.plan.R;

import base.BaseAdapter;
import app.common.BaseListAdapter;

/**
 *    desc   : 标签条
 */
public final class TabAdapter extends BaseListAdapter<String> implements BaseAdapter.OnItemClickListener {

    /**
     * View types. The type passed to the constructor must be one of these, or onCreateViewHolder
     * throws.
     */
    public static final int TYPE_DESIGN = 1;
    public static final int TYPE_SLIDING = 2;

    private final int tabType;
    /**
     * True lays tabs out as equal grid columns, each filling its cell. False gives a horizontal
     * scrolling list, with tabs at the width their layout sets.
     */
    private final boolean gridMode;
    @Nullable
    private TabAdapter.OnTabSelectListener listener;
    private int selectedPosition = 0;

    public TabAdapter(Context context) {
        this(context, TabAdapter.TYPE_DESIGN, true);
    }

    public TabAdapter(Context context, int type, boolean gridMode) {
        super(context);
        this.tabType = type;
        this.gridMode = gridMode;
        setOnItemClickListener(this);
        // The observer is registered here so that later data changes refresh the grid's column
        // count and keep the selection on the right tab.
        registerAdapterDataObserver(new TabAdapter.TabDataObserver());
    }

    @Override
    public int getItemViewType(int position) {
        return tabType;
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager(Context context) {
        if (!gridMode) {
            return new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        }

        // One column per tab. With no tabs the count is raised to 1, because GridLayoutManager
        // rejects a span count below 1. Example: 4 tabs give 4 columns.
        int columnCount = getCount();
        if (columnCount < 1) {
            columnCount = 1;
        }

        return new GridLayoutManager(context, columnCount, RecyclerView.VERTICAL, false);
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {

        if (selectedPosition == position) {
            return;
        }

        if (listener == null) {
            selectedPosition = position;
            notifyDataSetChanged();
        } else {
            // The listener can veto the switch by returning false, which leaves the selection and
            // every row unchanged.
            if (listener.onTabSelect(recyclerView, position)) {
                selectedPosition = position;
                notifyDataSetChanged();
            }
        }
    }

    public void setOnTabSelectListener(@Nullable TabAdapter.OnTabSelectListener listener) {
        this.listener = listener;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {

        // Unlike a click, this skips the listener and rebinds only the two affected rows instead
        // of the whole list.
        if (this.selectedPosition == selectedPosition) {
            return;
        }

        // 刷新原来选中的条目
        notifyItemChanged(this.selectedPosition);
        this.selectedPosition = selectedPosition;
        // 刷新现在选中的条目
        notifyItemChanged(this.selectedPosition);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        recyclerView.setAdapter(null);
    }

    @NonNull
    @Override
    public BaseAdapter<?>.BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the tabType from getItemViewType, so this picks the holder style set in the
        // constructor; any other value throws.
        switch (viewType) {
            case TYPE_DESIGN:
                return new TabAdapter.DesignTabHolder();
            case TYPE_SLIDING:
                return new TabAdapter.SlidingTabHolder();
            default:
                throw new IllegalArgumentException("are you ok?");
        }
    }

    public interface OnTabSelectListener {

        /**
         * 选择条目回调
         *
         * @param recyclerView      RecyclerView 对象
         * @param position          条目位置
         * @return                  是否切换成功，返回 true 则切换，返回 false 不切换
         */
        boolean onTabSelect(RecyclerView recyclerView, int position);
    }

    public final class TabDataObserver extends RecyclerView.AdapterDataObserver {

        private TabDataObserver() {
        }

        /**
         * Only grid mode depends on the count, because its column count equals the tab count. A
         * new layout manager is built because the old one keeps the count it was created with.
         */
        private void refreshLayoutManager() {
            if (!gridMode) {
                return;
            }
            RecyclerView recyclerView = getRecyclerView();
            if (recyclerView == null) {
                return;
            }
            recyclerView.setLayoutManager(createLayoutManager(getContext()));
        }

        @Override
        public void onChanged() {
            refreshLayoutManager();
        }

        /**
         * Content changes keep the tab count, so the grid is left as it is.
         */
        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {

        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {

        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            refreshLayoutManager();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            refreshLayoutManager();

            // Example: positionStart 4 and itemCount 1 give 5, so a selection of 5 moves to 4, the
            // same tab's new place, through setSelectedPosition, which rebinds both rows. A removed
            // last selected tab hands the selection to the new last tab.
            int selectedPosition = getSelectedPosition();
            // First position after the removed range.
            int removePosition = positionStart + itemCount;

            // A selection inside the removed range keeps its index unless that index is now past
            // the end. Example: removing positions 1 and 2 from five tabs with 2 selected leaves 2
            // selected, once the count has dropped to 3.
            if (selectedPosition >= removePosition) {
                setSelectedPosition(selectedPosition - itemCount);
            } else if (selectedPosition >= getCount()) {
                setSelectedPosition(getCount() - 1);
            }

        }

        /**
         * Moves keep the count, so the grid needs no rebuild, and the selection index is not
         * adjusted.
         */
        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {

        }
    }

    /**
     * 设计风格的 Tab
     */
    public final class DesignTabHolder extends BaseAdapter<BaseAdapter<?>.BaseViewHolder>.BaseViewHolder {

        private final TextView titleView;
        private final View lineView;

        private DesignTabHolder() {
            super(R.layout.tab_item_design);
            titleView = findViewById(R.id.tv_tab_design_title);
            lineView = findViewById(R.id.v_tab_design_line);
            // In horizontal list mode the tab keeps the width from its layout; only grid mode
            // stretches it.
            if (!gridMode) {
                return;
            }
            View itemView = getItemView();
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // MATCH_PARENT makes the tab fill its equal grid column.
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            itemView.setLayoutParams(layoutParams);
        }

        @Override
        public void bind(int position) {
            titleView.setText(getItem(position));
            titleView.setSelected(selectedPosition == position);
            // INVISIBLE keeps the underline's space, so row height does not change when the
            // selection moves.
            lineView.setVisibility(selectedPosition == position ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * 滑动缩放风格的 Tab
     */
    public final class SlidingTabHolder extends BaseAdapter<BaseAdapter<?>.BaseViewHolder>.BaseViewHolder
            implements ValueAnimator.AnimatorUpdateListener {

        private final TextView titleView;
        private final View lineView;

        /**
         * Pixel sizes read from dimension resources. They are kept as ints so bind can compare
         * them with the truncated current size.
         */
        private final int normalTextSize;
        private final int selectedTextSize;

        private SlidingTabHolder() {
            super(R.layout.tab_item_sliding);
            titleView = findViewById(R.id.tv_tab_sliding_title);
            lineView = findViewById(R.id.v_tab_sliding_line);
            normalTextSize = (int) getResources().getDimension(R.dimen.sp_14);
            selectedTextSize = (int) getResources().getDimension(R.dimen.sp_15);
            // Every holder starts at the normal size, which gives bind's comparison a known
            // starting point.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
            if (!gridMode) {
                return;
            }
            View itemView = getItemView();
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            itemView.setLayoutParams(layoutParams);
        }

        private void animateTextSize(int start, int end) {
            ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
            valueAnimator.addUpdateListener(this);
            valueAnimator.setDuration(100);
            valueAnimator.start();
        }

        @Override
        public void bind(int position) {
            titleView.setText(getItem(position));
            titleView.setSelected(selectedPosition == position);
            lineView.setVisibility(selectedPosition == position ? View.VISIBLE : View.INVISIBLE);

            // The animation runs only when the current size differs from the target, so rebinding
            // an unchanged tab does not replay it. Example: a newly selected tab still at normal
            // size grows from normal to selected, while the tab losing selection shrinks back.
            int lastTextSize = (int) titleView.getTextSize();
            if (selectedPosition == position) {
                if (lastTextSize != selectedTextSize) {
                    animateTextSize(normalTextSize, selectedTextSize);
                }
            } else if (lastTextSize != normalTextSize) {
                animateTextSize(selectedTextSize, normalTextSize);
            }
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Sizes are in pixels, so the unit is COMPLEX_UNIT_PX; the animated value is an
            // Integer because the animator was built with ofInt.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) animation.getAnimatedValue());
        }
    }
}
