package com.windmill.sdk.models;

/**
 * Stand-in for the WindMill ad SDK's info on a shown ad.
 */
public class AdInfo {

    private final String placementId;

    public AdInfo(String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }
}
