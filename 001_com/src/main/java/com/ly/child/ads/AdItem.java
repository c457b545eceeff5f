/*
 * A subclass implements load and show, then reports what happens by calling the on-methods here.
 * Each of them forwards to the listener when one is set and otherwise drops the event. The
 * placement id comes from the AdParam given at construction.
 */
package com.ly.child.ads;

import android.content.Context;

/**
 * One ad of a placement. It reports its load, show, click, close and reward to the listener that
 * its caller sets.
 */
public abstract class AdItem {

    public interface AdItemListener {
        void onLoadSuccess();

        void onLoadFail(AdError adError);

        void onShowSuccess();

        void onShowFailed(AdError adError);

        void onClicked();

        void onClosed();

        void onReward();
    }

    private final AdParam mAdParam;
    /**
     * Protected so that the interstitial and video subclasses can forward onReward, which this
     * class never forwards itself.
     */
    protected AdItemListener mListener;

    public AdItem(AdParam adParam) {
        mAdParam = adParam;
    }

    public void setAdItemListener(AdItemListener listener) {
        mListener = listener;
    }

    public String getAdPlacementId() {
        return mAdParam.getAdPlacementId();
    }

    public abstract void load(Context context);

    public abstract void show(Context context);

    /**
     * Empty here, so destroy only frees something when a subclass overrides it.
     */
    public void destroy() {
    }

    public void onLoadSuccess() {
        if (mListener != null) {
            mListener.onLoadSuccess();
        }
    }

    public void onLoadFail(AdError adError) {
        if (mListener != null) {
            mListener.onLoadFail(adError);
        }
    }

    public void onShowSuccess() {
        if (mListener != null) {
            mListener.onShowSuccess();
        }
    }

    public void onShowFailed(AdError adError) {
        if (mListener != null) {
            mListener.onShowFailed(adError);
        }
    }

    public void onClicked() {
        if (mListener != null) {
            mListener.onClicked();
        }
    }

    public void onClosed() {
        if (mListener != null) {
            mListener.onClosed();
        }
    }
}
