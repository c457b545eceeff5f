/*
 * Exposes SDK features through the ISdkApi interface by forwarding every call to the SdkManager
 * singleton. Callback-based methods wrap the bridge's callback types in SdkManager's own nested
 * callback interfaces and pass results through unchanged. Device helpers look up SdkManager's
 * application context themselves, so callers only supply the plain arguments.
 */
package com.ly.core.bridge;

import android.app.Activity;
import android.content.Context;

import com.ly.core.SdkManager;
import com.ly.core.utils.SysConfig;
import com.garvirex.bridge.ISdkApi;
import com.garvirex.callback.ExitGameCallback;
import com.garvirex.callback.GetAntiAddictionInfoCallback;

public class SdkApiImpl implements ISdkApi {
    @Override
    public void setCheckSignature(boolean isCheck) {
        // Writes a static field on SysConfig, so the setting is shared by every user of that class
        // in the process rather than held by this instance.
        SysConfig.sCheckSignature = isCheck;
    }

    @Override
    public void init(Activity activity) {
        SdkManager.getInstance().init(activity);
    }

    @Override
    public boolean checkAppInstalled(String packageName) {
        return SdkManager.getInstance().checkAppInstalled(packageName);
    }

    @Override
    public void showToast(String msg) {
        SdkManager.getInstance().showToast(msg);
    }

    @Override
    public void isExitGame() {
        SdkManager.getInstance().isExitGame();
    }

    @Override
    public void openExitGame(final Activity activity, final ExitGameCallback exitGameCallback) {
        // SdkManager takes its own nested ExitGameCallback type, so an anonymous adapter is
        // created that hands the isConfirmExit value straight to the caller's callback.
        SdkManager.getInstance().openExitGame(activity, new SdkManager.ExitGameCallback() {
            @Override
            public void onExitGame(boolean isConfirmExit) {
                exitGameCallback.onExitGame(isConfirmExit);
            }
        });
    }

    @Override
    public void doGetAntiAddictionInfo(Activity activity, final GetAntiAddictionInfoCallback callback) {
        // The adapter forwards both outcomes unchanged: onSuccess passes the realName and age it
        // receives, and onFailure passes the error code.
        SdkManager.getInstance().doGetAntiAddictionInfo(activity, new SdkManager.GetAntiAddictionInfoCallback() {
            @Override
            public void onSuccess(String realName, int age) {
                callback.onSuccess(realName, age);
            }

            @Override
            public void onFailure(int error) {
                callback.onFailure(error);
            }
        });
    }

    @Override
    public boolean openSysWebBrowser(String url) {
        // No Context is taken from the caller; the application context comes from SdkManager, and
        // the same lookup is repeated in each device helper below.
        Context applicationContext = SdkManager.getInstance().getApplicationContext();
        return SdkManager.getInstance().openSysWebBrowser(applicationContext, url);
    }

    @Override
    public boolean hasVibrator() {
        Context applicationContext = SdkManager.getInstance().getApplicationContext();
        return SdkManager.getInstance().hasVibrator(applicationContext);
    }

    @Override
    public void vibrate(int milliseconds, int amplitude) {
        Context applicationContext = SdkManager.getInstance().getApplicationContext();
        SdkManager.getInstance().vibrate(applicationContext, milliseconds, amplitude);
    }

    @Override
    public void cancelVibrate() {
        Context applicationContext = SdkManager.getInstance().getApplicationContext();
        SdkManager.getInstance().cancelVibrate(applicationContext);
    }

    @Override
    public boolean copyToClipboard(String text) {
        Context applicationContext = SdkManager.getInstance().getApplicationContext();
        return SdkManager.getInstance().copyToClipboard(applicationContext, text);
    }

    @Override
    public void openUserAgreement() {
        Context applicationContext = SdkManager.getInstance().getApplicationContext();
        // The integer picks which screen openUI shows; this method passes 1 and openPrivacyPolicy
        // passes 2.
        SdkManager.getInstance().openUI(applicationContext, 1);
    }

    @Override
    public void openPrivacyPolicy() {
        Context applicationContext = SdkManager.getInstance().getApplicationContext();
        SdkManager.getInstance().openUI(applicationContext, 2);
    }

    @Override
    public boolean isAgreeUserAgreement() {
        // Reads the agreement state that setUserAgreement stores through SdkManager; this class
        // keeps no copy of its own.
        return SdkManager.getInstance().isAgreeUserAgreement();
    }

    @Override
    public void setUserAgreement(boolean isAgreed) {
        SdkManager.getInstance().setUserAgreement(isAgreed);
    }
}
