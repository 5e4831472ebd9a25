/*
 * Builds a dialog that fills a vertical list with one tappable text row per string resource and
 * reports the chosen row to a listener. The cancel view shares the builder's click handler, which
 * only dismisses.
 */
package support.kit.app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.wandou.plan.R;

import base.BaseDialog;

/**
 *    desc   : 列表选择对话框
 */
public final class ListDialogs {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final LinearLayout listLayout;
        private OnListener listener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.list_dialog);
            listLayout = findViewById(R.id.ll_list_items);
            setOnClickListener(findViewById(R.id.tv_list_cancel));
        }

        public Builder setItems(@StringRes int... ids) {
            // Clearing first makes repeated calls replace the rows instead of appending to them.
            listLayout.removeAllViews();
            for (int i = 0; i < ids.length; i++) {
                final int position = i;
                TextView itemView = (TextView) View.inflate(getContext(), R.layout.list_dialog_item, null);
                itemView.setText(ids[i]);
                // The listener is read when the row is tapped, so setListener may be called after
                // setItems, and the dialog is dismissed before it runs. With items a, b, c,
                // tapping c reports position 2 and its resolved text.
                itemView.setOnClickListener(view -> {
                    dismiss();
                    if (listener != null) {
                        listener.onSelected(getDialog(), position, itemView.getText().toString());
                    }
                });
                listLayout.addView(itemView);
            }
            return this;
        }

        public Builder setListener(OnListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * 取消
         */
        @Override
        public void onClick(View view) {
            dismiss();
        }
    }

    public interface OnListener {

        /** 选中一项 */
        void onSelected(BaseDialog dialog, int position, String text);
    }
}
