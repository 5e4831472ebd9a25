/*
 * Click listener that shows the fixed message "点击了尾部" (footer tapped) as a toast through the
 * StatusFragment it holds, whatever view it is attached to.
 */
package app.home;

import android.view.View;

import com.hjq.demo.ui.fragment.StatusFragment;

public final class StatusFooterClickListener implements View.OnClickListener {
    public final StatusFragment statusFragment;

    public StatusFooterClickListener(StatusFragment statusFragment) {
        this.statusFragment = statusFragment;
    }

    @Override
    public final void onClick(View view) {
        statusFragment.toast("点击了尾部");
    }
}
