/*
 * A market plugin names itself, hands out its pay agent through getMarketPay and may start its SDK
 * in applicationOnCreate. For exit, a caller checks hasExitAppInterface and then calls
 * openExitInterface, and the subclass calls onConfirmExitApp when the player confirms. The store
 * checks and jumps give false unless a subclass overrides them.
 */
package com.ly.child;

import android.app.Activity;
import android.app.Application;

/**
 * A channel's market plugin: its SDK start, pay agent, exit interface and store jumps.
 */
public abstract class BaseMarketAgent extends BaseAgent {

    public interface ExitAppListener {
        void onConfirmExitApp();
    }

    private ExitAppListener mExitAppListener;

    public void setExitAppListener(ExitAppListener listener) {
        mExitAppListener = listener;
    }

    public abstract String getMarketName();

    public abstract BasePayAgent getMarketPay();

    public void applicationOnCreate(Application app) {
    }

    public boolean hasExitAppInterface() {
        return false;
    }

    public void openExitInterface(Activity activity) {
    }

    public void onConfirmExitApp() {
        // Without a listener, the player's confirmation goes nowhere.
        if (mExitAppListener != null) {
            mExitAppListener.onConfirmExitApp();
        }
    }

    public boolean checkJumpToAppStore() {
        return false;
    }

    public boolean checkJumpToGameCenter() {
        return false;
    }

    public boolean jumpToAppStore(Activity activity, String packageName, boolean autoInstall) {
        return false;
    }

    public boolean jumpToGameCenter(Activity activity, String packageName, boolean autoInstall) {
        return false;
    }
}
