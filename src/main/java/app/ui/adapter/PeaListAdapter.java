/*
 * Lists pea detail records in rows from pealist_item. Each row shows a fixed gold pea icon plus
 * the record's name, amount and remark as text. onCreateViewHolder returns a new holder that looks
 * up its views once, and bind reads the item at the index for each text.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.demo.http.api.PeaListDetailsApi;
import com.wandou.plan.R;

import base.BaseAdapter;
import app.common.BaseListAdapter;
import app.image.loader.ImageLoader;

/**
 *    desc   : 豆子明细列表适配器
 */
public final class PeaListAdapter extends BaseListAdapter<PeaListDetailsApi.Pea> {

    public PeaListAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public PeaListAdapter.PeaListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PeaListAdapter.PeaListHolder();
    }

    /**
     * Holder for one pea detail row, showing getName(), getAmount() and getRemark().
     */
    public final class PeaListHolder extends BaseAdapter<BaseAdapter<?>.BaseViewHolder>.BaseViewHolder {

        private final ImageView iconView;
        private final TextView amountView;
        private final TextView nameView;
        private final TextView remarkView;
        private final CheckBox checkBox;

        private PeaListHolder() {
            super(R.layout.pealist_item);
            iconView = findViewById(R.id.iv_album_icon);
            amountView = findViewById(R.id.tv_pea_amount);
            nameView = findViewById(R.id.tv_album_name);
            remarkView = findViewById(R.id.tv_album_remark);
            checkBox = findViewById(R.id.rb_album_check);
        }

        @Override
        public void bind(int index) {

            // The icon is the same bundled drawable for every row and is loaded as a bitmap on
            // each bind.
            ImageLoader.with(getContext()).asBitmap()
                    .load(R.drawable.icon_pea_gold)
                    .into(iconView);

            // Appending an empty string turns each value into text whatever its type; a null value
            // shows as the word null instead of throwing. If a getter returns a number, this also
            // keeps setText from reading it as a string resource id.
            nameView.setText(getItem(index).getName()+"");
            amountView.setText(getItem(index).getAmount()+"");
            remarkView.setText(getItem(index).getRemark()+"");
        }
    }

}
