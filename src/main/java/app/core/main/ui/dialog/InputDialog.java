/*
 * Dialog with a single-line EditText as its content. Confirm hands the typed text and the dialog
 * to the OnListener; cancel hands over only the dialog. The builder overrides the confirm and
 * cancel hooks of CommonDialogBuilder, and with no listener set those hooks do nothing.
 */
package app.core.main.ui.dialog;

import android.content.Context;
import android.widget.EditText;

import app.ui.dialog.CommonDialogBuilder;
import base.BaseDialog;

/**
 *    desc   : 输入对话框：标题、提示、取消与确定
 */
public final class InputDialog {

    public static final class Builder extends CommonDialogBuilder<Builder> {

        private final EditText inputView;
        private OnListener listener;

        public Builder(Context context) {
            super(context);
            inputView = addContent(new EditText(context));
            inputView.setSingleLine();
        }

        public Builder setHint(CharSequence hint) {
            inputView.setHint(hint);
            return this;
        }

        public Builder setListener(OnListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        protected void onConfirm() {
            if (listener != null) {
                // The text is read at the moment of confirming, and an empty field gives an empty
                // string.
                listener.onConfirm(getDialog(), inputView.getText().toString());
            }
        }

        @Override
        protected void onCancel() {
            if (listener != null) {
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
