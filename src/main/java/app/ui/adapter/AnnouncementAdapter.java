/*
 * Shows announcement items in rows inflated from announce_item, with one holder type for every
 * row. onCreateViewHolder gives the base list adapter a new holder, which finds its child views
 * once in its constructor. bind then reads the item at the given index and fills the icon, title
 * and content views.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.demo.http.api.AnnouncementApi;
import com.wandou.plan.R;

import base.BaseAdapter;
import app.common.BaseListAdapter;
import app.image.loader.ImageLoader;

/**
 *    desc   : 公告列表适配器
 */
public final class AnnouncementAdapter extends BaseListAdapter<AnnouncementApi.ListBean> {

    public AnnouncementAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public AnnouncementAdapter.AnnouncementHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AnnouncementAdapter.AnnouncementHolder();
    }

    /**
     * The holder is built without the parent ViewGroup. The layout id passed to super decides the
     * row view, and the lookups below rely on that layout holding these ids.
     */
    public final class AnnouncementHolder extends BaseAdapter<BaseAdapter<?>.BaseViewHolder>.BaseViewHolder {

        private final ImageView iconView;
        private final TextView amountView;
        private final TextView nameView;
        private final TextView remarkView;
        private final CheckBox checkBox;

        private AnnouncementHolder() {
            super(R.layout.announce_item);
            iconView = findViewById(R.id.iv_album_icon);
            amountView = findViewById(R.id.tv_pea_amount);
            nameView = findViewById(R.id.tv_album_name);
            remarkView = findViewById(R.id.tv_album_remark);
            checkBox = findViewById(R.id.rb_album_check);
        }

        /**
         * Non-empty getImage() is loaded as a bitmap. Null or "" falls back to the bundled drawable,
         * so every row gets an image.
         */
        @Override
        public void bind(int index) {

            // 没有头像地址时显示默认头像
            (!TextUtils.isEmpty(getItem(index).getImage())
                    ? ImageLoader.with(getContext()).asBitmap().load(getItem(index).getImage())
                    : ImageLoader.with(getContext()).asBitmap().load(R.drawable.icon_mine_head))
                    .into(iconView);

            // Visibility is set on every bind rather than left to the layout. A recycled row
            // therefore always shows the icon and keeps the amount slot hidden. INVISIBLE is used,
            // not GONE, so the slot still takes its space.
            iconView.setVisibility(View.VISIBLE);
            amountView.setVisibility(View.INVISIBLE);
            // Title and content go straight into the text views, with no null or empty check here.
            nameView.setText(getItem(index).getTitle());
            remarkView.setText(getItem(index).getContent());
        }
    }

}
