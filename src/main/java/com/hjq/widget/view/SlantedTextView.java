/*
 * Text view rotated 45 degrees clockwise in its constructor. The one-argument constructor passes
 * through the same path.
 */
package com.hjq.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 *    desc   : 斜着显示的角标文字
 */
public final class SlantedTextView extends AppCompatTextView {

    public SlantedTextView(Context context) {
        this(context, null);
    }

    public SlantedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRotation(45);
    }
}
