/*
 * Base fragment that inflates the layout from getLayoutId, then calls initView and initData in
 * that order once the view exists. Its helpers all work through the fragment: id lookups on the
 * fragment's root view, click wiring to its own onClick, toasts, starting activities by class, and
 * delayed work on a main-thread handler that is emptied in onDestroy. A subclass that overrides
 * isStatusBarEnabled to return true gets ImmersionBar initialized on every resume.
 */
package app.common;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.gyf.immersionbar.ImmersionBar;

import support.kit.app.activity.BaseActivity;
import support.kit.toast.ToastUtil;

/**
 *    desc   : Fragment 基类：布局、初始化顺序、宿主 Activity、点击、吐司、跳转与延时
 */
public abstract class BaseFragment<A extends BaseActivity> extends Fragment implements View.OnClickListener {

    /**
     * Bound to the main looper, so postDelayed work runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private boolean swipeBackEnabled;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs before initData, so data code can rely on views already being found; both
        // run after the view exists, so findViewById works inside them.
        initView();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isStatusBarEnabled()) {
            // Runs on every resume, not just once, so the bar settings are reapplied when the user
            // returns to this page.
            ImmersionBar.with(this).init();
        }
    }

    /**
     * 获取布局 ID
     */
    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    /**
     * 获取绑定的 Activity
     */
    @SuppressWarnings("unchecked")
    public A getAttachActivity() {
        return (A) getActivity();
    }

    public <V extends View> V findViewById(int id) {
        // getView is null before onCreateView returns and after the view is destroyed, so this
        // throws outside the view's lifetime.
        return getView().findViewById(id);
    }

    /**
     * 本页是否自己设置沉浸式状态栏
     */
    public boolean isStatusBarEnabled() {
        return false;
    }

    public boolean isSwipeBackEnabled() {
        return swipeBackEnabled;
    }

    public void setSwipeBackEnabled(boolean enabled) {
        swipeBackEnabled = enabled;
    }

    /**
     * 本页能否不登录就看
     */
    public boolean isLoginOptional() {
        return false;
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * 把这些 id 的 View 的点击交给 {@link #onClick(View)}
     */
    public void setOnClickListener(int... ids) {
        for (int id : ids) {
            // An id that is not in the layout yields null here and throws.
            findViewById(id).setOnClickListener(this);
        }
    }

    public void setOnClickListener(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    public void toast(CharSequence text) {
        ToastUtil.show(text);
    }

    public void toast(@StringRes int id) {
        ToastUtil.show(id);
    }

    /**
     * 吐司显示开关的值
     */
    public void toastValue(boolean value) {
        // Shows the text "true" or "false".
        toast(String.valueOf(value));
    }

    public void startActivity(Class<? extends android.app.Activity> clazz) {
        startActivity(new Intent(getContext(), clazz));
    }

    public boolean postDelayed(Runnable runnable, long delayMillis) {
        return handler.postDelayed(runnable, delayMillis);
    }

    @Override
    public void onDestroy() {
        // Removes every pending runnable, so delayed work cannot run after the fragment is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
