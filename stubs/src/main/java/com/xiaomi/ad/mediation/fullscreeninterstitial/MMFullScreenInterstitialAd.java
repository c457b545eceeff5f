// Stand-in for the ad mediation SDK: it lets the ad plugin run here; not the real SDK.
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;

import com.xiaomi.ad.mediation.StubAds;

/**
 * The video plays through at once: closing the ad reports the video complete, then closed.
 */
public class MMFullScreenInterstitialAd {
    private final String mPlacementId;
    private FullScreenInterstitialAdInteractionListener mListener;

    public interface FullScreenInterstitialAdInteractionListener {
        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdClicked(MMFullScreenInterstitialAd ad);

        void onAdVideoComplete(MMFullScreenInterstitialAd ad);

        void onAdClosed(MMFullScreenInterstitialAd ad);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);

        void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String msg);
    }

    MMFullScreenInterstitialAd(String placementId) {
        mPlacementId = placementId;
    }

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        mListener = listener;
    }

    public void showAd(Activity activity) {
        StubAds.draw(activity, null, mPlacementId, () -> mListener.onAdClicked(this), () -> {
            mListener.onAdVideoComplete(this);
            mListener.onAdClosed(this);
        });
        mListener.onAdShown(this);
    }

    public void onDestroy() {
    }
}
