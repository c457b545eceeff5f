/*
 * Requests feed ads for the placement from the mediation SDK and hands them to AdLoader as
 * NativeAd wrappers. load builds a new MMAdFeed and a config asking for one 240x240 ad, and the
 * listener turns the result into either onLoadSuccess with the wrapped list or onLoadFail with
 * code 3001.
 */
package com.xiaomi.plugins.aa.aa.mi;

import android.content.Context;
import android.util.Log;

import com.ly.child.ads.AdError;
import com.ly.child.ads.AdLoader;
import com.ly.child.ads.AdParam;
import com.ly.child.ads.BaseNativeAd;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.ArrayList;
import java.util.List;

public class NativeAdLoader extends AdLoader {
    public static final String TAG = "MiAdsTAG";

    public NativeAdLoader(AdParam adParam) {
        super(adParam);
    }

    @Override
    public void load(Context context, int width, int height, int maxNum) {
        // 实例化 MMAdFeed
        MMAdFeed mmAdFeed = new MMAdFeed(context.getApplicationContext(), getAdPlacementId());
        mmAdFeed.onCreate();
        // 参数设置
        final MMAdConfig mmAdConfig = new MMAdConfig();
        mmAdConfig.imageWidth = 240;
        mmAdConfig.imageHeight = 240;
        mmAdConfig.adCount = 1;


        mmAdFeed.load(mmAdConfig, new MMAdFeed.FeedAdListener() {
            @Override
            public void onFeedAdLoaded(List<MMFeedAd> list) {
                Log.d(TAG, "MiNativeAdLoader onFeedAdLoaded: size = " + (list == null ? null : list.size()));
                // A null or empty list counts as a failure, so onLoadSuccess always receives at
                // least one ad.
                if (list == null || list.size() == 0) {
                    onLoadFail(new AdError(3001, "加载原生广告成功，但返回数量为空"));
                    return;
                }

                List<BaseNativeAd> baseNativeAdList = new ArrayList<>();
                // Each SDK ad gets its own NativeAd, which reads the ad's text and images when it
                // is constructed.
                for (MMFeedAd ad : list) {
                    baseNativeAdList.add(new NativeAd(ad));
                }

                onLoadSuccess(baseNativeAdList);
            }

            @Override
            public void onFeedAdLoadError(MMAdError error) {
                Log.d(TAG, "MiNativeAdLoader onFeedAdLoadError, code =" + error.errorCode
                        + ", externalErrorCode = " + error.externalErrorCode + ", message =" + error.errorMessage);
                // SDK failures reuse code 3001 and carry the SDK's own code and message as detail.
                AdError adError = new AdError(3001);
                adError.setSdkCode(error.errorCode);
                adError.setSdkMsg(error.errorMessage);
                onLoadFail(adError);
            }
        });

    }
}
