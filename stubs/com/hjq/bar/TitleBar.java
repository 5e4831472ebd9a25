package com.hjq.bar;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.wandou.plan.R;

/**
 * Stand-in for the TitleBar library view (com.hjq.bar): back button on the left (it goes back in
 * the hosting activity), title in the middle (android:title) and a bottom line.
 */
public class TitleBar extends FrameLayout implements View.OnClickListener {

    private final TextView leftView;
    private final TextView titleView;
    private final View lineView;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        leftView = new TextView(context);
        titleView = new TextView(context);
        lineView = new View(context);
        Drawable backIcon = context.getDrawable(R.drawable.bar_back_ic);
        leftView.setCompoundDrawablesWithIntrinsicBounds(backIcon, null, null, null);
        leftView.setText("返回");
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.title});
        titleView.setText(array.getText(0));
        array.recycle();
        titleView.setTextSize(18);
        lineView.setBackgroundColor(Color.LTGRAY);
        addView(leftView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START));
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(lineView, new LayoutParams(LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM));
        leftView.setGravity(Gravity.CENTER_VERTICAL);
        leftView.setOnClickListener(this);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TitleBar setTitle(CharSequence title) {
        titleView.setText(title);
        return this;
    }

    public TitleBar setLineVisible(boolean visible) {
        lineView.setVisibility(visible ? VISIBLE : INVISIBLE);
        return this;
    }

    /**
     * Sets the size of the back icon on the left, in pixels; an icon sized to nothing (a pixel or
     * less) hides the whole back button.
     */
    public TitleBar setLeftIconSize(int width, int height) {
        Drawable icon = leftView.getCompoundDrawables()[0];
        icon.setBounds(0, 0, width, height);
        leftView.setCompoundDrawables(icon, null, null, null);
        leftView.setVisibility(width > 1 && height > 1 ? VISIBLE : GONE);
        return this;
    }

    /**
     * A tap goes straight to onBackPressed of the hosting activity, which is found by unwrapping
     * context wrappers. The TitleBar library instead hands the tap to its OnTitleBarListener and
     * does nothing when no listener is set.
     */
    @Override
    public void onClick(View view) {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            ((Activity) context).onBackPressed();
        }
    }
}
