/*
 * Stand-in for the Facebook SDK (com.facebook.FacebookSdk). The sign-in service is not rebuilt;
 * see LoginManager.
 */
package com.facebook;

import android.content.Context;
import android.util.Log;

public class FacebookSdk {
    public static void sdkInitialize(Context context) {
        Log.i("Facebook", "sdkInitialize " + context.getPackageName());
    }
}
