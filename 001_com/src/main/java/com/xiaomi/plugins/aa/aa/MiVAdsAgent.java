/*
 * Ad agent whose interstitial slot is filled by interstitial video items, reported under its own
 * name. Its own init succeeds at once. Loading an ad source goes through the main Mi agent's
 * shared initSdk, so all the Mi agents share one SDK start per app id. Init failure becomes error
 * 1001.
 */
package com.xiaomi.plugins.aa.aa;

import android.app.Activity;

import com.ly.child.BaseAdAgent;
import com.ly.child.ads.AdError;
import com.ly.child.ads.AdParam;
import com.ly.child.ads.AdSourceParam;
import com.ly.child.ads.BaseInterstitialAdItem;
import com.xiaomi.plugins.aa.aa.mi.InterstitialVideoAdItem;

public class MiVAdsAgent extends BaseAdAgent {

    public static final String TAG = "MiAdsTAG";

    public static final String AGENTNAME = "MiAdV";
    private static MiVAdsAgent mInstance;
    public static MiVAdsAgent getInstance() {
        if (mInstance == null) {
            mInstance = new MiVAdsAgent();
        }
        return mInstance;
    }

    @Override
    public void init(Activity activity) {
        onInitSuccess();
    }

    @Override
    public void loadAdSource(final Activity activity, AdSourceParam adSourceParam) {
        MiAdsAgent.getInstance().initSdk(activity, adSourceParam, new MiAdsAgent.SdkInitListener() {
            @Override
            public void onSdkInitSuccess() {
                onAdSourceLoadSuccess();
            }

            @Override
            public void onSdkInitFailed() {
                onAdSourceLoadFail(new AdError(1001));
            }
        });
    }

    /**
     * Interstitial requests get the video item rather than the plain interstitial item used by the
     * main agent.
     */
    @Override
    public BaseInterstitialAdItem createInterstitialAd(AdParam adParam) {
        return new InterstitialVideoAdItem(adParam);
    }

    @Override
    public String getAdAgentName() {
        return AGENTNAME;
    }
}
