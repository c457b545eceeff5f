// Stand-in for the ad mediation SDK: it lets the ad plugin run here; not the real SDK.
package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdLoader;
import com.xiaomi.ad.mediation.StubAds;

import java.util.ArrayList;
import java.util.List;

public class MMAdBanner extends MMAdLoader {

    public interface BannerAdListener {
        void onBannerAdLoadError(MMAdError error);

        void onBannerAdLoaded(List<MMBannerAd> list);
    }

    public MMAdBanner(Context context, String placementId) {
        super(context, placementId);
    }

    /**
     * This stub fetches nothing. It posts one banner, none, or an error preset in StubAds to the
     * main thread, and it ignores the config's sizes and count.
     */
    public void load(MMAdConfig config, BannerAdListener listener) {
        MMAdError error = StubAds.takeLoadError();
        List<MMBannerAd> ads = new ArrayList<>();
        if (!StubAds.takeLoadEmpty()) {
            ads.add(new MMBannerAd(mContext, config, mPlacementId));
        }
        StubAds.post(() -> {
            if (error != null) {
                listener.onBannerAdLoadError(error);
            } else {
                listener.onBannerAdLoaded(ads);
            }
        });
    }
}
