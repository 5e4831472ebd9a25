/*
 * Button with three text states. Normal restores the text captured at construction and enables the
 * button. Succeed shows "成功" and disables it. Error shows "失败" and schedules a return to normal
 * after a delay.
 */
package com.hjq.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 *    desc   : 提交按钮：正常、成功、错误三种状态
 */
public final class SubmitButton extends AppCompatButton {

    private CharSequence normalText;
    /**
     * A single Runnable instance is kept so removeCallbacks can cancel the return scheduled by
     * showError.
     */
    private final Runnable normalAction = this::showNormal;

    public SubmitButton(Context context) {
        this(context, null);
    }

    public SubmitButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The normal text is captured once here, so later setText calls do not change what
        // showNormal restores.
        normalText = getText();
    }

    public void showNormal() {
        // Every state change first cancels any pending delayed return, so an earlier showError
        // cannot overwrite the new state.
        removeCallbacks(normalAction);
        setText(normalText);
        setEnabled(true);
    }

    public void showSucceed() {
        removeCallbacks(normalAction);
        setText("成功");
        setEnabled(false);
    }

    /**
     * 显示错误，duration 毫秒后回到正常状态
     */
    public void showError(long duration) {
        removeCallbacks(normalAction);
        setText("失败");
        postDelayed(normalAction, duration);
    }
}
