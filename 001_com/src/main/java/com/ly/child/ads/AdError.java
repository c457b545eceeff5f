/*
 * Carries two code and message pairs. The framework's code is fixed when the error is built, while
 * the ad SDK's code and message are set afterwards through setters. toString prints all four for
 * logs.
 */
package com.ly.child.ads;

/**
 * An ad error: the framework's code and message, and the ad SDK's own code and message.
 */
public class AdError {
    private final int mCode;
    private String mMsg;
    /**
     * Stays 0 until setSdkCode is called, and the SDK message stays null until it is set.
     */
    private int mSdkCode;
    private String mSdkMsg;

    public AdError(int code) {
        this(code, null);
    }

    public AdError(int code, String msg) {
        mCode = code;
        mMsg = msg;
    }

    public int getCode() {
        return mCode;
    }

    public String getMsg() {
        return mMsg;
    }

    public void setMsg(String msg) {
        mMsg = msg;
    }

    public int getSdkCode() {
        return mSdkCode;
    }

    public void setSdkCode(int sdkCode) {
        mSdkCode = sdkCode;
    }

    public String getSdkMsg() {
        return mSdkMsg;
    }

    public void setSdkMsg(String sdkMsg) {
        mSdkMsg = sdkMsg;
    }

    @Override
    public String toString() {
        return "AdError{code=" + mCode + ", msg=" + mMsg + ", sdkCode=" + mSdkCode + ", sdkMsg=" + mSdkMsg + "}";
    }
}
