/*
 * Stand-in for AdColony's app options (com.adcolony.sdk.AdColonyAppOptions): the ad network is
 * not rebuilt; the privacy settings it is given are logged.
 */
package com.adcolony.sdk;

import android.util.Log;

public class AdColonyAppOptions {
    private static final String TAG = "AdColony";

    /**
     * Only logs; the real options store it.
     */
    public AdColonyAppOptions setPrivacyFrameworkRequired(String framework, boolean required) {
        Log.i(TAG, "setPrivacyFrameworkRequired " + framework + " " + required);
        return this;
    }

    public AdColonyAppOptions setPrivacyConsentString(String framework, String consent) {
        Log.i(TAG, "setPrivacyConsentString " + framework + " " + consent);
        return this;
    }
}
