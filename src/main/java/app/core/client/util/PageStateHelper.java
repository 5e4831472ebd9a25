/*
 * Wraps an existing view in a StatusLayout and implements StatusAction over it, so the default
 * show methods work on that layout. Call attach, then call init once the view has a parent, before
 * any show call. Until init runs, getStatusLayout returns null.
 */
package app.core.client.util;

import android.view.View;
import android.view.ViewGroup;

import com.hjq.demo.widget.StatusLayout;

import app.action.StatusAction;

/**
 *    desc   : 给一个内容 View 套上状态布局，显示内容或错误（点击重试）
 */
public final class PageStateHelper implements StatusAction {

    private final View contentView;
    private StatusLayout statusLayout;
    private OnRetryListener retryListener;

    private PageStateHelper(View contentView) {
        this.contentView = contentView;
    }

    public static PageStateHelper attach(View contentView) {
        return new PageStateHelper(contentView);
    }

    /**
     * 用状态布局在原位置包住内容 View
     */
    public void init() {
        // The view must already be in a parent ViewGroup; otherwise this is null and init throws.
        ViewGroup parent = (ViewGroup) contentView.getParent();
        int index = parent.indexOfChild(contentView);
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        parent.removeView(contentView);
        statusLayout = new StatusLayout(contentView.getContext());
        statusLayout.addView(contentView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Reinserting at the old index with the old LayoutParams leaves the parent's layout as it
        // was, while the content fills the StatusLayout.
        parent.addView(statusLayout, index, params);
    }

    public void setOnRetryListener(OnRetryListener listener) {
        retryListener = listener;
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    public void showError() {
        showError(layout -> {
            // The listener is read at click time, so it can be set or replaced after showError.
            if (retryListener != null) {
                retryListener.onRetry();
            }
        });
    }

    /**
     * 重试监听
     */
    public interface OnRetryListener {

        void onRetry();
    }
}
