package com.windmill.sdk.reward;

/**
 * Stand-in for the WindMill ad SDK's reward: whether it was earned, for which user.
 */
public class WMRewardInfo {

    private final boolean reward;
    private final String userId;

    public WMRewardInfo(boolean reward, String userId) {
        this.reward = reward;
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "WMRewardInfo{isReward=" + reward + ", userId='" + userId + "'}";
    }
}
