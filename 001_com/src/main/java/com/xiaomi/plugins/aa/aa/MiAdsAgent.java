/*
 * Ad agent that starts the mediation SDK once per app id and creates the banner, splash,
 * interstitial, reward-video and native ad items. Its own init succeeds at once. The SDK starts
 * only when an ad source loads, through initSdk, which the native and interstitial-video agents
 * also call on this shared singleton. Listeners that arrive while an init is pending wait in a
 * list, and all of them get the outcome when the SDK reports back; the list is then cleared.
 */
package com.xiaomi.plugins.aa.aa;

import android.app.Activity;
import android.text.TextUtils;

import com.ly.child.BaseAdAgent;
import com.ly.child.ads.AdError;
import com.ly.child.ads.AdParam;
import com.ly.child.ads.AdSourceParam;
import com.ly.child.ads.BaseBannerAdItem;
import com.ly.child.ads.BaseInterstitialAdItem;
import com.ly.child.ads.BaseSplashAdItem;
import com.ly.child.ads.BaseVideoAdItem;
import com.ly.utils.AppInfoUtil;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.plugins.aa.aa.mi.BannerAdItem;
import com.xiaomi.plugins.aa.aa.mi.InterstitialAdItem;
import com.xiaomi.plugins.aa.aa.mi.NativeAdLoader;
import com.xiaomi.plugins.aa.aa.mi.RewardVideoAdItem;
import com.xiaomi.plugins.aa.aa.mi.SplashAdItem;

import java.util.ArrayList;
import java.util.List;

public class MiAdsAgent extends BaseAdAgent {

    public static final String TAG = "MiAdsTAG";

    public static final String AGENTNAME = "MiAd";
    private static MiAdsAgent mInstance;

    /**
     * Lazily creates the shared instance on first call; the other Mi agents reach the SDK state
     * through it.
     */
    public static MiAdsAgent getInstance() {
        if (mInstance == null) {
            mInstance = new MiAdsAgent();
        }
        return mInstance;
    }

    /**
     * App id of the latest SDK init request; it becomes null again when that init fails.
     */
    private String mCurrentInitedSdkAppid;
    /**
     * The SDK init status for mCurrentInitedSdkAppid: 0 while pending, 2 after success. The agent's
     * own init status says nothing of the SDK.
     */
    private int mSdkInitStatus = 0;
    /**
     * Listeners waiting on the pending init, emptied after the SDK reports success or failure.
     */
    private List<SdkInitListener> mSdkInitListenerList = new ArrayList<>();

    /**
     * Offers the host one optional permission, read phone state; each call builds a new list.
     */
    public List<String> getOptionalPermissionList() {
        return new ArrayList<String>() {
            {
                add("android.permission.READ_PHONE_STATE");
            }
        };
    }

    @Override
    public void init(Activity activity) {
        // Succeeds at once; the SDK itself starts later in initSdk with the ad source's app id.
        onInitSuccess();
    }

    @Override
    public void loadAdSource(final Activity activity, AdSourceParam adSourceParam) {
        // Maps the shared SDK init outcome to this source's load result; a failed init becomes
        // error code 1001.
        initSdk(activity, adSourceParam, new SdkInitListener() {
            @Override
            public void onSdkInitSuccess() {
                onAdSourceLoadSuccess();
            }

            @Override
            public void onSdkInitFailed() {
                onAdSourceLoadFail(new AdError(1001));
            }
        });
    }

    /**
     * An empty app id fails immediately. A new app id, or one whose init failed, starts an init and
     * queues the listener. A repeat of the current app id is answered from the SDK init status or
     * queued.
     */
    protected void initSdk(final Activity activity, AdSourceParam adSourceParam, SdkInitListener listener) {
        final String appId = adSourceParam.getAppId();
        if (TextUtils.isEmpty(appId)) {
            listener.onSdkInitFailed();
            return;
        }
        if (TextUtils.isEmpty(mCurrentInitedSdkAppid) || !appId.equals(mCurrentInitedSdkAppid)) {
            if (!appId.equals(mCurrentInitedSdkAppid)) {
                // Switching to a new app id resets the status to pending. Listeners still queued
                // from an earlier id stay in the shared list and are answered together with the
                // new one.
                mCurrentInitedSdkAppid = appId;
                mSdkInitStatus = 0;
                // Debug builds turn on SDK debug logging and the staging environment, both
                // globally and in the config passed to init.
                if (AppInfoUtil.isDebug()) {
                    MiMoNewSdk.setDebugLog(true);
                    MiMoNewSdk.setStaging(true);
                }
                // The listener is queued before init is called, so it is answered even if the SDK
                // reports back during the init call itself.
                mSdkInitListenerList.add(listener);
                MiMoNewSdk.init(activity, appId, AppInfoUtil.getAppName(),
                    new MIMOAdSdkConfig.Builder().setDebug(AppInfoUtil.isDebug()).setStaging(AppInfoUtil.isDebug()).build(),
                    new IMediationConfigInitListener() {
                        @Override
                        public void onSuccess() {
                            // Marks success, so later calls with this app id are answered at once
                            // without queuing.
                            mSdkInitStatus = 2;
                            for (SdkInitListener listener : mSdkInitListenerList) {
                                listener.onSdkInitSuccess();
                            }
                            // Clearing after the loop keeps each answered listener from being
                            // called again by a later init.
                            mSdkInitListenerList.clear();
                        }

                        @Override
                        public void onFailed(int errorCode) {
                            // Forgetting the app id lets the next call with it start the init again.
                            mCurrentInitedSdkAppid = null;
                            for (SdkInitListener listener : mSdkInitListenerList) {
                                listener.onSdkInitFailed();
                            }
                            mSdkInitListenerList.clear();
                        }
                    });
            } else {
                listener.onSdkInitFailed();
            }
        } else {
            // same appId already requested: answer by the SDK init status or wait for the pending init
            if (mSdkInitStatus == 2) {
                listener.onSdkInitSuccess();
            } else if (mSdkInitStatus == 3) {
                listener.onSdkInitFailed();
            } else {
                // Status is still pending, so this listener waits for the init that is in flight.
                mSdkInitListenerList.add(listener);
            }
        }
    }

    /**
     * Each create method returns a new item bound to the given ad parameters; loading and showing
     * happen in the item.
     */
    @Override
    public BaseSplashAdItem createSplashAd(AdParam adParam) {
        return new SplashAdItem(adParam);
    }

    @Override
    public BaseBannerAdItem createBannerAd(AdParam adParam) {
        return new BannerAdItem(adParam);
    }

    @Override
    public BaseInterstitialAdItem createInterstitialAd(AdParam adParam) {
        return new InterstitialAdItem(adParam);
    }

    @Override
    public BaseVideoAdItem createVideoAd(AdParam adParam) {
        return new RewardVideoAdItem(adParam);
    }

    @Override
    public NativeAdLoader createNativeAdLoader(AdParam adParam) {
        return new NativeAdLoader(adParam);
    }

    @Override
    public String getAdAgentName() {
        return AGENTNAME;
    }

    /**
     * Receives the SDK init outcome from initSdk, either at once or when a pending init finishes.
     */
    public interface SdkInitListener {
        void onSdkInitSuccess();

        void onSdkInitFailed();
    }
}
