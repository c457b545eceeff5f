package com.ly.child.ads;

/**
 * Tells a splash item about its splash screen: shown (with the bridge to draw into), not shown,
 * or closed.
 */
public interface SplashCallback {
    void onShow(SplashBridge splashBridge);

    void onFail();

    void onClose();
}
