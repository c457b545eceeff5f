/*
 * Wraps the mediation SDK's rewarded video as a BaseVideoAdItem, using the same load-then-show
 * shape: load builds a 1080x1920 config bound to the Activity and stores the returned ad, and show
 * attaches a listener and plays it. SDK events are passed on as base callbacks, with the reward
 * coming from onAdReward rather than from video completion. destroy only drops the stored ad
 * reference. It runs on close, on display errors and on any thrown failure, after which show
 * reports "no ad" until the next successful load.
 */
package com.xiaomi.plugins.aa.aa.mi;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.ly.child.ads.AdError;
import com.ly.child.ads.AdParam;
import com.ly.child.ads.BaseVideoAdItem;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

public class RewardVideoAdItem extends BaseVideoAdItem {

    public static final String TAG = "MiAdsTAG";

    /**
     * Loader for this placement, replaced by a new instance on each load call.
     */
    private MMAdRewardVideo mMMAdRewardVideo;
    /**
     * Non-null only between a successful load and the next destroy; show refuses to run without
     * it.
     */
    private MMRewardVideoAd mRewardVideoAd;

    private MMAdConfig mMMAdConfig;

    public RewardVideoAdItem(AdParam adParam) {
        super(adParam);
    }

    @Override
    public void load(Context context) {
        try {
            mMMAdRewardVideo = new MMAdRewardVideo(context.getApplicationContext(), getAdPlacementId());
            mMMAdRewardVideo.onCreate();
            // 参数设置
            mMMAdConfig = new MMAdConfig();

            mMMAdConfig.supportDeeplink = true;
            mMMAdConfig.imageHeight = 1920;
            mMMAdConfig.imageWidth = 1080;
            mMMAdConfig.viewWidth = 1080;
            mMMAdConfig.viewHeight = 1920;

            // The cast needs an Activity context; any other context throws, is caught below and
            // fails the load with code 1001.
            mMMAdConfig.setRewardVideoActivity((Activity) context);

            mMMAdRewardVideo.load(mMMAdConfig, new MMAdRewardVideo.RewardVideoAdListener() {
                @Override
                public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {
                    // 返回广告为空时按加载失败处理
                    if (null == mmRewardVideoAd) {
                        Log.d(TAG, "RewardVideoAd onLoadSuccess, 但返回广告为空");
                        AdError adError = new AdError(3001);
                        adError.setSdkMsg("返回激励视频广告为空");
                        onLoadFail(adError);
                        return;
                    }

                    Log.d(TAG, "RewardVideoAd onLoadSuccess");
                    // The ad is stored before onLoadSuccess, so a show triggered from that
                    // callback already sees it.
                    mRewardVideoAd = mmRewardVideoAd;

                    onLoadSuccess();
                }

                @Override
                public void onRewardVideoAdLoadError(MMAdError error) {
                    Log.d(TAG, "RewardVideoAd onRewardVideoAdLoadError, code =" + error.errorCode
                            + ", externalErrorCode = " + error.externalErrorCode + ", message =" + error.errorMessage);
                    AdError adError = new AdError(3001);
                    adError.setSdkCode(error.errorCode);
                    adError.setSdkMsg(error.errorMessage);
                    onLoadFail(adError);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Clears any earlier ad, so a failed load cannot leave an older one showable.
            destroy();

            onLoadFail(new AdError(1001));
        }

    }

    @Override
    public void show(Context context) {
        // A missing config or ad, whether from no load, a failed load or an earlier destroy, fails
        // with 3003 and message "no ad".
        if (mMMAdConfig == null || mRewardVideoAd == null) {
            destroy();

            onShowFailed(new AdError(3003, "no ad"));
            return;
        }

        try {
            // Rebinds the config to the Activity that is now showing the ad.
            mMMAdConfig.setRewardVideoActivity((Activity) context);

            mRewardVideoAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                @Override
                public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {
                    Log.d(TAG, "RewardVideoAd onAdShow");
                    onShowSuccess();
                }

                @Override
                public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {
                    Log.d(TAG, "RewardVideoAd onAdClicked");
                    onClicked();
                }

                @Override
                public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError error) {
                    Log.d(TAG, "RewardVideoAd onAdError: " + error.errorCode +
                            ", externalErrorCode = " + error.externalErrorCode +
                            ", errorMessage = " + error.errorMessage);
                    AdError adError = new AdError(3003);
                    adError.setSdkCode(error.errorCode);
                    adError.setSdkMsg(error.errorMessage);

                    // Display errors drop the ad before reporting, so it cannot be shown again and
                    // the next show fails with "no ad".
                    destroy();
                    onShowFailed(adError);
                }

                @Override
                public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {
                    // The reward itself comes from onAdReward, which follows a watched video.
                    Log.d(TAG, "RewardVideoAd onAdVideoComplete");
                }

                @Override
                public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
                    Log.d(TAG, "RewardVideoAd onAdClosed");
                    // The ad is cleared before onClosed, so a listener can start a new load from
                    // onClosed without a stale ad left behind.
                    destroy();
                    onClosed();
                }

                @Override
                public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward mmAdReward) {
                    Log.d(TAG, "RewardVideoAd onAdReward");
                    // Only this callback grants the reward; skipping or closing alone never calls
                    // onReward.
                    onReward();
                }

                @Override
                public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {
                    Log.d(TAG, "RewardVideoAd onAdVideoSkipped");
                }
            });

            mRewardVideoAd.showAd((Activity) context);

        } catch (Exception e) {
            // Exceptions from the cast, the listener setup or showAd drop the ad and report 3003
            // without SDK detail.
            e.printStackTrace();
            destroy();

            onShowFailed(new AdError(3003));
        }
    }

    @Override
    public void destroy() {
        // Only the reference is cleared, so calling this repeatedly or before any load has no
        // effect.
        if (mRewardVideoAd != null) {
            mRewardVideoAd = null;
        }
    }

}
