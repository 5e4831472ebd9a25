/*
 * SwitchCompat whose change listener receives this SwitchButton rather than a plain
 * CompoundButton, through its own interface.
 */
package com.hjq.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 *    desc   : 开关按钮
 */
public final class SwitchButton extends SwitchCompat {

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        // This overloads rather than overrides the parent's setter, because the parameter is this
        // class's own interface. The wrapper always passes this and ignores the button argument.
        super.setOnCheckedChangeListener((button, checked) -> listener.onCheckedChanged(this, checked));
    }

    /**
     * 选中状态改变监听
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton button, boolean checked);
    }
}
