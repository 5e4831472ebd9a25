/*
 * Each bind loads two fixed bundled images, a copy icon and a round-cropped default head. It then
 * fills the row with the member's nickname, user code, daily income, join time, tier label,
 * real-name status, level name and phone. The phone is shown with its middle four digits masked,
 * and its row is hidden when the phone is empty.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.MultiTransformation;
import com.hjq.demo.http.api.TeamListApi;
import com.wandou.plan.R;

import app.common.BaseListAdapter;
import app.image.loader.ImageLoader;
import base.BaseAdapter;

/**
 * Binds TeamListApi.Member rows into teamlist_item, with a single holder type for every row.
 */
public final class TeamListAdapter extends BaseListAdapter<TeamListApi.Member> {

    public TeamListAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public TeamViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TeamViewHolder();
    }

    public final class TeamViewHolder extends BaseAdapter<BaseAdapter<?>.BaseViewHolder>.BaseViewHolder {

        private final LinearLayout phoneLayout;
        private final TextView phoneText;
        private final TextView levelText,authText;
        private final TextView teamIdText;
        private final LinearLayout copyLayout;
        private final ImageView copyIcon;
        private final ImageView albumIcon;
        private final TextView peaAmountText;
        private final TextView albumNameText;
        private final TextView albumRemarkText;

        private final TextView dailyIncomeLabelText;
        private final TextView levelTagText;
        private final TextView dailyIncomeText;
        private final CheckBox albumCheckBox;

        private TeamViewHolder() {
            super(R.layout.teamlist_item);
            phoneLayout = findViewById(R.id.ll_phone);
            phoneText = findViewById(R.id.tv_phone);
            levelText = findViewById(R.id.tv_level);
            authText = findViewById(R.id.tv_team_auth);
            teamIdText = findViewById(R.id.tv_team_id);
            copyLayout = findViewById(R.id.ll_copy);
            copyIcon = findViewById(R.id.iv_copy);
            albumIcon = findViewById(R.id.iv_album_icon);
            peaAmountText = findViewById(R.id.tv_pea_amount);
            albumNameText = findViewById(R.id.tv_album_name);
            albumRemarkText = findViewById(R.id.tv_album_remark);
            dailyIncomeLabelText = findViewById(R.id.tv_team_dailyIncome_name);
            levelTagText = findViewById(R.id.tv_cengji);
            dailyIncomeText = findViewById(R.id.tv_team_dailyIncome);
            albumCheckBox = findViewById(R.id.rb_album_check);
        }

        @Override
        public void bind(int position) {

            // The copy icon is the same bundled drawable for every row, loaded as a bitmap.
            ImageLoader.with(TeamListAdapter.this.getContext())
                            .asBitmap()
                            .load(R.drawable.icon_copy)
                            .into(copyIcon);

            // CenterCrop runs before CircleCrop. The head image is first cropped to fill the
            // view's box and then cut to a circle, so a non-square source still comes out round.
            ImageLoader.with(TeamListAdapter.this.getContext())
                            .load(R.drawable.icon_mine_head)
                            .transform(new MultiTransformation<>(new CenterCrop(), new CircleCrop()))
                            .into(albumIcon);

            // The label text is fixed in code, not taken from the item.
            dailyIncomeLabelText.setText("今日收益");
            albumNameText.setText(getItem(position).getNickname());
            teamIdText.setText(getItem(position).getUserCode());
            // Appending an empty string makes text of the income whatever its type, so setText
            // never receives an int it would read as a resource id.
            dailyIncomeText.setText(getItem(position).getDailyIncome() + "");
            albumRemarkText.setText("加入时间 " + getItem(position).getCreateTime());
            // A getCengji value of 0 gives the direct label and 1 the indirect label. Any other
            // value, negatives included, gives the unlimited-tier label.
            if (getItem(position).getCengji() == 0) {
                levelTagText.setText("直推");
            } else if (getItem(position).getCengji() == 1) {
                levelTagText.setText("间推");
            } else {
                levelTagText.setText("无限代");
            }

            // Only the exact string "1" counts as real-name verified; any other value shows the
            // unverified label.
            authText.setText(getItem(position).getIsAuth().equals("1") ? "已实名":"未实名");
            // Missing level info shows empty text, so the level from a recycled row does not stay.
            levelText.setText(getItem(position).getLevelInfo() != null ? getItem(position).getLevelInfo().getName() : "");
            String phone = getItem(position).getPhone();
            if (phone.length() > 0) {
                phoneLayout.setVisibility(View.VISIBLE);
                // 隐藏手机号中间四位
                phone = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                phoneText.setText(phone);
            } else {
                phoneLayout.setVisibility(View.GONE);
                // The text is cleared as well as the row hidden, so a number from a recycled row
                // does not remain.
                phoneText.setText("");
            }
        }
    }
}
