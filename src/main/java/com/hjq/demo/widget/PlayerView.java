/*
 * Static formatter that turns milliseconds into a playback clock string. The private constructor
 * blocks instances.
 */
package com.hjq.demo.widget;

import java.util.Locale;

/**
 *    desc   : 视频播放时间格式
 */
public final class PlayerView {

    private PlayerView() {
    }

    /**
     * 毫秒转成 mm:ss，满一小时为 h:mm:ss
     */
    public static String formatTime(int time) {
        // Integer division drops partial seconds. For example, 3725999 ms becomes 3725 s, which is
        // 1 h 2 min 5 s and gives "1:02:05". 65000 ms gives "01:05".
        int totalSeconds = time / 1000;
        int hours = totalSeconds / 3600;
        int minutes = totalSeconds / 60 % 60;
        int seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }
}
