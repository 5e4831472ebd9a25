package app.core.main.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wandou.plan.R;

import base.BaseDialog;

/**
 *    desc   : 输入对话框：标题、提示、取消与确定
 */
public final class InputDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final TextView titleView;
        private final EditText inputView;
        private final TextView cancelView;
        private final TextView confirmView;
        private OnListener listener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.common_dialog);
            titleView = findViewById(R.id.tv_common_title);
            cancelView = findViewById(R.id.tv_common_cancel);
            confirmView = findViewById(R.id.tv_common_confirm);
            inputView = new EditText(context);
            inputView.setSingleLine();
            ((LinearLayout) findViewById(R.id.ll_common_content)).addView(inputView);
            setOnClickListener(cancelView, confirmView);
        }

        public Builder setTitle(CharSequence title) {
            titleView.setText(title);
            return this;
        }

        public Builder setHint(CharSequence hint) {
            inputView.setHint(hint);
            return this;
        }

        public Builder setCancel(CharSequence text) {
            cancelView.setText(text);
            return this;
        }

        public Builder setListener(OnListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            dismiss();
            if (listener == null) {
                return;
            }
            if (view == confirmView) {
                listener.onConfirm(getDialog(), inputView.getText().toString());
            } else if (view == cancelView) {
                listener.onCancel(getDialog());
            }
        }
    }

    public interface OnListener {

        /** 点击确定，带上输入的文字 */
        void onConfirm(BaseDialog dialog, String content);

        /** 点击取消 */
        void onCancel(BaseDialog dialog);
    }
}
