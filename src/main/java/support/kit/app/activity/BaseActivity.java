/*
 * Base for the app's screens. onCreate runs a fixed setup order, clicks on registered views all go
 * to one onClick, and results of started screens are routed to per-request callbacks. Two pieces
 * of state span calls. One is the map from generated request codes to callbacks, filled by
 * startActivityForResult and drained by onActivityResult. The other is a main-thread Handler whose
 * queued work is dropped in onDestroy. The rest are thin helpers for toasts, navigation, intent
 * extras and the soft keyboard.
 */
package support.kit.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;

import app.util.PrefsHelper;
import support.kit.toast.ToastUtil;

/**
 *    desc   : Activity 基类：布局、初始化顺序、状态栏、点击、参数、吐司、跳转与延时
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /** Results of {@link #startActivityForResult(Intent, OnActivityCallback)}, by request code */
    private final SparseArray<OnActivityCallback> activityCallbacks = new SparseArray<>();
    /**
     * Request codes are handed out from 1 upward, one per call, so two pending launches never
     * share a code.
     */
    private int nextRequestCode = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views exist only after initLayout's setContentView, so initView, initData and
        // initListener all run after it, in that sequence.
        initLayout();
        initView();
        initData();
        initListener();
    }

    /**
     * 获取布局 ID
     */
    protected abstract int getLayoutId();

    /**
     * 设置布局并初始化状态栏
     */
    protected void initLayout() {
        setContentView(getLayoutId());
        // Status bar setup follows setContentView; subclasses change the bar by overriding
        // createStatusBarConfig rather than this line.
        createStatusBarConfig().init();
    }

    protected void initView() {
    }

    protected abstract void initData();

    protected void initListener() {
    }

    /**
     * 状态栏配置，子类可在此基础上修改
     */
    @NonNull
    public ImmersionBar createStatusBarConfig() {
        return ImmersionBar.with(this);
    }

    public Context getContext() {
        return this;
    }

    public BaseActivity getActivity() {
        return this;
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * 把这些 id 的 View 的点击交给 {@link #onClick(View)}
     */
    public void setOnClickListener(int... ids) {
        for (int id : ids) {
            // Each id must resolve in the current layout; if findViewById returns null, this call
            // throws.
            findViewById(id).setOnClickListener(this);
        }
    }

    public void setOnClickListener(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    /**
     * 倒计时按钮和提交按钮的点击都交给 {@link #onClick(View)}
     */
    public void bindCountdown(View countdownView, View submitView) {
        setOnClickListener(countdownView, submitView);
    }

    /**
     * 记住自动开关的状态
     */
    public void setAutoSwitch(boolean checked) {
        // Stored as the string "true" or "false" under auto_switch, not as a boolean.
        PrefsHelper.getInstance().put("auto_switch", String.valueOf(checked));
    }

    /**
     * 取启动本页的 Intent 里的字符串参数
     */
    public String getString(String key) {
        // Overloads the resource getString(int) inherited from Context; this one reads a string
        // extra and gives null when the launching Intent lacks the key.
        return getIntent().getStringExtra(key);
    }

    public void toast(CharSequence text) {
        ToastUtil.show(text);
    }

    public void toast(@StringRes int id) {
        ToastUtil.show(id);
    }

    public void startActivity(Class<? extends android.app.Activity> clazz) {
        startActivity(new Intent(this, clazz));
    }

    /**
     * 跳转并在返回时把结果交给 callback
     */
    public void startActivityForResult(Intent intent, OnActivityCallback callback) {
        int requestCode = nextRequestCode++;
        activityCallbacks.put(requestCode, callback);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A code found here came from startActivityForResult(Intent, OnActivityCallback). It is
        // removed before the callback runs, so each result is delivered once. Codes not in the map
        // fall through to the default handling.
        OnActivityCallback callback = activityCallbacks.get(requestCode);
        if (callback != null) {
            activityCallbacks.remove(requestCode);
            callback.onActivityResult(resultCode, data);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public boolean post(Runnable runnable) {
        return handler.post(runnable);
    }

    public boolean postDelayed(Runnable runnable, long delayMillis) {
        return handler.postDelayed(runnable, delayMillis);
    }

    /**
     * 隐藏软键盘
     */
    public void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    protected void onDestroy() {
        // Clears every message and runnable queued through post or postDelayed, so none runs after
        // the screen is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 跳转结果回调
     */
    public interface OnActivityCallback {

        void onActivityResult(int resultCode, @Nullable Intent data);
    }
}
