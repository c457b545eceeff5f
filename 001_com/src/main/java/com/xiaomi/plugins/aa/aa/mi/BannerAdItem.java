/*
 * Banner ad item over the mediation SDK's banner API. load creates the banner loader, sets image
 * and view sizes, and keeps the first returned ad. show builds a container and hands it and the
 * Activity to the same config, then shows that ad and maps its click, show, dismiss and
 * render-fail events onto the base item's callbacks. destroy releases the ad and removes the
 * container, and it also runs on dismissal.
 */
package com.xiaomi.plugins.aa.aa.mi;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import com.ly.child.PluginUtil;
import com.ly.child.ads.AdError;
import com.ly.child.ads.AdParam;
import com.ly.child.ads.BaseBannerAdItem;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import java.util.List;

public class BannerAdItem extends BaseBannerAdItem {

    public static final String TAG = "MiAdsTAG";

    private MMAdBanner mMMAdBanner;
    /**
     * load sets this config and mBannerAd and show reads them, so show must follow a successful
     * load.
     */
    private MMAdConfig mMMAdConfig;
    private MMBannerAd mBannerAd;

    public BannerAdItem(AdParam adParam) {
        super(adParam);
    }

    @Override
    public void load(Context context) {
        mMMAdBanner = new MMAdBanner(context, getAdPlacementId());
        mMMAdBanner.onCreate();

        mMMAdConfig = new MMAdConfig();
        mMMAdConfig.supportDeeplink = true;
        // These image and view sizes are sent with every load request.
        mMMAdConfig.imageWidth = 640;
        mMMAdConfig.imageHeight = 320;
        mMMAdConfig.viewWidth = 600;
        mMMAdConfig.viewHeight = 90;

        mMMAdBanner.load(mMMAdConfig, new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoadError(MMAdError mmAdError) {
                Log.d(TAG, "BannerAd onBannerAdLoadError, code =" + mmAdError.errorCode + ", externalErrorCode = " + mmAdError.externalErrorCode + ", message =" + mmAdError.errorMessage);
                // SDK load errors map to code 3001 and keep the SDK's own code and message for
                // diagnosis.
                AdError adError = new AdError(3001);
                adError.setSdkCode(mmAdError.errorCode);
                adError.setSdkMsg(mmAdError.errorMessage);
                onLoadFail(adError);
            }

            @Override
            public void onBannerAdLoaded(List<MMBannerAd> list) {
                // A success callback with no ads still counts as a load failure, again code 3001,
                // with no SDK code set.
                if (list == null || list.size() == 0) {
                    Log.d(TAG, "BannerAd onLoadSuccess, 但返回广告为空");
                    AdError adError = new AdError(3001);
                    adError.setSdkMsg("返回Banner广告list为空");
                    onLoadFail(adError);
                } else {
                    Log.d(TAG, "BannerAd onLoadSuccess: size = " + list.size());
                    // Only the first ad is kept; any others in the list are dropped.
                    mBannerAd = list.get(0);
                    onLoadSuccess();
                }
            }
        });
    }

    @Override
    public void show(Context context) {
        FrameLayout frameLayout = new FrameLayout(context);
        // In landscape the container is 360 dp wide, and in portrait it spans the parent width;
        // its height always wraps the banner.
        if (PluginUtil.isScreenLandScape(context)) {
            frameLayout.setLayoutParams(new FrameLayout.LayoutParams(PluginUtil.dp2px(360.0F), FrameLayout.LayoutParams.WRAP_CONTENT));
        } else {
            frameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
        // The context must be an Activity here; any other context throws ClassCastException.
        Activity activity = (Activity) context;
        showBannerAdView(activity, frameLayout);
        // The container is attached through showBannerAdView, then handed to the config along with
        // the Activity before show, so the ad renders into it.
        mMMAdConfig.setBannerContainer(frameLayout);
        mMMAdConfig.setBannerActivity(activity);

        mBannerAd.show(new MMBannerAd.AdBannerActionListener() {
            @Override
            public void onAdClicked() {
                Log.d(TAG, "BannerAd onAdClicked");
                onClicked();
            }

            @Override
            public void onAdShow() {
                Log.d(TAG, "BannerAd onAdShow");
                onShowSuccess();
            }

            @Override
            public void onAdDismissed() {
                Log.d(TAG, "BannerAd onAdDismissed");
                // Dismissal releases the ad and removes the container before onClosed reaches the
                // base item.
                destroy();
                onClosed();
            }

            @Override
            public void onAdRenderFail(int code, String message) {
                // Render failures map to code 3003 with the SDK code and message attached; the ad
                // is not destroyed here.
                AdError adError = new AdError(3003);
                adError.setMsg("Banner广告展示失败，渲染失败");
                adError.setSdkCode(code);
                adError.setSdkMsg(message);
                onShowFailed(adError);
            }
        });
    }

    @Override
    public void destroy() {
        if (mBannerAd != null) {
            // Clearing the field first makes a second destroy call, such as one from the host
            // after dismissal, do nothing. Exceptions from the SDK's destroy are logged and
            // swallowed.
            MMBannerAd bannerAd = mBannerAd;
            mBannerAd = null;
            removeBannerAdView();
            try {
                bannerAd.destroy();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
