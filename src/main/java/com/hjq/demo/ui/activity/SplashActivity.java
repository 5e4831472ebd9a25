/*
 * Launch screen that plays a Lottie animation, shows the build type on a corner label in debug
 * builds, then routes to login or home. initLayout may close the activity before any layout is
 * set. Otherwise initView binds the views and hooks the animation end, and initData fills the
 * label. When the animation ends, the stored token decides the next screen and this activity
 * finishes.
 */
package com.hjq.demo.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.widget.view.SlantedTextView;
import com.wandou.plan.R;

import app.util.AppUtil;
import app.util.PrefsHelper;
import support.kit.app.activity.BaseActivity;

/**
 *    desc   : 启动页
 */
public final class SplashActivity extends BaseActivity {

    private LottieAnimationView animationView;
    private SlantedTextView debugTextView;

    @Override
    public int getLayoutId() {
        return R.layout.splash_activity;
    }

    @Override
    public void initLayout() {
        // 如果当前的 Activity 不是任务栈中的第一个 Activity
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intent.getAction())) {
                finish();
                return;
            }
        }
        super.initLayout();
    }

    @Override
    public void initData() {
        // Relies on initView having bound debugTextView; INVISIBLE keeps the label's space in
        // non-debug builds.
        debugTextView.setText(AppUtil.getBuildType().toUpperCase());
        debugTextView.setVisibility(AppUtil.isDebug() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void initView() {
        animationView = findViewById(R.id.lav_splash_lottie);
        debugTextView = findViewById(R.id.iv_splash_debug);
        animationView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The listener removes itself so a later end event cannot open a second screen.
                getAnimationView(SplashActivity.this)
                        .removeAnimatorListener(this);
                // 如果当前没有登录就跳转到登录页
                if (TextUtils.isEmpty(PrefsHelper.getInstance().getString("token"))) {
                    startActivity(LoginActivity.class);
                }else {
                    HomeActivity.start(getContext());
                }

                // Finishing in both branches keeps the splash off the back stack.
                finish();
            }
        });
    }
    public static LottieAnimationView getAnimationView(SplashActivity splashActivity) {
        return splashActivity.animationView;
    }

    @NonNull
    @Override
    public ImmersionBar createStatusBarConfig() {
        return super.createStatusBarConfig()
                .hideBar(BarHide.FLAG_HIDE_BAR);
    }

    /**
     * 不能按返回键
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    @Deprecated
    public void onDestroy() {
        super.onDestroy();
    }
}
