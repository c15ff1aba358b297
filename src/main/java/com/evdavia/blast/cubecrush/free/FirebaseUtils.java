/*
 * Keeps one shared analytics helper. onCreate must store the activity before onInit creates the
 * FirebaseAnalytics client from it, and onInit must run before LogEvent forwards any events to
 * that client.
 */
package com.evdavia.blast.cubecrush.free;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseUtils {

    private static Activity m_Activity = null;
    private static FirebaseUtils m_Instance = new FirebaseUtils();
    private String m_DevID = "0";
    private int m_VersionCode = 100;

    FirebaseAnalytics mFirebaseAnalytics = null;

    public static FirebaseUtils getInstance() {
        return m_Instance;
    }

    public static void onCreate(Activity activity) {
        m_Activity = activity;
    }

    public void onInit() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(m_Activity);
        m_DevID = FacebookUtils.getInstance().facebookId;
    }

    /**
     * Throws NullPointerException if called before onInit.
     */
    public void LogEvent(String name,Bundle params) {
        mFirebaseAnalytics.logEvent(name, params);
    }
}
