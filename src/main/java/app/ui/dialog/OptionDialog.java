/*
 * Option-list dialog. OptionDialogBuilder adds a vertical column of check boxes to the common
 * dialog, one for each string given to setList. Each check change goes through onItemChecked,
 * which in single-select mode unchecks every other box. On confirm, the checked boxes are gathered
 * into a map from position to text and passed to the listener; cancel only notifies it. Call
 * setList before setSelect, because setSelect finds boxes by position.
 */
package app.ui.dialog;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import java.util.HashMap;

import base.BaseDialog;

/**
 *    desc   : 选项对话框（单选或多选）
 */
public final class OptionDialog {

    public static final class OptionDialogBuilder extends CommonDialogBuilder<OptionDialogBuilder> {

        /**
         * Holds the check boxes; a child's index is the item's position.
         */
        private final LinearLayout listLayout;
        private boolean singleSelect;
        private OptionSelectListener<String> listener;

        public OptionDialogBuilder(Context context) {
            super(context);
            listLayout = addContent(new LinearLayout(context));
            listLayout.setOrientation(LinearLayout.VERTICAL);
        }

        public OptionDialogBuilder setList(String... items) {
            // Removes earlier boxes, so a second call replaces the list instead of appending to
            // it.
            listLayout.removeAllViews();
            for (int i = 0; i < items.length; i++) {
                // Effectively final copy of i, because the lambda cannot capture the changing loop
                // variable.
                final int position = i;
                CheckBox checkBox = new CheckBox(getContext());
                checkBox.setText(items[i]);
                // The listener is attached before any setSelect call, so preselected boxes also
                // pass through onItemChecked.
                checkBox.setOnCheckedChangeListener((button, checked) -> onItemChecked(position, checked));
                listLayout.addView(checkBox);
            }
            return this;
        }

        /**
         * Only one option at a time: checking one unchecks the others.
         */
        public OptionDialogBuilder setSingleSelect() {
            // Affects only later check changes; boxes that are already checked stay checked.
            singleSelect = true;
            return this;
        }

        public OptionDialogBuilder setSelect(int... positions) {
            // A position outside the list makes getChildAt return null, and setChecked then throws
            // NullPointerException.
            for (int position : positions) {
                ((CheckBox) listLayout.getChildAt(position)).setChecked(true);
            }
            return this;
        }

        public OptionDialogBuilder setListener(OptionSelectListener<String> listener) {
            this.listener = listener;
            return this;
        }

        private void onItemChecked(int position, boolean checked) {
            // Only a newly checked box starts the sweep; unchecking does nothing. Example: with
            // three items and box 2 checked, checking box 0 unchecks boxes 1 and 2, and
            // setSelect(0, 2) in this mode leaves only box 2 checked.
            if (checked && singleSelect) {
                for (int i = 0; i < listLayout.getChildCount(); i++) {
                    if (i != position) {
                        ((CheckBox) listLayout.getChildAt(i)).setChecked(false);
                    }
                }
            }
        }

        @Override
        protected void onConfirm() {
            // Without a listener, the selection is never gathered.
            if (listener == null) {
                return;
            }
            // 选中的条目：位置 -> 文字
            HashMap<Integer, String> selected = new HashMap<>();
            for (int i = 0; i < listLayout.getChildCount(); i++) {
                CheckBox checkBox = (CheckBox) listLayout.getChildAt(i);
                if (checkBox.isChecked()) {
                    selected.put(i, checkBox.getText().toString());
                }
            }
            // An empty map is passed when nothing is checked.
            listener.onSelected(getDialog(), selected);
        }

        @Override
        protected void onCancel() {
            if (listener != null) {
                listener.onCancel(getDialog());
            }
        }
    }

    public interface OptionSelectListener<T> {

        /**
         * 选择完成
         *
         * @param data      选中的条目：位置 -> 内容
         */
        void onSelected(BaseDialog dialog, HashMap<Integer, T> data);

        /**
         * 点击取消
         */
        void onCancel(BaseDialog dialog);
    }
}
