/*
 * Backs the guide pages with three bundled drawable ids added in the constructor, so the adapter
 * has data before any caller adds items. Each row is the guide_item layout, whose root view is
 * itself the ImageView.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.wandou.plan.R;

import base.BaseAdapter;
import app.common.BaseListAdapter;

public final class GuideAdapter extends BaseListAdapter<Integer> {

    public GuideAdapter(Context context) {
        super(context);

        addResource(R.drawable.guide_1_bg);

        addResource(R.drawable.guide_2_bg);

        addResource(R.drawable.guide_3_bg);
    }

    @NonNull
    @Override
    public GuideHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GuideHolder();
    }

    public final class GuideHolder extends BaseAdapter<BaseAdapter<?>.BaseViewHolder>.BaseViewHolder {

        private final ImageView imageView;

        private GuideHolder() {
            super(R.layout.guide_item);
            // The cast requires the root of guide_item to be an ImageView; any other root type
            // throws ClassCastException here.
            imageView = (ImageView) getItemView();
        }

        @Override
        public void bind(int position) {
            imageView.setImageResource(getItem(position));
        }
    }
}
