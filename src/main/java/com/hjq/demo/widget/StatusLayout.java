/*
 * FrameLayout that inflates one status overlay on the first show call and reuses it after that.
 * showLoading shows a progress bar and hint, showLayout shows an icon and hint with optional
 * retry, and hide only hides the overlay. A single click listener on the overlay calls whichever
 * retry listener the last show call stored.
 */
package com.hjq.demo.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.wandou.plan.R;

/**
 *    desc   : 状态布局：盖在内容上显示加载中、空数据、错误（点击重试），隐藏时露出内容
 */
public final class StatusLayout extends FrameLayout {

    private View statusView;
    private View progressView;
    private ImageView iconView;
    private TextView hintView;
    /**
     * Each show call replaces this listener, and showLoading clears it, so taps during loading do
     * nothing.
     */
    private OnRetryListener retryListener;

    public StatusLayout(Context context) {
        super(context);
    }

    public StatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 显示加载中
     */
    public void showLoading(CharSequence hint) {
        show();
        progressView.setVisibility(VISIBLE);
        iconView.setVisibility(GONE);
        hintView.setText(hint);
        retryListener = null;
    }

    /**
     * 显示图标和提示，listener 不为空时点击重试
     */
    public void showLayout(Drawable icon, CharSequence hint, OnRetryListener listener) {
        show();
        progressView.setVisibility(GONE);
        iconView.setVisibility(VISIBLE);
        iconView.setImageDrawable(icon);
        hintView.setText(hint);
        retryListener = listener;
    }

    /**
     * 隐藏状态，显示内容
     */
    public void hide() {
        // Calling hide before any show does nothing, because the overlay does not exist yet.
        if (statusView != null) {
            statusView.setVisibility(GONE);
        }
    }

    private void show() {
        // The child views are looked up only here, so they stay null until the first show call.
        // Both public show methods call show before touching them.
        if (statusView == null) {
            statusView = LayoutInflater.from(getContext()).inflate(R.layout.widget_status_layout, this, false);
            progressView = statusView.findViewById(R.id.pb_status_loading);
            iconView = statusView.findViewById(R.id.iv_status_icon);
            hintView = statusView.findViewById(R.id.tv_status_hint);
            statusView.setOnClickListener(view -> {
                if (retryListener != null) {
                    retryListener.onRetry(this);
                }
            });
            // MATCH_PARENT makes the overlay cover the whole content area.
            addView(statusView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        statusView.setVisibility(VISIBLE);
        // bringToFront moves the overlay to the end of the child list, so it draws over content
        // children even if they were added later.
        statusView.bringToFront();
    }

    /**
     * 重试监听
     */
    public interface OnRetryListener {

        void onRetry(StatusLayout layout);
    }
}
