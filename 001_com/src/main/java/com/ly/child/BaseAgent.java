package com.ly.child;

import android.app.Activity;

/**
 * A plugin agent. The init status is 0 until its init ends, then 2 after success and 3 after a
 * failure.
 */
public abstract class BaseAgent {
    private int mInitStatus = 0;

    public abstract void init(Activity activity);

    public void onInitSuccess() {
        mInitStatus = 2;
    }

    public void onInitFail() {
        mInitStatus = 3;
    }

    public int getInitStatus() {
        return mInitStatus;
    }

    public String getAgentName() {
        return getClass().getSimpleName();
    }
}
