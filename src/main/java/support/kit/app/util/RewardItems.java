/*
 * Holds the eight rewarded-video callback names as one shared static array; the class cannot be
 * instantiated.
 */
package support.kit.app.util;

/**
 * The rewarded-video callbacks the screen lists, by name.
 */
public final class RewardItems {

    public static final String[] ITEMS = {"onVideoAdLoadSuccess", "onVideoAdLoadError", "onVideoAdPlayStart",
            "onVideoAdPlayEnd", "onVideoAdPlayError", "onVideoAdClicked", "onVideoAdClosed", "onVideoRewarded"};

    private RewardItems() {
    }
}
