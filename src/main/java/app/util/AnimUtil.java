/*
 * Animates a number shown in a TextView: a ValueAnimator runs from 0 to 1, and on each frame the
 * value interpolated linearly between two decimal strings is written to the view.
 */
package app.util;

import android.animation.ValueAnimator;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 *    desc   : 数字动画
 */
public final class AnimUtil {

    private AnimUtil() {
    }

    /**
     * 让 TextView 里的数字在 duration 毫秒内从 from 走到 to，小数位数和 to 一样
     */
    public static void animateNumber(TextView textView, String from, String to, long duration) {
        // Both strings must parse as BigDecimal, otherwise NumberFormatException is thrown before
        // anything animates.
        BigDecimal start = new BigDecimal(from);
        BigDecimal end = new BigDecimal(to);
        // A negative scale, for example from 1E+3, is raised to 0, so the text shows no decimals.
        int scale = Math.max(end.scale(), 0);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> {
            // Float.toString gives the shortest decimal form of the fraction, so the BigDecimal
            // carries no extra binary digits.
            BigDecimal fraction = new BigDecimal(Float.toString(animation.getAnimatedFraction()));
            BigDecimal value = start.add(end.subtract(start).multiply(fraction));
            // DOWN truncates toward zero; for example, animating from 0 to 10.00 at fraction 0.333
            // shows 3.33.
            textView.setText(value.setScale(scale, RoundingMode.DOWN).toPlainString());
        });
        animator.start();
    }
}
