package com.ly.child.ads;

import android.app.Activity;
import android.content.Context;

/**
 * A splash ad, drawn on a splash screen over the given activity.
 */
public abstract class BaseSplashAdItem extends AdItem {

    public BaseSplashAdItem(AdParam adParam) {
        super(adParam);
    }

    /**
     * Opens the splash screen and hands the callback its bridge; onFail when the context is not a
     * running activity.
     */
    public void createSplashActivity(Context context, SplashCallback callback) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            callback.onFail();
            return;
        }
        new SplashBridge((Activity) context, callback).show();
    }
}
