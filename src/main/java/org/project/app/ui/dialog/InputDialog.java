/*
 * Pay-password dialog built through a Builder. Setters fill in the title, subtitle and amount, and
 * a TextWatcher on the password field fires once the input reaches exactly 6 characters.
 * Completion dismisses the dialog and passes the text to onCompleted. Tapping the close view
 * dismisses it and calls onCancel. The listener is optional; without one, both paths only dismiss.
 */
package org.project.app.ui.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wandou.plan.R;

import base.BaseDialog;

/**
 *    desc   : 支付密码对话框：输满 6 位密码即完成
 */
public final class InputDialog {

    /** 支付密码位数 */
    private static final int PASSWORD_LENGTH = 6;

    /**
     * The Builder acts as both the TextWatcher and the click listener, so all input handling lives
     * in this class.
     */
    public static final class Builder extends BaseDialog.Builder<Builder> implements TextWatcher {

        private final TextView titleView;
        private final TextView subTitleView;
        private final TextView moneyView;
        private final EditText passwordView;
        private final View closeView;
        private OnInputListener listener;

        public Builder(Context context) {
            super(context);
            // The content view must be set first, because the findViewById calls below look up
            // views in this layout.
            setContentView(R.layout.pay_password_dialog);
            titleView = findViewById(R.id.tv_pay_title);
            subTitleView = findViewById(R.id.tv_pay_sub_title);
            moneyView = findViewById(R.id.tv_pay_money);
            passwordView = findViewById(R.id.et_pay_password);
            closeView = findViewById(R.id.tv_pay_close);
            passwordView.addTextChangedListener(this);
            // Only closeView is registered, so onClick needs no id check.
            setOnClickListener(closeView);
        }

        public Builder setTitle(CharSequence title) {
            titleView.setText(title);
            return this;
        }

        public Builder setSubTitle(CharSequence subTitle) {
            subTitleView.setText(subTitle);
            return this;
        }

        public Builder setMoney(CharSequence money) {
            moneyView.setText(money);
            return this;
        }

        public Builder setListener(OnInputListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            // The dialog is dismissed before onCancel, which receives it through getDialog.
            dismiss();
            if (listener != null) {
                listener.onCancel(getDialog());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any length other than 6 returns early. For example, 5 characters wait for one more
            // digit.
            if (s.length() != PASSWORD_LENGTH) {
                return;
            }
            // The dialog is dismissed before onCompleted runs, so the listener gets an already
            // dismissed dialog along with the 6-character text.
            dismiss();
            if (listener != null) {
                listener.onCompleted(getDialog(), s.toString());
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    /**
     * Callback contract for the dialog. Both methods receive the dialog as their first argument.
     */
    public interface OnInputListener {

        /** 密码输满 6 位 */
        void onCompleted(BaseDialog dialog, String password);

        /** 点击关闭 */
        void onCancel(BaseDialog dialog);
    }
}
