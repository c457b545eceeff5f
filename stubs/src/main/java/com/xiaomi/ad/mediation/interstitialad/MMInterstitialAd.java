// Stand-in for the ad mediation SDK: it lets the ad plugin run here; not the real SDK.
package com.xiaomi.ad.mediation.interstitialad;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.StubAds;

/**
 * Shows over the activity that the config holds when show is called.
 */
public class MMInterstitialAd {
    private final MMAdConfig mConfig;
    private final String mPlacementId;

    public interface AdInsertActionListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int code, String message);
    }

    MMInterstitialAd(MMAdConfig config, String placementId) {
        mConfig = config;
        mPlacementId = placementId;
    }

    public void show(AdInsertActionListener listener) {
        StubAds.draw(mConfig.getActivity(), null, mPlacementId, listener::onAdClicked, listener::onAdDismissed);
        listener.onAdShow();
    }

    public void onDestroy() {
    }
}
