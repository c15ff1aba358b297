/*
 * Stand-in for the Adjust attribution SDK (com.adjust.sdk.Adjust). The service is not rebuilt:
 * events and ad revenue are logged, and the attribution is what its server would have sent,
 * none unless a test's own call gives one.
 */
package com.adjust.sdk;

import android.util.Log;

public class Adjust {
    private static final String TAG = "Adjust";
    private static AdjustAttribution attribution;

    /**
     * Only logged; the real SDK sends it.
     */
    public static void trackEvent(AdjustEvent event) {
        Log.i(TAG, "trackEvent " + event);
    }

    public static void trackAdRevenue(AdjustAdRevenue adRevenue) {
        Log.i(TAG, "trackAdRevenue " + adRevenue);
    }

    public static AdjustAttribution getAttribution() {
        return attribution;
    }

    /** The attribution that the server sends; only a test calls this. */
    public static void setAttribution(AdjustAttribution serverAttribution) {
        attribution = serverAttribution;
    }
}
