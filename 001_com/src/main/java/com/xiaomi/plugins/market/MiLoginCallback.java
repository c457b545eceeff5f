/*
 * Reports the end of a login attempt with its success flag, SDK code and message.
 */
package com.xiaomi.plugins.market;

public interface MiLoginCallback {
    void onLoginFinish(boolean isSuccess, int code, String msg);
}
