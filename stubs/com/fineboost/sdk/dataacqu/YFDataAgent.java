/*
 * Stand-in for the publisher SDK's analytics agent (com.fineboost.sdk.dataacqu.YFDataAgent).
 * The analytics service is not rebuilt: events and user properties are logged.
 */
package com.fineboost.sdk.dataacqu;

import android.util.Log;

import java.util.Map;

public class YFDataAgent {
    private static final String TAG = "YFDataAgent";

    public static void trackEvents(String eventName, Map<String, Object> properties) {
        Log.i(TAG, "trackEvents " + eventName + " " + properties);
    }

    public static void trackUserSetOnce(Map<String, Object> properties) {
        Log.i(TAG, "trackUserSetOnce " + properties);
    }

    public static void trackUserSet(Map<String, Object> properties) {
        Log.i(TAG, "trackUserSet " + properties);
    }

    public static void trackUserAdd(Map<String, Object> properties) {
        Log.i(TAG, "trackUserAdd " + properties);
    }
}
