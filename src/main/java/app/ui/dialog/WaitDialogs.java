/*
 * Shows a small non-cancelable waiting dialog with a message, without dimming the screen behind it
 * and with the toast animation.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.wandou.plan.R;

import base.BaseDialog;

/**
 *   Dialogs
 */
public final class WaitDialogs {

    public static final class WaitDialog extends BaseDialog.Builder<WaitDialog> {

        private final TextView messageText;

        public WaitDialog(Context context) {
            super(context);
            setContentView(R.layout.wait_dialog);
            setAnimStyle(android.R.style.Animation_Toast);
            setBackgroundDimEnabled(false);
            setCancelable(false);
            messageText = findViewById(R.id.tv_wait_message);
        }

        public WaitDialog setMessage(@StringRes int id) {
            // Resolves the string resource and delegates, so both overloads share the visibility
            // rule below.
            return setMessage(getString(id));
        }

        public WaitDialog setMessage(CharSequence text) {
            messageText.setText(text);
            // A null message hides the text view, leaving only the rest of the layout.
            messageText.setVisibility(text == null ? View.GONE : View.VISIBLE);
            return this;
        }
    }
}
