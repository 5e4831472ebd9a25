/*
 * Base builder for a dialog with a title, a content area and cancel and confirm buttons, built on
 * BaseDialog.Builder. The constructor sets the common layout and registers the builder for clicks
 * on both buttons. Subclasses insert their views with addContent and react in onConfirm or
 * onCancel. The setters return the builder typed as B, so calls chain on the subclass type.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wandou.plan.R;

import base.BaseDialog;

/**
 *    desc   : 通用对话框：标题、内容、取消与确定
 */
@SuppressWarnings("unchecked")
public abstract class CommonDialogBuilder<B extends CommonDialogBuilder<?>> extends BaseDialog.Builder<B> {

    private final TextView titleView;
    private final TextView cancelView;
    private final TextView confirmView;

    public CommonDialogBuilder(Context context) {
        super(context);
        setContentView(R.layout.common_dialog);
        titleView = findViewById(R.id.tv_common_title);
        cancelView = findViewById(R.id.tv_common_cancel);
        confirmView = findViewById(R.id.tv_common_confirm);
        // Routes both button clicks to onClick below.
        setOnClickListener(cancelView, confirmView);
    }

    /**
     * 把内容放到标题与按钮之间
     */
    protected <V extends View> V addContent(V content) {
        ((LinearLayout) findViewById(R.id.ll_common_content)).addView(content);
        return content;
    }

    public B setTitle(CharSequence title) {
        titleView.setText(title);
        // This unchecked cast holds only when B is the concrete subclass itself, as
        // OptionDialogBuilder declares.
        return (B) this;
    }

    public B setConfirm(CharSequence text) {
        confirmView.setText(text);
        return (B) this;
    }

    public B setCancel(CharSequence text) {
        cancelView.setText(text);
        return (B) this;
    }

    @Override
    public void onClick(View view) {
        // Dismissed before the callback runs, so onConfirm and onCancel always see a closed
        // dialog; a click on any other view routed here only dismisses.
        dismiss();
        if (view == confirmView) {
            onConfirm();
        } else if (view == cancelView) {
            onCancel();
        }
    }

    /** 点击确定，对话框已关闭 */
    protected abstract void onConfirm();

    /** 点击取消，对话框已关闭 */
    protected abstract void onCancel();
}
