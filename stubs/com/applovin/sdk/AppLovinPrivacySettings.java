/*
 * Stand-in for AppLovin's privacy settings (com.applovin.sdk.AppLovinPrivacySettings): the ad
 * network is not rebuilt; the consent it is given is logged.
 */
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinPrivacySettings {
    public static void setHasUserConsent(boolean hasUserConsent, Context context) {
        Log.i("AppLovin", "setHasUserConsent " + hasUserConsent);
    }
}
