package com.ly.child;

/**
 * Request codes of the activities that the plugins start for a result.
 */
public class ActivityRequestCode {
    public static final int JumpMarketCenter = 10001;
}
