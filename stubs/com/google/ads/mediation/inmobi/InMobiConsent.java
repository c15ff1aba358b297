/*
 * Stand-in for the InMobi adapter's consent of Google Mobile Ads' mediation: the ad network is
 * not rebuilt; the consent it is given is logged.
 */
package com.google.ads.mediation.inmobi;

import android.util.Log;

import org.json.JSONObject;

public class InMobiConsent {
    public static void updateGDPRConsent(JSONObject consent) {
        Log.i("InMobi", "updateGDPRConsent " + consent);
    }
}
