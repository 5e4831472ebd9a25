package com.windmill.sdk.reward;

import java.util.Map;

/**
 * Stand-in for the WindMill ad SDK's rewarded-video request: placement, user and pass-through options.
 */
public class WMRewardAdRequest {

    private final String placementId;
    private final String userId;

    public WMRewardAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
        this.userId = userId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getUserId() {
        return userId;
    }
}
