/*
 * Stand-in for the Vungle adapter's consent of Google Mobile Ads' mediation: the ad network is
 * not rebuilt; the consent it is given is logged.
 */
package com.vungle.mediation;

import android.util.Log;

import com.vungle.warren.Vungle;

public class VungleConsent {
    public static void updateConsentStatus(Vungle.Consent consent, String consentMessageVersion) {
        Log.i("Vungle", "updateConsentStatus " + consent + " " + consentMessageVersion);
    }
}
