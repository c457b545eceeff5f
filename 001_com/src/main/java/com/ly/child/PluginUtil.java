/*
 * Keeps the user-agreement choice in the SDK's SharedPreferences and tells the registered
 * listeners whenever it is set. The preferences and toasts use PM's application context, so
 * PM.setContext must run first; otherwise getContext returns null and these calls throw.
 */
package com.ly.child;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.widget.Toast;

import com.garvirex.bridge.PM;
import com.ly.utils.AppInfoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers the plugins share with the core: the user agreement state, toasts and screen facts.
 */
public class PluginUtil {
    private static final String PREFS_NAME = "ly_sdk";
    private static final String KEY_AGREE_USER_AGREEMENT = "isAgreeUserAgreement";

    public interface UserAgreementListener {
        void onResult(Context context, boolean isAgreed);
    }

    /**
     * Listeners stay registered for the life of the process, and adding one twice makes it run
     * twice.
     */
    private static final List<UserAgreementListener> sUserAgreementListeners = new ArrayList<>();

    /**
     * False when the key is absent, and also when its value is anything other than "true" in any
     * letter case.
     */
    public static boolean isSdkMustAgreeUserAgreement() {
        return AppInfoUtil.getPropertyBoolean("Sdk_MustAgreeUserAgreement", false);
    }

    public static boolean isAgreeUserAgreement() {
        return getPreferences().getBoolean(KEY_AGREE_USER_AGREEMENT, false);
    }

    public static void addUserAgreementListener(UserAgreementListener listener) {
        sUserAgreementListeners.add(listener);
    }

    /**
     * Stores the player's choice, then tells every listener with the given context.
     */
    public static void setUserAgreement(Context context, boolean isAgreed) {
        // apply writes to disk in the background, but the in-memory value changes at once, so
        // isAgreeUserAgreement sees the choice immediately.
        getPreferences().edit().putBoolean(KEY_AGREE_USER_AGREEMENT, isAgreed).apply();
        // Loops over a copy, so a listener may add another listener during its callback without a
        // ConcurrentModificationException; a listener added that way is not called this time.
        for (UserAgreementListener listener : new ArrayList<>(sUserAgreementListeners)) {
            listener.onResult(context, isAgreed);
        }
    }

    /**
     * The SDK's own SharedPreferences, which the core's LocalStorageUtil shares.
     */
    public static SharedPreferences getPreferences() {
        return PM.getInstence().getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void showToast(String msg) {
        Toast.makeText(PM.getInstence().getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static boolean isScreenLandScape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // plus 0.5 is 28.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
