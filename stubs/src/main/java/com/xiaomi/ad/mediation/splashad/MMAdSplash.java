// Stand-in for the ad mediation SDK: it lets the ad plugin run here; not the real SDK.
package com.xiaomi.ad.mediation.splashad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdLoader;
import com.xiaomi.ad.mediation.StubAds;

/**
 * Load shows the ad at once in the splash container that the config holds.
 */
public class MMAdSplash extends MMAdLoader {

    public interface SplashAdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdSkip();

        void onError(MMAdError error);
    }

    public MMAdSplash(Context context, String placementId) {
        super(context, placementId);
    }

    public void load(MMAdConfig config, SplashAdInteractionListener listener) {
        MMAdError error = StubAds.takeLoadError();
        StubAds.post(() -> {
            if (error != null) {
                listener.onError(error);
                return;
            }
            StubAds.draw(config.getActivity(), config.getContainer(), mPlacementId, listener::onAdClicked, listener::onAdDismissed);
            listener.onAdShow();
        });
    }
}
