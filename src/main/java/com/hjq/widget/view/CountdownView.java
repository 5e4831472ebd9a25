/*
 * Text view that counts down 60 seconds by reposting itself every 1000 ms and stays disabled
 * meanwhile. At the end it restores the text it had when the countdown started.
 */
package com.hjq.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 *    desc   : 验证码倒计时，倒数期间不可点击
 */
public final class CountdownView extends AppCompatTextView implements Runnable {

    /** 倒计时秒数 */
    private static final int TOTAL_SECOND = 60;

    private CharSequence normalText;
    private int currentSecond;

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startCountdown() {
        // The text shown at the moment startCountdown is called is what returns when the count
        // ends.
        normalText = getText();
        setEnabled(false);
        currentSecond = TOTAL_SECOND;
        // post runs the first tick right away and shows "60 秒". Later ticks show 59 down to 1, and
        // the tick at 0 restores the text and re-enables the view.
        post(this);
    }

    @Override
    public void run() {
        if (currentSecond == 0) {
            setText(normalText);
            setEnabled(true);
            return;
        }
        setText(currentSecond + " 秒");
        currentSecond--;
        postDelayed(this, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending ticks are removed on detach, so no callback runs against a detached view.
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }
}
