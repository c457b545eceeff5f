// Stand-in for the ad mediation SDK: it lets the ad plugin run here; not the real SDK.
package com.xiaomi.ad.mediation;

import android.content.Context;

/**
 * What every loader of the stand-in has: its context and placement.
 */
public abstract class MMAdLoader {
    protected final Context mContext;
    protected final String mPlacementId;

    public MMAdLoader(Context context, String placementId) {
        mContext = context;
        mPlacementId = placementId;
    }

    public void onCreate() {
    }
}
