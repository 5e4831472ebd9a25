/*
 * Keeps a submit view enabled only while every registered text input is non-empty, rechecking all
 * inputs after any one changes. Call submit before build or any text change, since each check
 * writes to the submit view.
 */
package support.kit.app.manager;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : 表单管理：所有输入框都有内容时提交按钮才可点击
 */
public final class FormHelper implements TextWatcher {

    private final List<TextView> inputs = new ArrayList<>();
    private View submitView;

    public static FormHelper with(Activity activity) {
        return new FormHelper();
    }

    public FormHelper input(TextView view) {
        inputs.add(view);
        view.addTextChangedListener(this);
        return this;
    }

    public FormHelper submit(View view) {
        submitView = view;
        return this;
    }

    public FormHelper build() {
        afterTextChanged(null);
        return this;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        for (TextView input : inputs) {
            if (TextUtils.isEmpty(input.getText())) {
                submitView.setEnabled(false);
                return;
            }
        }
        submitView.setEnabled(true);
    }
}
