/*
 * Shows a list of image strings, one per row. Each string is handed unchanged to ImageLoader and
 * loaded into a PhotoView, which is the root of image_preview_item.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.github.chrisbanes.photoview.PhotoView;
import com.wandou.plan.R;

import base.BaseAdapter;
import app.common.BaseListAdapter;
import app.image.loader.ImageLoader;

/**
 *    desc   : 图片预览适配器
 */
public final class ImagePreviewAdapter extends BaseListAdapter<String> {

    public ImagePreviewAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ImagePreviewAdapter.ImagePreviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImagePreviewAdapter.ImagePreviewHolder();
    }

    public final class ImagePreviewHolder extends BaseAdapter<BaseAdapter<?>.BaseViewHolder>.BaseViewHolder {

        private final PhotoView photoView;

        private ImagePreviewHolder() {
            super(R.layout.image_preview_item);
            // The root view of the layout is used as the PhotoView. The cast throws if that
            // layout's root is some other type.
            photoView = (PhotoView) getItemView();
        }

        @Override
        public void bind(int index) {
            ImageLoader.with(getContext())
                    .load(getItem(index))
                    .into(photoView);
        }
    }
}
