/*
 * Provides a list adapter whose rows come from copy_item. The holder binds nothing, so the row
 * count set below, not the data list, decides how many identical rows appear.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.wandou.plan.R;

import base.BaseAdapter;
import app.common.BaseListAdapter;

/**
 *    desc   : 复制条目列表适配器
 */
public final class CopyAdapter extends BaseListAdapter<String> {

    public CopyAdapter(Context context) {
        super(context);
    }

    /**
     * 固定显示 10 个条目
     */
    @Override
    public int getItemCount() {
        return 10;
    }

    @NonNull
    @Override
    public CopyAdapter.CopyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CopyAdapter.CopyHolder();
    }

    public final class CopyHolder extends BaseAdapter<BaseAdapter<?>.BaseViewHolder>.BaseViewHolder {


        /**
         * Only inflates the layout. No child views are looked up, because bind leaves the row as
         * it is.
         */
        private CopyHolder() {

            super(R.layout.copy_item);


        }

        @Override
        public void bind(int index) {

        }
    }
}
