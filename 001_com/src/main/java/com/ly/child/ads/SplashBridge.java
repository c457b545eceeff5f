/*
 * BaseSplashAdItem.createSplashActivity creates and shows this bridge. show opens the dialog,
 * starts the timeout and hands the bridge to the callback, whose ad code draws into getRootView.
 * Timeout, back and direct calls all end in close, which mClosed guards.
 */
package com.ly.child.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A full-screen splash over the activity. The ad SDK draws into its root view. It closes by itself
 * after TIMEOUT_MS, unless clearTimeout is called, and on back; it closes once and then reports
 * onClose.
 */
public class SplashBridge {
    public static final long TIMEOUT_MS = 5000;

    private final Activity mActivity;
    private final SplashCallback mCallback;
    private final FrameLayout mRootView;
    private final Dialog mDialog;
    /**
     * Bound to the main looper, so the timeout runs on the UI thread, where the dialog may be
     * dismissed.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTimeout = new Runnable() {
        @Override
        public void run() {
            close();
        }
    };
    private boolean mClosed = false;

    SplashBridge(Activity activity, SplashCallback callback) {
        mActivity = activity;
        mCallback = callback;
        mRootView = new FrameLayout(activity);
        mDialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        mDialog.setContentView(mRootView);
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                close();
            }
        });
    }

    void show() {
        mDialog.show();
        // The timer starts before onShow, so an ad that needs longer than 5 seconds must call
        // clearTimeout from onShow or later.
        mHandler.postDelayed(mTimeout, TIMEOUT_MS);
        mCallback.onShow(this);
    }

    public Activity getActivity() {
        return mActivity;
    }

    public ViewGroup getRootView() {
        return mRootView;
    }

    public void clearTimeout() {
        mHandler.removeCallbacks(mTimeout);
    }

    public void close() {
        // Makes close run only once: a timeout after back, or a second direct call, neither
        // dismisses the dialog again nor reports onClose twice.
        if (mClosed) {
            return;
        }
        mClosed = true;
        clearTimeout();
        mDialog.dismiss();
        mCallback.onClose();
    }
}
