/*
 * Builds a small tip dialog with an icon and a message that closes itself. It shows without a
 * background dim, is set not cancelable, and show schedules dismiss DURATION milliseconds later.
 */
package app.ui.dialog;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.wandou.plan.R;

import base.BaseDialog;

/**
 *    desc   : 提示对话框，显示后自动消失
 */
public final class TipsDialog {

    /** 显示时长（毫秒） */
    private static final int DURATION = 2000;

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final ImageView iconView;
        private final TextView messageView;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.tips_dialog);
            setBackgroundDimEnabled(false);
            setCancelable(false);
            iconView = findViewById(R.id.iv_tips_icon);
            messageView = findViewById(R.id.tv_tips_message);
        }

        public Builder setIcon(@DrawableRes int id) {
            iconView.setImageResource(id);
            return this;
        }

        public Builder setMessage(CharSequence text) {
            messageView.setText(text);
            return this;
        }

        @Override
        public void show() {
            super.show();
            // The dismiss is posted on messageView, so it runs on the UI thread 2000 ms after
            // show; each call to show posts another dismiss.
            messageView.postDelayed(this::dismiss, DURATION);
        }
    }
}
