/*
 * Checks RewardVideoActivity through its toasts alone. Setup shows the ad-loaded toast, the first
 * show tap adds the reward toast, and a second tap adds none.
 */
package com.hjq.demo.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.wandou.plan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoActivityTest {

    @Test
    public void loadThenShowPaysTheRewardOnce() {
        RewardVideoActivity activity = Robolectric.buildActivity(RewardVideoActivity.class).setup().get();
        assertEquals("广告请求成功", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.bt_show_ad).performClick();
        // Idles the main looper so the work queued by the tap runs before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("奖励成功", ShadowToast.getTextOfLatestToast());
        // Two toasts so far: the one from loading and the one from the reward.
        assertEquals(2, ShadowToast.shownToastCount());

        // The shown ad is no longer ready, so a second tap shows nothing.
        activity.findViewById(R.id.bt_show_ad).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
