/*
 * An account plugin implements login and logout, then reports the outcome through onLoginSuccess
 * or onLoginFail. Each of these sets the logged-in flag before it passes the result to the
 * listener.
 */
package com.ly.child;

import android.app.Activity;

/**
 * A channel's account plugin. It keeps the logged-in state and reports each login to the
 * listener that its caller sets.
 */
public abstract class BaseAccountAgent extends BaseAgent {

    public interface LoginListener {
        void onLoginSuccess(String userId);

        void onLoginFail(String msg);
    }

    /**
     * Stays false until the first success, and each later failure clears it again.
     */
    private boolean mIsLogined = false;
    private LoginListener mLoginListener;

    public void setLoginListener(LoginListener listener) {
        mLoginListener = listener;
    }

    public abstract void login(Activity activity);

    public abstract void loginout(Activity activity);

    public abstract String getAccountPlatform();

    public void onLoginSuccess(String userId) {
        mIsLogined = true;
        // With no listener set, the flag still changes, but the result reaches no one.
        if (mLoginListener != null) {
            mLoginListener.onLoginSuccess(userId);
        }
    }

    public void onLoginFail(String msg) {
        mIsLogined = false;
        if (mLoginListener != null) {
            mLoginListener.onLoginFail(msg);
        }
    }

    public boolean isLogined() {
        return mIsLogined;
    }
}
