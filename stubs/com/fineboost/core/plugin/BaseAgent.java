/*
 * Stand-in for the publisher SDK's agent (com.fineboost.core.plugin.BaseAgent). There is no
 * publisher server, so no online parameters: the geo is the device locale's country, and the
 * privacy window is for the countries of the EU and the EEA, and the UK.
 */
package com.fineboost.core.plugin;

import android.app.Activity;
import android.util.Log;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class BaseAgent {
    private static final String TAG = "BaseAgent";
    private static final List<String> EU = Arrays.asList("AT", "BE", "BG", "CY", "CZ", "DE", "DK",
            "EE", "ES", "FI", "FR", "GR", "HR", "HU", "IE", "IT", "LT", "LU", "LV", "MT", "NL", "PL",
            "PT", "RO", "SE", "SI", "SK", "IS", "LI", "NO", "GB");

    public static void autoShowPolicy(boolean autoShow) {
        Log.i(TAG, "autoShowPolicy " + autoShow);
    }

    public static void onCreate(Activity activity, InfoUpdateCallback callback) {
        Log.i(TAG, "onCreate " + getGeo());
        callback.onCall();
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    public static String getGeo() {
        return Locale.getDefault().getCountry();
    }

    public static int isEu() {
        return EU.contains(getGeo()) ? 1 : 0;
    }

    public static String getOnlineParameters(String key) {
        return "";
    }
}
