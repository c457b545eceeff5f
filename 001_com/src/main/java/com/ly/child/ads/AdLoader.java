package com.ly.child.ads;

import android.content.Context;

import java.util.List;

/**
 * Loads native ads of a placement and reports the list or the error to the listener that its
 * caller sets.
 */
public abstract class AdLoader {

    public interface AdLoaderListener {
        void onLoadSuccess(List<BaseNativeAd> adList);

        void onLoadFail(AdError adError);
    }

    private final AdParam mAdParam;
    private AdLoaderListener mListener;

    public AdLoader(AdParam adParam) {
        mAdParam = adParam;
    }

    public void setAdLoaderListener(AdLoaderListener listener) {
        mListener = listener;
    }

    public String getAdPlacementId() {
        return mAdParam.getAdPlacementId();
    }

    public abstract void load(Context context, int width, int height, int maxNum);

    public void onLoadSuccess(List<BaseNativeAd> adList) {
        if (mListener != null) {
            mListener.onLoadSuccess(adList);
        }
    }

    public void onLoadFail(AdError adError) {
        if (mListener != null) {
            mListener.onLoadFail(adError);
        }
    }
}
