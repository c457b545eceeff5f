/*
 * Wraps the mediation SDK's full-screen interstitial video as a BaseInterstitialAdItem: load
 * builds a fixed 1080x1920 config, requests an ad and keeps it in mInterstitialAd, then show
 * attaches an interaction listener and plays the ad in the given Activity. Each SDK callback is
 * passed on as the matching base callback, such as onLoadSuccess, onLoadFail, onShowSuccess,
 * onClicked, onReward, onClosed or onShowFailed. The config and the loaded ad are the state shared
 * between the two calls, so show only plays something after a successful load. destroy releases
 * the ad and runs on close and on any thrown failure.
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
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

public class InterstitialVideoAdItem extends BaseInterstitialAdItem {
    public static final String TAG = "MiAdsTAG";

    /**
     * Loader for this placement, replaced by a new instance on each load call.
     */
    private MMAdFullScreenInterstitial mMMAdInterstitial;
    /**
     * Set only when a non-null ad arrives in the load callback, and cleared by destroy; show
     * checks it to decide whether there is anything to play.
     */
    private MMFullScreenInterstitialAd mInterstitialAd;

    /**
     * Kept from load so that show can point the same config at the Activity that displays the ad.
     */
    private MMAdConfig mMMAdConfig;

    public InterstitialVideoAdItem(AdParam adParam) {
        super(adParam);
    }

    @Override
    public void load(Context context) {
        try {

            // The SDK object is built from the application context, but the cast below still needs
            // the caller's context to be an Activity; any other context throws, lands in the catch
            // and fails the load with code 1001.
            mMMAdInterstitial = new MMAdFullScreenInterstitial(context.getApplicationContext(), getAdPlacementId());
            mMMAdInterstitial.onCreate();
            mMMAdConfig = new MMAdConfig();
            mMMAdConfig.supportDeeplink = true;
            mMMAdConfig.imageHeight = 1920;
            mMMAdConfig.imageWidth = 1080;
            mMMAdConfig.viewWidth = 1080;
            mMMAdConfig.viewHeight = 1920;
            mMMAdConfig.setInsertActivity((Activity) context);

            mMMAdInterstitial.load(mMMAdConfig, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
                @Override
                public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    // 返回广告为空时按加载失败处理
                    if (mmFullScreenInterstitialAd == null) {
                        Log.d(TAG, "InterstitialVideoAd onLoadSuccess, 但返回广告为空");
                        // A null ad is reported with the same 3001 code as an SDK load error, but
                        // it carries only this message and no SDK code.
                        AdError adError = new AdError(3001);
                        adError.setSdkMsg("返回全屏视频插屏广告为空");
                        onLoadFail(adError);
                        return;
                    }

                    Log.d(TAG, "InterstitialVideoAd onLoadSuccess");
                    // The ad is stored before onLoadSuccess so that a show made from inside that
                    // callback already finds it.
                    mInterstitialAd = mmFullScreenInterstitialAd;
                    onLoadSuccess();
                }

                @Override
                public void onFullScreenInterstitialAdLoadError(MMAdError error) {
                    Log.d(TAG, "InterstitialVideoAd onInsertAdLoadError, code =" + error.errorCode
                            + ", externalErrorCode = " + error.externalErrorCode + ", message =" + error.errorMessage);
                    AdError adError = new AdError(3001);
                    adError.setSdkCode(error.errorCode);
                    adError.setSdkMsg(error.errorMessage);
                    onLoadFail(adError);
                }
            });
        } catch (Exception e) {
            // Any exception while building or requesting, such as the Activity cast, releases the
            // held ad and reports code 1001 instead of propagating.
            e.printStackTrace();
            destroy();

            onLoadFail(new AdError(1001));
        }
    }

    @Override
    public void show(Context context) {
        // Both values come from load, so a show before a successful load, or after destroy cleared
        // the ad, fails here with code 3003 and message "no ad".
        if (mMMAdConfig == null || mInterstitialAd == null) {
            destroy();

            onShowFailed(new AdError(3003, "no ad"));
            return;
        }

        try {
            // The config is re-pointed at the Activity doing the showing, which may differ from
            // the one passed to load.
            mMMAdConfig.setInsertActivity((Activity) context);

            mInterstitialAd.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
                @Override
                public void onAdShown(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    Log.d(TAG, "InterstitialVideoAd onAdShow");
                    onShowSuccess();
                }

                @Override
                public void onAdClicked(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    Log.d(TAG, "InterstitialVideoAd onAdClicked");
                    onClicked();
                }

                @Override
                public void onAdVideoComplete(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    Log.d(TAG, "InterstitialVideoAd onAdVideoComplete");
                    // For this interstitial, finishing the video is what triggers the base reward
                    // callback.
                    onReward();
                }

                @Override
                public void onAdClosed(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    Log.d(TAG, "InterstitialVideoAd onAdDismissed");
                    // The ad is released before onClosed, so a listener that loads again from
                    // onClosed starts with an empty mInterstitialAd.
                    destroy();
                    onClosed();
                }

                @Override
                public void onAdVideoSkipped(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    Log.d(TAG, "InterstitialVideoAd onAdVideoSkipped");
                }

                @Override
                public void onAdRenderFail(MMFullScreenInterstitialAd mmFullScreenInterstitialAd, int code, String msg) {
                    Log.d(TAG, "InterstitialVideoAd onAdRenderFail: code = " + code + ", msg = " + msg);
                    AdError adError = new AdError(3003);
                    adError.setMsg("插屏视频广告展示失败，渲染失败");
                    adError.setSdkCode(code);
                    adError.setSdkMsg(msg);
                    // A render failure reports onShowFailed but keeps the ad; it is released only
                    // by a later destroy or close.
                    onShowFailed(adError);
                }
            });

            // 展示全屏插屏广告
            mInterstitialAd.showAd((Activity) context);
        } catch (Exception e) {
            // Exceptions from the cast, the listener setup or showAd release the ad and report
            // 3003 with no SDK detail.
            e.printStackTrace();
            destroy();

            onShowFailed(new AdError(3003));
        }
    }

    /**
     * Clears the field before calling onDestroy, so a second call, or one made from inside
     * onDestroy, does nothing; exceptions from onDestroy are only printed, so callers such as the
     * load catch block still go on to report their failure.
     */
    public void destroy() {
        if (mInterstitialAd != null) {
            MMFullScreenInterstitialAd mmInterstitialAd = mInterstitialAd;
            mInterstitialAd = null;
            try {
                mmInterstitialAd.onDestroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
