/*
 * An ad plugin starts with loadAdSource and reports how that went through onAdSourceLoadSuccess or
 * onAdSourceLoadFail to the single listener. The create methods each take the placement in an
 * AdParam, and a subclass overrides those of the kinds it serves.
 */
package com.ly.child;

import android.app.Activity;

import com.ly.child.ads.AdError;
import com.ly.child.ads.AdLoader;
import com.ly.child.ads.AdParam;
import com.ly.child.ads.AdSourceParam;
import com.ly.child.ads.BaseBannerAdItem;
import com.ly.child.ads.BaseInterstitialAdItem;
import com.ly.child.ads.BaseSplashAdItem;
import com.ly.child.ads.BaseVideoAdItem;

/**
 * An ad plugin: loads its ad source, then creates the items of the ad kinds it serves. A kind it
 * does not serve gives null.
 */
public abstract class BaseAdAgent extends BaseAgent {

    public interface AdSourceListener {
        void onAdSourceLoadSuccess();

        void onAdSourceLoadFail(AdError adError);
    }

    /**
     * Holds one listener only; a later call to setAdSourceListener replaces the earlier one.
     */
    private AdSourceListener mAdSourceListener;

    public void setAdSourceListener(AdSourceListener listener) {
        mAdSourceListener = listener;
    }

    public abstract void loadAdSource(Activity activity, AdSourceParam adSourceParam);

    public void onAdSourceLoadSuccess() {
        // Without a listener, the outcome of the source load is dropped.
        if (mAdSourceListener != null) {
            mAdSourceListener.onAdSourceLoadSuccess();
        }
    }

    public void onAdSourceLoadFail(AdError adError) {
        if (mAdSourceListener != null) {
            mAdSourceListener.onAdSourceLoadFail(adError);
        }
    }

    public BaseSplashAdItem createSplashAd(AdParam adParam) {
        return null;
    }

    public BaseBannerAdItem createBannerAd(AdParam adParam) {
        return null;
    }

    public BaseInterstitialAdItem createInterstitialAd(AdParam adParam) {
        return null;
    }

    public BaseVideoAdItem createVideoAd(AdParam adParam) {
        return null;
    }

    public AdLoader createNativeAdLoader(AdParam adParam) {
        return null;
    }

    /**
     * Abstract, unlike getAgentName in BaseAgent, which defaults to the class's simple name.
     */
    public abstract String getAdAgentName();
}
