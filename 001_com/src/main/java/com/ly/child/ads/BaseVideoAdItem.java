/*
 * Adds reward forwarding to AdItem, so a video subclass reports a finished view through onReward.
 */
package com.ly.child.ads;

/**
 * A reward video ad item.
 */
public abstract class BaseVideoAdItem extends AdItem {

    public BaseVideoAdItem(AdParam adParam) {
        super(adParam);
    }

    public void onReward() {
        if (mListener != null) {
            mListener.onReward();
        }
    }
}
