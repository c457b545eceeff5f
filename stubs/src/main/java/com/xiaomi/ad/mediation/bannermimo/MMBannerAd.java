// Stand-in for the ad mediation SDK: it lets the ad plugin run here; not the real SDK.
package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.StubAds;

/**
 * Shows in the banner container that the config holds when show is called.
 */
public class MMBannerAd {
    private final Context mContext;
    private final MMAdConfig mConfig;
    private final String mPlacementId;
    private View mAdView;

    public interface AdBannerActionListener {
        void onAdClicked();

        void onAdShow();

        void onAdDismissed();

        void onAdRenderFail(int code, String message);
    }

    MMBannerAd(Context context, MMAdConfig config, String placementId) {
        mContext = context;
        mConfig = config;
        mPlacementId = placementId;
    }

    public void show(AdBannerActionListener listener) {
        mAdView = StubAds.draw(mContext, mConfig.getContainer(), mPlacementId, listener::onAdClicked, listener::onAdDismissed);
        listener.onAdShow();
    }

    public void destroy() {
        if (mAdView != null && mAdView.getParent() != null) {
            ((ViewGroup) mAdView.getParent()).removeView(mAdView);
        }
    }
}
