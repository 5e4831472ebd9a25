package com.windmill.sdk.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.windmill.sdk.models.AdInfo;

import java.util.HashMap;

/**
 * Stand-in for the WindMill ad SDK's rewarded video, with no network and no video: loadAd makes it
 * ready, show plays it through (start, end, reward, close). Each callback is posted to the main thread.
 */
public class WMRewardAd {

    private final WMRewardAdRequest request;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private WMRewardAdListener listener;
    private boolean ready;

    public WMRewardAd(Activity activity, WMRewardAdRequest request) {
        this.request = request;
    }

    public void setRewardedAdListener(WMRewardAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        // Loading always succeeds here; the real SDK can fail to load and then calls
        // onVideoAdLoadError.
        handler.post(() -> {
            ready = true;
            if (listener != null) {
                listener.onVideoAdLoadSuccess(request.getPlacementId());
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show(Activity activity, HashMap<String, String> options) {
        ready = false;
        AdInfo adInfo = new AdInfo(request.getPlacementId());
        handler.post(() -> {
            if (listener == null) {
                return;
            }
            listener.onVideoAdPlayStart(adInfo);
            listener.onVideoAdPlayEnd(adInfo);
            // The reward is always granted with no playback; the real SDK grants it only after a
            // video actually plays.
            listener.onVideoRewarded(adInfo, new WMRewardInfo(true, request.getUserId()));
            listener.onVideoAdClosed(adInfo);
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
        ready = false;
    }
}
