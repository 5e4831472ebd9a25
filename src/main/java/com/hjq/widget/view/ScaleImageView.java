/*
 * Image view that shrinks to 90% in both axes while pressed and returns to full size when
 * released. It does this by overriding dispatchSetPressed.
 */
package com.hjq.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 *    desc   : 按下时缩小的图片控件
 */
public final class ScaleImageView extends AppCompatImageView {

    /** 按下时的缩放比例 */
    private static final float PRESSED_SCALE = 0.9f;

    public ScaleImageView(Context context) {
        super(context);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchSetPressed(boolean pressed) {
        // Scaling changes only how the view is drawn around its pivot, not its measured layout
        // size.
        setScaleX(pressed ? PRESSED_SCALE : 1);
        setScaleY(pressed ? PRESSED_SCALE : 1);
    }
}
