package com.ly.child.ads;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A banner, shown at the bottom of the activity's screen.
 */
public abstract class BaseBannerAdItem extends AdItem {
    private FrameLayout mBannerView;

    public BaseBannerAdItem(AdParam adParam) {
        super(adParam);
    }

    /**
     * Puts the banner's container on the activity's content view, keeping the container's width.
     */
    public void showBannerAdView(Activity activity, FrameLayout bannerView) {
        removeBannerAdView();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(bannerView.getLayoutParams().width,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(bannerView, layoutParams);
        mBannerView = bannerView;
    }

    public void removeBannerAdView() {
        if (mBannerView != null && mBannerView.getParent() != null) {
            ((ViewGroup) mBannerView.getParent()).removeView(mBannerView);
        }
        mBannerView = null;
    }
}
