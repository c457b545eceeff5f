// Stand-in for the ad mediation SDK: it lets the ad plugin run here; not the real SDK.
package com.xiaomi.ad.mediation.interstitialad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdLoader;
import com.xiaomi.ad.mediation.StubAds;

import java.util.ArrayList;
import java.util.List;

public class MMAdInterstitial extends MMAdLoader {

    public interface InsertAdListener {
        void onInsertAdLoadError(MMAdError error);

        void onInsertAdLoaded(List<MMInterstitialAd> list);
    }

    public MMAdInterstitial(Context context, String placementId) {
        super(context, placementId);
    }

    /**
     * This stub fetches nothing and uses the config only for the ad's activity. It posts one ad,
     * none, or an error preset in StubAds to the main thread.
     */
    public void load(MMAdConfig config, InsertAdListener listener) {
        MMAdError error = StubAds.takeLoadError();
        List<MMInterstitialAd> ads = new ArrayList<>();
        if (!StubAds.takeLoadEmpty()) {
            ads.add(new MMInterstitialAd(config, mPlacementId));
        }
        StubAds.post(() -> {
            if (error != null) {
                listener.onInsertAdLoadError(error);
            } else {
                listener.onInsertAdLoaded(ads);
            }
        });
    }
}
