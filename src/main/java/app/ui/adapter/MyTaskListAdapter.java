/*
 * Shows a list of MyTaskListApi.Task records, one row per task, using the teamlist_item layout.
 * onCreateViewHolder builds a holder that finds its views once, and BaseAdapter.onBindViewHolder
 * passes each row position to the holder's bind. bind reads the task at that position through
 * getItem and fills the row from its pack level and name, validity, task level, output and
 * creation time.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.demo.http.api.MyTaskListApi;
import com.wandou.plan.R;

import base.BaseAdapter;
import app.common.BaseListAdapter;
import app.image.loader.ImageLoader;

/**
 *    desc   : 历史兑换记录列表适配器
 */
public final class MyTaskListAdapter extends BaseListAdapter<MyTaskListApi.Task> {

    public MyTaskListAdapter(Context context) {
        // Only passes the context up; when the list has no layout manager, BaseAdapter supplies
        // one on attach.
        super(context);   }

    @NonNull
    @Override
    public MyTaskListAdapter.MyTaskListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent argument is not used: the holder inflates through BaseViewHolder's layout-id
        // constructor, which takes the adapter's context and its attached RecyclerView as the
        // layout parent without adding the view to it.
        return new MyTaskListAdapter.MyTaskListHolder();
    }

    /**
     * Views are looked up once per holder. bind writes only the icon, auth, label, name, team id,
     * income and remark views.
     */
    public final class MyTaskListHolder extends BaseAdapter<BaseAdapter<?>.BaseViewHolder>.BaseViewHolder {
        private final TextView authView;
        private final TextView levelView;
        private final TextView teamIdView;
        private final LinearLayout copyLayout;
        private final ImageView copyIcon;
        private final ImageView iconView;
        private final TextView amountView;
        private final TextView nameView;
        private final TextView remarkView;
        private final TextView incomeLabelView;
        private final TextView levelTextView;
        private final TextView incomeView;
         private final CheckBox checkBox;

        private MyTaskListHolder() {
            // Inflates the row layout; every findViewById below searches only inside this row's
            // view.
            super(R.layout.teamlist_item);
            authView = findViewById(R.id.tv_team_auth);
            levelView = findViewById(R.id.tv_level);
            teamIdView = findViewById(R.id.tv_team_id);
            copyLayout = findViewById(R.id.ll_copy);
            copyIcon = findViewById(R.id.iv_copy);
            iconView = findViewById(R.id.iv_album_icon);
            amountView = findViewById(R.id.tv_pea_amount);
            nameView = findViewById(R.id.tv_album_name);
            remarkView = findViewById(R.id.tv_album_remark);
            incomeLabelView = findViewById(R.id.tv_team_dailyIncome_name);
            levelTextView = findViewById(R.id.tv_cengji);
            incomeView = findViewById(R.id.tv_team_dailyIncome);
             checkBox = findViewById(R.id.rb_album_check);
        }

        /**
         * index is the adapter position that BaseAdapter.onBindViewHolder passes in, and getItem
         * is called again for each field.
         */
        @Override
        public void bind(int index) {
            // The pack level picks the icon in pairs: 1–2, 3–4, 5–6 and 7–8 each map to one drawable.
            // Any other value clears iconView.
            if (getItem(index).getPack().getLevel() == 1 ||getItem(index).getPack().getLevel() == 2){
                // The clear branch below stops a reused row from keeping the previous task's icon
                // when the level is out of range.
                ImageLoader.with(getContext()).load(R.drawable.ic_home_1).into(iconView);
            }else if(getItem(index).getPack().getLevel() == 3 ||getItem(index).getPack().getLevel() == 4){
                ImageLoader.with(getContext()).load(R.drawable.ic_home_2).into(iconView);
            }else if(getItem(index).getPack().getLevel() == 5 ||getItem(index).getPack().getLevel() == 6){
                ImageLoader.with(getContext()).load(R.drawable.ic_home_3).into(iconView);
            }else if(getItem(index).getPack().getLevel() == 7 ||getItem(index).getPack().getLevel() == 8){
                ImageLoader.with(getContext()).load(R.drawable.ic_home_4).into(iconView);
            }else{
                ImageLoader.with(getContext()).clear(iconView);
            }
            // Only a validity equal to 30 shows 高级; every other value, including 0, shows 初级.
            if(getItem(index).getValidity() == 30){
                authView.setText("高级");
            }else{
                authView.setText("初级");
            }
            incomeLabelView.setText("已产出");
            // Concatenation turns a null pack name into the text null.
            nameView.setText("兑换包名称：" + getItem(index).getPack().getName());
            // Shows the task's own level, not the pack level that chose the icon.
            teamIdView.setText("任务等级" + getItem(index).getLevel());
            // Appending "" passes text to setText. The numeric output therefore shows as digits rather
            // than being taken as a resource id.
            incomeView.setText(getItem(index).getOutput()+"");
            // The creation time is shown as getCreateTime returns it, with no formatting here.
            remarkView.setText("兑换日期 " + getItem(index).getCreateTime());
        }
    }

}
