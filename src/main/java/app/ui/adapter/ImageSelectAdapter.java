/*
 * Shows image paths in a three-column grid, with a check box per cell. The box shows whether the
 * path is in the selected list given to the constructor. The adapter keeps that list's reference
 * rather than a copy, so the caller's changes show on the next bind. The adapter itself never
 * changes the list.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wandou.plan.R;

import base.BaseAdapter;
import app.common.BaseListAdapter;
import app.image.loader.ImageLoader;

import java.util.List;

/**
 *    desc   : 图片选择列表适配器
 */
public final class ImageSelectAdapter extends BaseListAdapter<String> {

    /**
     * Shared with the caller and checked with contains() on each bind, so a duplicate entry has
     * the same effect as a single one.
     */
    private final List<String> selectedList;

    public ImageSelectAdapter(Context context, List<String> selectedList) {
        super(context);
        this.selectedList = selectedList;
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager(Context context) {
        return new GridLayoutManager(context, 3);
    }

    @NonNull
    @Override
    public ImageSelectHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageSelectHolder();
    }

    public final class ImageSelectHolder extends BaseAdapter<BaseAdapter<?>.BaseViewHolder>.BaseViewHolder {

        private final ImageView imageView;
        private final CheckBox checkBox;

        private ImageSelectHolder() {
            super(R.layout.image_select_item);
            imageView = findViewById(R.id.iv_image_select_image);
            checkBox = findViewById(R.id.iv_image_select_check);
        }

        @Override
        public void bind(int index) {
            String item = getItem(index);
            ImageLoader.with(getContext())
                    .asBitmap()
                    .load(item)
                    .into(imageView);
            checkBox.setChecked(selectedList.contains(item));
        }
    }
}
