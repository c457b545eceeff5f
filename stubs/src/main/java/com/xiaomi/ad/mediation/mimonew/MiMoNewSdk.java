// Stand-in for the ad mediation SDK: it lets the ad plugin run here; not the real SDK.
package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;
import android.util.Log;

import com.xiaomi.ad.mediation.StubAds;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

/**
 * Init answers success on the main thread, or the failure that StubAds.setNextInitError set.
 */
public class MiMoNewSdk {
    private static final String TAG = "MiMoNewSdk";

    public static void init(Context context, String appId, String appName, MIMOAdSdkConfig config,
                            final IMediationConfigInitListener listener) {
        Log.d(TAG, "init appId = " + appId + ", appName = " + appName);
        final Integer error = StubAds.takeInitError();
        StubAds.post(() -> {
            if (error == null) {
                listener.onSuccess();
            } else {
                listener.onFailed(error);
            }
        });
    }

    public static void setDebugLog(boolean debug) {
    }

    public static void setStaging(boolean staging) {
    }
}
