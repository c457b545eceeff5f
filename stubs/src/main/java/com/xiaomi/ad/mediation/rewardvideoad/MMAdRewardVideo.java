// Stand-in for the ad mediation SDK: it lets the ad plugin run here; not the real SDK.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdLoader;
import com.xiaomi.ad.mediation.StubAds;

public class MMAdRewardVideo extends MMAdLoader {

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoaded(MMRewardVideoAd ad);

        void onRewardVideoAdLoadError(MMAdError error);
    }

    public MMAdRewardVideo(Context context, String placementId) {
        super(context, placementId);
    }

    public void load(MMAdConfig config, RewardVideoAdListener listener) {
        MMAdError error = StubAds.takeLoadError();
        MMRewardVideoAd ad = StubAds.takeLoadEmpty() ? null : new MMRewardVideoAd(mPlacementId);
        StubAds.post(() -> {
            if (error != null) {
                listener.onRewardVideoAdLoadError(error);
            } else {
                listener.onRewardVideoAdLoaded(ad);
            }
        });
    }
}
