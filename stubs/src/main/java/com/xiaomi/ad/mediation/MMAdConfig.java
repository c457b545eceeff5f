// Stand-in for the ad mediation SDK: it lets the ad plugin run here; not the real SDK.
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * This stub's ads read only the container and activity, and ignore the sizes, adCount, deeplink
 * and timeout that the real SDK requests ads with.
 */
public class MMAdConfig {
    public boolean supportDeeplink;
    public int imageWidth;
    public int imageHeight;
    public int viewWidth;
    public int viewHeight;
    public int adCount = 1;
    public int splashAdTimeOut;

    private ViewGroup mContainer;
    private Activity mActivity;

    public void setBannerContainer(ViewGroup container) {
        mContainer = container;
    }

    public void setSplashContainer(ViewGroup container) {
        mContainer = container;
    }

    public void setBannerActivity(Activity activity) {
        mActivity = activity;
    }

    public void setInsertActivity(Activity activity) {
        mActivity = activity;
    }

    public void setRewardVideoActivity(Activity activity) {
        mActivity = activity;
    }

    public void setSplashActivity(Activity activity) {
        mActivity = activity;
    }

    public ViewGroup getContainer() {
        return mContainer;
    }

    public Activity getActivity() {
        return mActivity;
    }
}
