/*
 * Default show methods that drive the StatusLayout an implementer returns from getStatusLayout.
 * The resource-id variants resolve strings and drawables with that layout's own context. Every
 * non-loading state then reaches the layout through one call, showLayout(Drawable, CharSequence,
 * listener), while showContent simply hides the layout.
 */
package app.action;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.hjq.demo.widget.StatusLayout;
import com.wandou.plan.R;

/**
 *    desc   : 状态布局意图：加载中、内容、空数据、错误
 */
public interface StatusAction {

    /**
     * 获取状态布局
     */
    StatusLayout getStatusLayout();

    default void showLoading() {
        // Uses the default loading text resource.
        showLoading(R.string.status_layout_loading);
    }

    /**
     * 显示加载中，提示文字取自 id
     */
    default void showLoading(@StringRes int id) {
        StatusLayout layout = getStatusLayout();
        layout.showLoading(layout.getContext().getString(id));
    }

    default void showContent() {
        getStatusLayout().hide();
    }

    default void showEmpty() {
        // A null retry listener is passed, so the empty state offers no retry action.
        showLayout(R.drawable.status_empty_ic, R.string.status_layout_no_data, null);
    }

    default void showError(StatusLayout.OnRetryListener listener) {
        showLayout(R.drawable.status_error_ic, R.string.status_layout_error_request, listener);
    }

    default void showLayout(@DrawableRes int drawableId, @StringRes int stringId, StatusLayout.OnRetryListener listener) {
        // Resources come from the layout's context, so getStatusLayout must already return a
        // non-null layout.
        Context context = getStatusLayout().getContext();
        showLayout(ContextCompat.getDrawable(context, drawableId), context.getString(stringId), listener);
    }

    default void showLayout(Drawable drawable, CharSequence hint, StatusLayout.OnRetryListener listener) {
        getStatusLayout().showLayout(drawable, hint, listener);
    }
}
