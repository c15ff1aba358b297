/*
 * Initializes the Appnext SDK with the application context and sets its consent parameter to true
 * only when both the policy and GDPR confirmations are set.
 */
package com.torronex.nads.ad.appnext;

import com.appnext.base.Appnext;
import com.torronex.plugin.AppStart;
import com.torronex.plugin.Constant;
import com.torronex.utils.DLog;

public class AppNextSDK {

    protected static boolean initialized = false;

    public static void init() {
        if (initialized) {
            return;
        } else {
            // Set before the SDK call so repeated calls return early; the catch below resets it so
            // a failed init can be retried.
            initialized = true;
        }
        boolean consent = false;
        if (Constant.agreePolicy && Constant.confirm_gdpr) {
            consent = true;
        }
        try {
            Appnext.init(AppStart.mApp);
            if (consent) {
                Appnext.setParam("consent", "true");
            } else {
                Appnext.setParam("consent", "false");
            }
        } catch (Exception e) {
            DLog.e(e);
            initialized = false;
        }
    }
}
