/*
 * FrameLayout that builds two TextViews in code. The left one takes android:text from the XML
 * attributes. The right one is set through setRightText, which returns this for chaining.
 */
package com.hjq.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 *    desc   : 设置条：左边标题（android:text），右边文字
 */
public final class SettingBar extends FrameLayout {

    private final TextView rightView;

    public SettingBar(Context context) {
        this(context, null);
    }

    public SettingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView leftView = new TextView(context);
        rightView = new TextView(context);
        // The attributes are read with a one-entry array, so index 0 is android:text. recycle
        // hands the TypedArray back, so it is not used after that.
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        leftView.setText(array.getText(0));
        array.recycle();
        // Both views use WRAP_CONTENT. START and END gravity pin them to opposite edges, and both
        // are centred vertically.
        addView(leftView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.START | Gravity.CENTER_VERTICAL));
        addView(rightView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public SettingBar setRightText(CharSequence text) {
        rightView.setText(text);
        return this;
    }
}
