/*
 * Base screen that supplies a title bar, a loading dialog, a dark status bar, font scale pinned to
 * 1 and soft keyboard handling. onCreate registers the activity as a global layout listener on the
 * content frame and sets loaded only when a posted runnable runs. Later layout passes compare the
 * visible window frame with the content height and call the onKeyboardShown or onKeyboardHidden
 * hooks that subclasses override. A touch outside a focused EditText hides the keyboard, and the
 * back key goes through goBack.
 */
package app.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.sdk.R;
import app.sdk.util.StatusBarUtil;

import java.lang.reflect.Field;

/**
 * 界面基类
 */
public class BaseTitleActivity extends AppCompatActivity implements ViewTreeObserver.OnGlobalLayoutListener {
	public String loadingText = "";
	private boolean loaded = false;
	private FrameLayout contentView;

	public ImageView goBackBtn;
	public TextView titleView, rightTextView;
	/**
	 * Nothing here creates it, yet showLoading and dismissLoading dereference it, so a subclass
	 * must assign it before either is called.
	 */
	public Dialog loadingDialog;
	private LinearLayout topBarLayout;

	/**
	 * When false, a touch outside a focused EditText leaves the keyboard open.
	 */
	public boolean keyboardHideEnabled = true;

	/**
	 * 处理繁琐的初始化View过程
	 */
	private void bindViews() {
		// These lookups return null unless a layout holding these ids has already been set.
		goBackBtn = findViewById(R.id.go_back_btn);
		titleView = findViewById(R.id.title_tv);
		rightTextView = findViewById(R.id.top_bar_right_tv);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the key down of the back key is intercepted, and it returns false after goBack;
		// every other event, including the back key's key up, goes to super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			goBack(null);
			return false;
		}

		return super.dispatchKeyEvent(event);
	}

	/**
	 * 键盘弹出监听
	 */
	public void onKeyboardShown() {
	};

	/**
	 * 键盘关闭监听
	 */
	public void onKeyboardHidden() {
	};

	/**
	 * 根据可见区域与内容高度之差判断键盘状态
	 */
	public void checkKeyboardState() {

		Rect r = new Rect();
		contentView.getWindowVisibleDisplayFrame(r);
		// For example, a content height of 2000 px with the visible frame bottom at 1200 gives
		// 800, which is above the 100 px threshold and counts as shown.
		int heightDiff = contentView.getHeight() - r.bottom;
		if (heightDiff > 100) {
			onKeyboardShown();
		} else {
			onKeyboardHidden();
		}
	}

	@Override
	public void onGlobalLayout() {
		// Layout passes that arrive before the runnable posted in onCreate has run are ignored.
		if (!loaded) {
			return;
		}
		checkKeyboardState();
	}

	public void setupStatusBar() {
		StatusBarUtil.setStatusBarView(this, findViewById(R.id.status_bar_view));
	}
	
	public void setStatusBarDark(boolean dark) {
		// Any exception from StatusBarUtil is printed and swallowed, so the caller carries on.
		try {
			if (dark) {
				StatusBarUtil.setColor(this, 0, Color.BLACK);
				StatusBarUtil.setStatusBarMode(this, true, true);
			} else {
				StatusBarUtil.setColor(this, 0, Color.WHITE);
				StatusBarUtil.setStatusBarMode(this, true, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showLoading() {
		// Does nothing while the activity is finishing or the dialog is already visible, so
		// repeated calls show it once.
		if (isFinishing() || loadingDialog.isShowing()) {
			return;
		}
		loadingDialog.show();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View view = getCurrentFocus();
			// view is non-null inside this block, because isTouchOutsideView returns false for
			// null.
			if (isTouchOutsideView(view, ev) && keyboardHideEnabled) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		// Events other than a touch down bypass super and go straight to the window, falling back
		// to onTouchEvent when nothing consumes them.
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	public void dismissLoading() {
		if (isFinishing() || !loadingDialog.isShowing()) {
			return;
		}
		loadingDialog.dismiss();
	}

	/**
	 * 设置顶部栏颜色
	 */
	public void setTopBarColor(int color) {
		if (findViewById(R.id.top_bar_ly) != null) {
			findViewById(R.id.top_bar_ly).setBackgroundColor(getResources().getColor(color));
		}
	}

	/**
	 * 设置顶部栏背景
	 */
	public void setTopBarBackground(int resId) {
		if (findViewById(R.id.top_bar_ly) != null) {
			findViewById(R.id.top_bar_ly).setBackgroundResource(resId);
		}
	}

	public boolean isTouchOutsideView(View v, MotionEvent event) {
		// Only a focused EditText can count as touched outside. The comparisons are strict, so
		// with left 100 and width 200 a touch at x 100 or 300 counts as outside.
		if (v != null && v instanceof EditText) {
			int[] leftTop = { 0, 0 };
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
				return false;
			}
			return true;
		}
		return false;
	}

	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		Configuration config = res.getConfiguration();
		DisplayMetrics dm = res.getDisplayMetrics();
		// When the font scale is not 1, a context with scale 1 supplies the resources and
		// scaledDensity is reset to density, so sp sizes ignore the user's font setting.
		if (config.fontScale != 1) {//非默认值
			config.fontScale = 1;
			Context context = createConfigurationContext(config);
			res = context.getResources();
			dm.scaledDensity = dm.density * config.fontScale;
		}
		return res;
	}

	public void goBack(View v) {
		finish();
	}

	private void clearSemiTransparentStatusBar() {
		// From API 24, reflection sets the decor view's semi-transparent status bar color to
		// transparent; any failure is ignored and the default tint stays.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			try {
				Class<?> decorViewClazz = Class.forName("com.android.internal.policy.DecorView");
				Field field = decorViewClazz.getDeclaredField("mSemiTransparentStatusBarColor");
				field.setAccessible(true);
				field.setInt(getWindow().getDecorView(), Color.TRANSPARENT);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (newConfig.fontScale != 1) {
			// Re-applies the scale 1 override before super handles the change.
			getResources();
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		clearSemiTransparentStatusBar();

		loadingText = "正在加载...";

		// 布局完成后才开始响应键盘状态
		contentView = findViewById(android.R.id.content);
		contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
		contentView.post(new Runnable() {

			@Override
			public void run() {
				loaded = true;
			}
		});

		setStatusBarDark(true);
	}

}
