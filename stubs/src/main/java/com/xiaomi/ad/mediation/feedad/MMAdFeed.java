// Stand-in for the ad mediation SDK: it lets the ad plugin run here; not the real SDK.
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdLoader;
import com.xiaomi.ad.mediation.StubAds;

import java.util.ArrayList;
import java.util.List;

public class MMAdFeed extends MMAdLoader {

    public interface FeedAdListener {
        void onFeedAdLoaded(List<MMFeedAd> list);

        void onFeedAdLoadError(MMAdError error);
    }

    public MMAdFeed(Context context, String placementId) {
        super(context, placementId);
    }

    /**
     * This stub fetches nothing and ignores the config. It posts one feed ad, none, or an error
     * preset in StubAds to the main thread.
     */
    public void load(MMAdConfig config, FeedAdListener listener) {
        MMAdError error = StubAds.takeLoadError();
        List<MMFeedAd> ads = new ArrayList<>();
        if (!StubAds.takeLoadEmpty()) {
            ads.add(new MMFeedAd(mPlacementId));
        }
        StubAds.post(() -> {
            if (error != null) {
                listener.onFeedAdLoadError(error);
            } else {
                listener.onFeedAdLoaded(ads);
            }
        });
    }
}
