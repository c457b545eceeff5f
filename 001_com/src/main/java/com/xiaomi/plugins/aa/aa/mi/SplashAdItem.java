/*
 * Shows a splash ad through the MMAdSplash SDK inside a splash screen that the base class opens.
 * load reports success at once without contacting the SDK. The SDK ad is built and loaded only in
 * show, once createSplashActivity hands back a SplashBridge with the host activity and root view.
 * SDK callbacks become the base class events for shown, clicked, closed and show failed. Each
 * closing or failing path calls destroy first, which closes the splash screen through the stored
 * bridge.
 */
package com.xiaomi.plugins.aa.aa.mi;

import android.content.Context;
import android.util.Log;

import com.ly.child.ads.AdError;
import com.ly.child.ads.AdParam;
import com.ly.child.ads.BaseSplashAdItem;
import com.ly.child.ads.SplashBridge;
import com.ly.child.ads.SplashCallback;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

public class SplashAdItem extends BaseSplashAdItem {
    public static final String TAG = "MiAdsTAG";

    public SplashAdItem(AdParam adParam) {
        super(adParam);
    }

    @Override
    public void load(Context context) {
        // No SDK request happens here, because the ad is fetched in show; a successful load only
        // means the item is ready to open its splash screen.
        onLoadSuccess();
    }

    private MMAdConfig mMMAdConfig;

    private MMAdSplash mMMAdSplash;

    /**
     * Set when the splash screen reports it is showing. destroy and onAdShow act on it only when
     * it is non-null, so before onShow they do nothing to the screen.
     */
    private SplashBridge mSplashBridge;

    @Override
    public void show(Context context) {
        createSplashActivity(context, new SplashCallback() {
            @Override
            public void onShow(SplashBridge splashBridge) {
                mSplashBridge = splashBridge;
                try {
                    // The SDK instance is bound to the splash activity supplied by the bridge and
                    // to the placement id from the ad parameters.
                    mMMAdSplash = new MMAdSplash(splashBridge.getActivity(), getAdPlacementId());
                    /**
                     * 广告实例化时调用
                     */
                    mMMAdSplash.onCreate();
                    mMMAdConfig = new MMAdConfig();
                    /**
                     * 是否支持直达
                     */
                    mMMAdConfig.supportDeeplink = true;
                    // Image and view sizes are fixed at 1080 by 1920, whatever the device screen
                    // is.
                    mMMAdConfig.imageHeight = 1920;
                    mMMAdConfig.imageWidth = 1080;
                    mMMAdConfig.viewWidth = 1080;
                    mMMAdConfig.viewHeight = 1920;
                    /**
                     * 开屏超时时间，单位为毫秒
                     */
                    mMMAdConfig.splashAdTimeOut = 5000;
                    // The SDK renders into the bridge's root view on that activity, so the bridge
                    // must still be live when load is called.
                    mMMAdConfig.setSplashActivity(splashBridge.getActivity());
                    mMMAdConfig.setSplashContainer(splashBridge.getRootView());
                    mMMAdSplash.load(mMMAdConfig, new MMAdSplash.SplashAdInteractionListener() {

                        /**
                         * 广告展示时
                         */
                        public void onAdShow() {
                            Log.d(TAG, "SplashAd onAdShow");
                            if (mSplashBridge != null) {
                                // Stops the bridge's timeout once the SDK reports the ad as
                                // visible.
                                mSplashBridge.clearTimeout();
                            }
                            onShowSuccess();
                        }

                        /**
                         * 广告点击时
                         */
                        public void onAdClicked() {
                            Log.d(TAG, "SplashAd onAdClicked");
                            onClicked();
                        }

                        /**
                         * 广告消失时
                         */
                        public void onAdDismissed() {
                            Log.d(TAG, "SplashAd onAdDismissed");
                            // Dismissal and skip are handled the same way: the splash screen is
                            // closed, then the ad is reported as closed.
                            destroy();
                            onClosed();
                        }

                        /**
                         * 跳过广告
                         */
                        public void onAdSkip() {
                            Log.d(TAG, "SplashAd onAdSkip");
                            destroy();
                            onClosed();
                        }

                        /**
                         * 广告加载失败
                         */
                        public void onError(MMAdError adError) {
                            Log.d(TAG, "SplashAd onError: " +
                                    adError.errorCode
                                    + ", externalErrorCode = "
                                    + adError.externalErrorCode
                                    + ", errorMessage = " + adError.errorMessage);

                            // Every SDK failure is reported under the single code 3003, with the
                            // SDK's own code and message attached for diagnosis.
                            AdError error = new AdError(3003);
                            error.setSdkCode(adError.errorCode);
                            error.setSdkMsg(adError.errorMessage);

                            destroy();
                            onShowFailed(error);
                        }

                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // Exceptions while setting up the SDK close the splash screen and count as a
                    // show failure with code 3003.
                    destroy();
                    onShowFailed(new AdError(3003));
                }
            }

            @Override
            public void onFail() {
                // A failure reported by the splash screen itself is mapped to the same code 3003
                // as SDK errors.
                destroy();
                onShowFailed(new AdError(3003));
            }

            @Override
            public void onClose() {
                // Closing from the splash screen's side is reported as a normal close.
                destroy();
                onClosed();
            }
        });
    }

    @Override
    public void destroy() {
        if (mSplashBridge != null) {
            mSplashBridge.close();
        }
    }
}
