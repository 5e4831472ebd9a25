/*
 * Holds the style resources the dialog builder uses by default, plus an alternative bottom
 * animation style.
 */
package base.res;

import com.wandou.plan.R;

/**
 *    desc   : Dialog 主题与动画样式
 */
public final class ThemeRes {

    /** 透明背景、无标题的 Dialog 主题 */
    public static final int DIALOG_THEME = R.style.BaseDialogTheme;
    /** 缩放动画 */
    public static final int DIALOG_ANIM = R.style.ScaleAnimStyle;
    /** 底部弹出动画 */
    public static final int ANIM_BOTTOM = R.style.BottomAnimStyle;

    private ThemeRes() {
    }
}
