/*
 * Ad agent that offers only native ads under its own agent name and shares the main Mi agent's SDK
 * init. Loading an ad source calls that singleton's initSdk, so an app id already started there is
 * reused, and a failed init is reported as error 1001.
 */
package com.xiaomi.plugins.aa.aa;

import android.app.Activity;

import com.ly.child.BaseAdAgent;
import com.ly.child.ads.AdError;
import com.ly.child.ads.AdParam;
import com.ly.child.ads.AdSourceParam;
import com.xiaomi.plugins.aa.aa.mi.NativeAdLoader;

public class MiNativeAdsAgent extends BaseAdAgent {

    public static final String TAG = "MiAdsTAG";

    public static final String AGENTNAME = "MiNative";
    private static MiNativeAdsAgent mInstance;

    public static MiNativeAdsAgent getInstance() {
        if (mInstance == null) {
            mInstance = new MiNativeAdsAgent();
        }
        return mInstance;
    }

    @Override
    public void init(Activity activity) {
        // Succeeds at once; the SDK starts only when an ad source loads.
        onInitSuccess();
    }

    @Override
    public void loadAdSource(final Activity activity, AdSourceParam adSourceParam) {
        MiAdsAgent.getInstance().initSdk(activity, adSourceParam, new MiAdsAgent.SdkInitListener() {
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

    @Override
    public NativeAdLoader createNativeAdLoader(AdParam adParam) {
        return new NativeAdLoader(adParam);
    }

    @Override
    public String getAdAgentName() {
        return AGENTNAME;
    }
}
