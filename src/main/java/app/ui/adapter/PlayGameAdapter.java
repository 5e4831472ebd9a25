/*
 * Shows game list items as images in rows from playgame_image_item. Each row's image view is
 * filled from the item's getImage() through ImageLoader. onCreateViewHolder makes a new holder,
 * which finds the image view once; the base list adapter supplies the item for each index.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.hjq.demo.http.api.PlayGameApi;
import com.wandou.plan.R;

import base.BaseAdapter;
import app.common.BaseListAdapter;
import app.image.loader.ImageLoader;

/**
 *    desc   : 游戏图片展示适配器
 */
public final class PlayGameAdapter extends BaseListAdapter<PlayGameApi.ListBean> {

    public PlayGameAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public PlayGameAdapter.PlayGameHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PlayGameAdapter.PlayGameHolder();
    }

    public final class PlayGameHolder extends BaseAdapter<BaseAdapter<?>.BaseViewHolder>.BaseViewHolder {

        private final ImageView imageView;

        private PlayGameHolder() {
            super(R.layout.playgame_image_item);
            // Uses the same layout and view id as GameImageAdapter's rows, so both adapters draw
            // identical image cells.
            imageView = findViewById(R.id.iv_game_image);
        }

        /**
         * getImage() of the item is loaded into the image on each bind.
         */
        @Override
        public void bind(int index) {
            ImageLoader.with(getContext())
                    .load(getItem(index).getImage())
                    .into(imageView);
        }
    }
}
