package com.ly.child.ads;

/**
 * The ad source an agent loads: the app id that the ad SDK is initialised with.
 */
public class AdSourceParam {
    private final String mAppId;

    public AdSourceParam(String appId) {
        mAppId = appId;
    }

    public String getAppId() {
        return mAppId;
    }
}
