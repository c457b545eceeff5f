package com.ly.child.ads;

/**
 * The placement that an ad item or loader serves.
 */
public class AdParam {
    private final String mAdPlacementId;

    public AdParam(String adPlacementId) {
        mAdPlacementId = adPlacementId;
    }

    public String getAdPlacementId() {
        return mAdPlacementId;
    }
}
