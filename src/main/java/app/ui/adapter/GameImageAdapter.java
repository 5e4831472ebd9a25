/*
 * Shows chat list items as images. Each row comes from playgame_image_item, and its image view is
 * filled with the item's getImage() value through ImageLoader. The base list adapter supplies the
 * items and the context; this class only creates holders and binds the image.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.hjq.demo.http.api.ChatApi;
import com.wandou.plan.R;

import base.BaseAdapter;
import app.common.BaseListAdapter;
import app.image.loader.ImageLoader;

/**
 *    desc   : 图片展示适配器
 */
public final class GameImageAdapter extends BaseListAdapter<ChatApi.ListBean> {

    public GameImageAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public GameImageAdapter.GameImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GameImageAdapter.GameImageHolder();
    }

    public final class GameImageHolder extends BaseAdapter<BaseAdapter<?>.BaseViewHolder>.BaseViewHolder {

        private final ImageView imageView;

        private GameImageHolder() {
            super(R.layout.playgame_image_item);
            // Looked up once per holder and reused on every later bind of that holder.
            imageView = findViewById(R.id.iv_game_image);
        }

        /**
         * getImage() of the item at index is loaded on every bind, so a recycled holder is given
         * the current item's image.
         */
        @Override
        public void bind(int index) {
            ImageLoader.with(getContext())
                    .load(getItem(index).getImage())
                    .into(imageView);
        }
    }
}
