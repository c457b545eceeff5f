// Stand-in for the ad mediation SDK: it lets the ad plugin run here; not the real SDK.
package com.xiaomi.ad.mediation;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * What the stand-in shares: the next results that a test's own call sets, delivery on the main
 * thread as the SDK does, and the ad's placeholder view.
 */
public class StubAds {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static Integer sNextInitError;
    private static MMAdError sNextLoadError;
    private static boolean sNextLoadEmpty;

    /** The next MiMoNewSdk.init fails with this code. */
    public static void setNextInitError(int code) {
        sNextInitError = code;
    }

    /** The next load of any loader fails with this error. */
    public static void setNextLoadError(MMAdError error) {
        sNextLoadError = error;
    }

    /** The next load of any loader delivers no ad. */
    public static void setNextLoadEmpty() {
        sNextLoadEmpty = true;
    }

    public static Integer takeInitError() {
        Integer error = sNextInitError;
        sNextInitError = null;
        return error;
    }

    public static MMAdError takeLoadError() {
        MMAdError error = sNextLoadError;
        sNextLoadError = null;
        return error;
    }

    public static boolean takeLoadEmpty() {
        boolean empty = sNextLoadEmpty;
        sNextLoadEmpty = false;
        return empty;
    }

    public static void post(Runnable runnable) {
        sHandler.post(runnable);
    }

    /**
     * Draws the ad, a labelled placeholder, into the container, or where there is none, in a
     * dialog over the context's activity. A tap is a click; closing the dialog is a close.
     */
    public static View draw(Context context, ViewGroup container, String placementId,
                            final Runnable onClick, final Runnable onClose) {
        TextView adView = new TextView(context);
        adView.setText("AD " + placementId);
        adView.setTextColor(Color.WHITE);
        adView.setBackgroundColor(Color.rgb(30, 90, 160));
        adView.setGravity(Gravity.CENTER);
        adView.setOnClickListener(v -> onClick.run());
        if (container != null) {
            container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            Dialog dialog = new Dialog(context);
            dialog.setContentView(adView);
            dialog.setOnDismissListener(d -> onClose.run());
            dialog.show();
        }
        return adView;
    }
}
