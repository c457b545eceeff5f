package com.ly.child.ads;

/**
 * An interstitial ad item; a video interstitial rewards the player who watches it through.
 */
public abstract class BaseInterstitialAdItem extends AdItem {

    public BaseInterstitialAdItem(AdParam adParam) {
        super(adParam);
    }

    public void onReward() {
        if (mListener != null) {
            mListener.onReward();
        }
    }
}
