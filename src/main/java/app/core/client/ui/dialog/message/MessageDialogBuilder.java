/*
 * Dialog builder that adds one TextView as its content. It forwards the confirm and cancel hooks
 * of CommonDialogBuilder to an optional MessageDialogListener, passing the built dialog. The
 * setters return the builder so calls can be chained.
 */
package app.core.client.ui.dialog.message;

import android.content.Context;
import android.widget.TextView;

import app.ui.dialog.CommonDialogBuilder;

/**
 *    desc   : 消息对话框：标题、内容、确定与取消
 */
public final class MessageDialogBuilder extends CommonDialogBuilder<MessageDialogBuilder> {

    private final TextView messageView;
    private MessageDialogListener listener;

    public MessageDialogBuilder(Context context) {
        super(context);
        messageView = addContent(new TextView(context));
    }

    public MessageDialogBuilder setMessage(CharSequence message) {
        messageView.setText(message);
        return this;
    }

    public MessageDialogBuilder setListener(MessageDialogListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onConfirm() {
        // With no listener set, nothing is called here.
        if (listener != null) {
            listener.onConfirm(getDialog());
        }
    }

    @Override
    protected void onCancel() {
        if (listener != null) {
            listener.onCancel(getDialog());
        }
    }
}
