/*
 * Plain RecyclerView subclass with no added behaviour. Its two constructors allow creation in code
 * or inflation from XML.
 */
package com.hjq.widget.layout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 *    desc   : 列表控件
 */
public final class WrapRecyclerView extends RecyclerView {

    public WrapRecyclerView(Context context) {
        super(context);
    }

    public WrapRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
