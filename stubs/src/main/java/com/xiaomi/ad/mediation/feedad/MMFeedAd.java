// Stand-in for the ad mediation SDK: it lets the ad plugin run here; not the real SDK.
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.StubAds;

import java.util.Collections;
import java.util.List;

/**
 * A single-image feed ad (interaction type 1, pattern 2) whose texts and image addresses are made
 * from its placement id. A tap on a clickable view is a click.
 */
public class MMFeedAd {
    private final String mPlacementId;
    private final String mAssetBase;

    public interface FeedAdInteractionListener {
        void onAdShown(MMFeedAd ad);

        void onAdClicked(MMFeedAd ad);

        void onAdError(MMFeedAd ad, MMAdError error);
    }

    MMFeedAd(String placementId) {
        mPlacementId = placementId;
        mAssetBase = "file:///android_asset/ads/" + placementId + "/";
    }

    public String getTitle() {
        return "AD " + mPlacementId;
    }

    public String getDescription() {
        return "Native ad of placement " + mPlacementId;
    }

    public MMAdImage getIcon() {
        return new MMAdImage(mAssetBase + "icon.png", 120, 120);
    }

    public List<MMAdImage> getImageList() {
        return Collections.singletonList(new MMAdImage(mAssetBase + "image.png", 240, 240));
    }

    public int getInteractionType() {
        return 1;
    }

    public int getPatternType() {
        return 2;
    }

    /** The address of the ad logo. */
    public String getAdLogo() {
        return mAssetBase + "logo.png";
    }

    public View getVideoView(Context context) {
        return null;
    }

    public void registerView(Context context, ViewGroup adContainer, View adView, List<View> clickViews,
                             List<View> creativeViews, FrameLayout.LayoutParams logoParams,
                             FeedAdInteractionListener listener, Object videoListener) {
        if (clickViews != null) {
            for (View view : clickViews) {
                view.setOnClickListener(v -> listener.onAdClicked(this));
            }
        }
        StubAds.post(() -> listener.onAdShown(this));
    }

    public void resume() {
    }

    public void destroy() {
    }
}
