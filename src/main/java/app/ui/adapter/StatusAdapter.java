/*
 * Shows a list of status strings, one TextView row from status_item per string. bind copies the
 * string at each position into the text view.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.wandou.plan.R;

import base.BaseAdapter;
import app.common.BaseListAdapter;

/**
 *    desc   : 状态描述适配器
 */
public final class StatusAdapter extends BaseListAdapter<String> {

    public StatusAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public StatusHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StatusHolder();
    }

    public final class StatusHolder extends BaseAdapter<BaseAdapter<?>.BaseViewHolder>.BaseViewHolder {

        private final TextView statusView;

        private StatusHolder() {
            super(R.layout.status_item);
            // Found once per holder. bind only sets its text, so any other view state carries over
            // when a row is recycled.
            statusView = findViewById(R.id.tv_status_text);
        }

        @Override
        public void bind(int position) {
            statusView.setText(getItem(position));
        }
    }
}
