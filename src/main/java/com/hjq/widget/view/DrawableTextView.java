/*
 * AppCompatTextView subclass with no added behaviour. Its constructors only cover creation in code
 * and XML inflation.
 */
package com.hjq.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 *    desc   : 带图标的文本控件
 */
public final class DrawableTextView extends AppCompatTextView {

    public DrawableTextView(Context context) {
        super(context);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
