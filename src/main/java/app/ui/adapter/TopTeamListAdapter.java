/*
 * Binds rows of a team ranking list, each showing a rank, a nickname, a count and a progress bar
 * capped at 50. Its bind reads the member, cancels any bar animation left in the view's tag, then
 * either animates the bar from zero through animateBarProgress or sets it directly. The member's
 * anim flag is the shared state that limits the animation to one run per item. Ranks 1 to 3 get a
 * medal icon and colour, and other rows are reset to plain ones.
 */
package app.ui.adapter;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.demo.http.api.TopTeamListApi;
import com.wandou.plan.R;

import app.common.BaseListAdapter;
import base.BaseAdapter;

/**
 *    团队排行列表
 */
public final class TopTeamListAdapter extends BaseListAdapter<TopTeamListApi.Member> {

    private final int rankLimit = 2 ;

    public TopTeamListAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public TopTeamViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TopTeamViewHolder();
    }

    /**
     * Stops the animator that animateBarProgress left in the bar's tag, so an animation from a row
     * this recycled view showed earlier cannot keep writing its progress over the new row's value.
     */
    private void cancelBarAnimation(ProgressBar bar) {
        Object tag = bar.getTag();
        if (tag instanceof Animator) {
            ((Animator) tag).cancel();
        }
        bar.setTag(null); // 清空已执行的动画引用
    }


    /**
     * Grows the bar from 0 to targetValue over 200 ms, slowing near the end; the animator is kept
     * in the bar's tag so cancelBarAnimation can stop it on the next bind.
     */
    private void animateBarProgress(ProgressBar bar, int targetValue) {
        // 创建从 0 到 targetValue 的整数动画
        ValueAnimator animator = ValueAnimator.ofInt(0, targetValue);
        animator.setDuration(200);
        animator.setInterpolator(new DecelerateInterpolator()); // 缓动效果

        // 绑定动画事件到进度条
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int animatedValue = (int) valueAnimator.getAnimatedValue();
                bar.setProgress(animatedValue); // 更新进度条进度
            }
        });

        // 启动动画
        bar.setTag(animator);
        animator.start();
    }

    public final class TopTeamViewHolder extends BaseAdapter<BaseAdapter<?>.BaseViewHolder>.BaseViewHolder {

        private final TextView indexText;
        private final ImageView indexIcon;
        private final TextView coinCountText;
        private final ProgressBar progressBar;
        private final TextView userNameText;
        private  int coins = 0;


        private TopTeamViewHolder() {
            super(R.layout.topteamlist_item);
            indexText = findViewById(R.id.tv_index);
            indexIcon = findViewById(R.id.iv_index);
            coinCountText = findViewById(R.id.tv_coin_count);
            progressBar = findViewById(R.id.pb);
            userNameText = findViewById(R.id.tv_user_name);

        }

        @Override
        public void bind(int position) {
            coins = getItem(position).getIndirec1Active();
            // Values above 50 fill the bar, since ProgressBar clamps progress to its max; a count
            // of 20 fills 40%.
            progressBar.setMax(50);



            cancelBarAnimation(progressBar);
            // The flag lives on the member, not the holder, so each member animates only on its
            // first bind; rebinding it after scrolling sets the final value at once.
            if (!getItem(position).isAnim()) {
                getItem(position).setAnim(true);
                animateBarProgress(progressBar,coins);
            } else {
                progressBar.setProgress(coins);
            }

            // Rank comes from the layout position, not the position argument: the first row shows
            // 1.
            int index = getLayoutPosition() + 1;
            indexText.setText(index + "");
            userNameText.setText(getItem(position).getNickname());
            coinCountText.setText(getItem(position).getIndirec1Active() + "");


            // 前三名使用不同的图标和颜色
            switch (index){
                case 1:
                    indexIcon.setImageResource(R.drawable.ic_rank_1);
                    indexText.setTextColor(Color.parseColor("#ffca28"));
                    break;
                case 2:
                    indexIcon.setImageResource(R.drawable.ic_rank_2);
                    indexText.setTextColor(Color.parseColor("#cdcdcd"));
                    break;
                case 3:
                    indexIcon.setImageResource(R.drawable.ic_rank_3);
                    indexText.setTextColor(Color.parseColor("#d49682"));
                    break;
                default:
                    // Colour 0 is transparent, so a recycled holder keeps neither the medal icon
                    // nor the medal colour of a top-three row.
                    indexIcon.setImageDrawable(new ColorDrawable(0));
                    indexText.setTextColor(indexText.getContext().getResources().getColor(R.color.team_text));
                    break;
            }

            indexText.setTextSize(TypedValue.COMPLEX_UNIT_PX, indexText.getContext().getResources().getDimension(R.dimen.sp_13));
        }
    }
}
