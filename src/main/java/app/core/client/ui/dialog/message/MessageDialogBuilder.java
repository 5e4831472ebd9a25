package app.core.client.ui.dialog.message;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wandou.plan.R;

import base.BaseDialog;

/**
 *    desc   : 消息对话框：标题、内容、确定与取消
 */
public final class MessageDialogBuilder extends BaseDialog.Builder<MessageDialogBuilder> {

    private final TextView titleView;
    private final TextView messageView;
    private final TextView cancelView;
    private final TextView confirmView;
    private MessageDialogListener listener;

    public MessageDialogBuilder(Context context) {
        super(context);
        setContentView(R.layout.common_dialog);
        titleView = findViewById(R.id.tv_common_title);
        cancelView = findViewById(R.id.tv_common_cancel);
        confirmView = findViewById(R.id.tv_common_confirm);
        messageView = new TextView(context);
        ((LinearLayout) findViewById(R.id.ll_common_content)).addView(messageView);
        setOnClickListener(cancelView, confirmView);
    }

    public MessageDialogBuilder setTitle(CharSequence title) {
        titleView.setText(title);
        return this;
    }

    public MessageDialogBuilder setMessage(CharSequence message) {
        messageView.setText(message);
        return this;
    }

    public MessageDialogBuilder setConfirm(CharSequence text) {
        confirmView.setText(text);
        return this;
    }

    public MessageDialogBuilder setCancel(CharSequence text) {
        cancelView.setText(text);
        return this;
    }

    public MessageDialogBuilder setListener(MessageDialogListener listener) {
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
            listener.onConfirm(getDialog());
        } else if (view == cancelView) {
            listener.onCancel(getDialog());
        }
    }
}
