/*
 * Stand-in for IronSource's mediation SDK (com.ironsource.mediationsdk.IronSource): the ad
 * network is not rebuilt; the consent and the activity's pauses and resumes are logged.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.util.Log;

public class IronSource {
    private static final String TAG = "IronSource";

    public static void setConsent(boolean consent) {
        Log.i(TAG, "setConsent " + consent);
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }
}
