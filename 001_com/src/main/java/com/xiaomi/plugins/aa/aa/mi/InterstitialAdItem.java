/*
 * Interstitial ad item over the mediation SDK. load builds the loader on the application context,
 * fills a config with sizes and the Activity, and keeps the first returned ad. show sets the
 * Activity again on that config and shows the ad, mapping its events onto the base item's
 * callbacks. An exception in load or show, or a show while no ad is held, releases the ad and
 * reports failure instead of propagating.
 */
package com.xiaomi.plugins.aa.aa.mi;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.ly.child.ads.AdError;
import com.ly.child.ads.AdParam;
import com.ly.child.ads.BaseInterstitialAdItem;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.interstitialad.MMAdInterstitial;
import com.xiaomi.ad.mediation.interstitialad.MMInterstitialAd;

import java.util.List;

public class InterstitialAdItem extends BaseInterstitialAdItem {

    public static final String TAG = "MiAdsTAG";

    private MMAdInterstitial mMMAdInterstitial;
    private MMAdConfig mMMAdConfig;
    private MMInterstitialAd mInterstitialAd;

    public InterstitialAdItem(AdParam adParam) {
        super(adParam);
    }

    @Override
    public void load(Context context) {
        try {
            // The loader gets the application context, but the config below casts the same context
            // to an Activity, so load needs an Activity; a ClassCastException lands in the catch
            // as error 1001.
            mMMAdInterstitial = new MMAdInterstitial(context.getApplicationContext(), getAdPlacementId());
            mMMAdInterstitial.onCreate();

            mMMAdConfig = new MMAdConfig();
            mMMAdConfig.supportDeeplink = true;
            // The requested image is 1080 wide by 1920 high, and the view is 450 by 300.
            mMMAdConfig.imageHeight = 1920;
            mMMAdConfig.imageWidth = 1080;
            mMMAdConfig.viewWidth = 450;
            mMMAdConfig.viewHeight = 300;
            mMMAdConfig.setInsertActivity((Activity) context);

            mMMAdInterstitial.load(mMMAdConfig, new MMAdInterstitial.InsertAdListener() {
                @Override
                public void onInsertAdLoadError(MMAdError mmAdError) {
                    Log.d(TAG, "InterstitialAd onInsertAdLoadError, code =" + mmAdError.errorCode + ", externalErrorCode = " + mmAdError.externalErrorCode + ", message =" + mmAdError.errorMessage);
                    // Load errors map to code 3001 with the SDK's code and message.
                    AdError adError = new AdError(3001);
                    adError.setSdkCode(mmAdError.errorCode);
                    adError.setSdkMsg(mmAdError.errorMessage);
                    onLoadFail(adError);
                }

                @Override
                public void onInsertAdLoaded(List<MMInterstitialAd> list) {
                    // A null or empty ad list counts as failure; otherwise only the first ad is
                    // kept.
                    if (list == null || list.size() == 0) {
                        Log.d(TAG, "InterstitialAd onLoadSuccess, 但返回广告为空");
                        AdError adError = new AdError(3001);
                        adError.setSdkMsg("返回插屏广告list为空");
                        onLoadFail(adError);
                    } else {
                        Log.d(TAG, "InterstitialAd onLoadSuccess: size = " + list.size());
                        mInterstitialAd = list.get(0);
                        onLoadSuccess();
                    }
                }
            });
        } catch (Exception ex) {
            // Any exception while building or starting the load releases a held ad and ends as
            // error 1001.
            ex.printStackTrace();
            destroy();
            onLoadFail(new AdError(1001));
        }
    }

    @Override
    public void show(Context context) {
        // Both fields are set only during load, so a show without a successful load falls to the
        // no-ad branch with error 3003.
        if (mMMAdConfig != null && mInterstitialAd != null) {
            try {
                // The Activity is set again so the ad shows over the one passed to show, which may
                // differ from the one given at load.
                mMMAdConfig.setInsertActivity((Activity) context);
                mInterstitialAd.show(new MMInterstitialAd.AdInsertActionListener() {
                    @Override
                    public void onAdShow() {
                        Log.d(TAG, "InterstitialAd onAdShow");
                        onShowSuccess();
                    }

                    @Override
                    public void onAdClicked() {
                        Log.d(TAG, "InterstitialAd onAdClicked");
                        onClicked();
                    }

                    @Override
                    public void onAdDismissed() {
                        Log.d(TAG, "InterstitialAd onAdDismissed");
                        // Dismissal releases the ad before closing is reported, so a later show
                        // without a new load gets the no-ad failure.
                        destroy();
                        onClosed();
                    }

                    @Override
                    public void onAdRenderFail(int code, String message) {
                        Log.d(TAG, "InterstitiaAd onAdRenderFail: code = " + code + ", msg = " + message);
                        // A render failure reports 3003 but keeps the ad held.
                        AdError adError = new AdError(3003);
                        adError.setMsg("插屏广告展示失败，渲染失败");
                        adError.setSdkCode(code);
                        adError.setSdkMsg(message);
                        onShowFailed(adError);
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
                destroy();
                onShowFailed(new AdError(3003));
            }
        } else {
            destroy();
            onShowFailed(new AdError(3003, "no ad"));
        }
    }

    @Override
    public void destroy() {
        // The field is cleared before onDestroy, so repeat calls do nothing and later shows see no
        // ad; SDK exceptions are only logged.
        if (mInterstitialAd != null) {
            MMInterstitialAd interstitialAd = mInterstitialAd;
            mInterstitialAd = null;
            try {
                interstitialAd.onDestroy();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
