/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads.MobileAds). The ad service is not
 * rebuilt: initialisation completes on the main thread, with no mediation adapters.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.HashMap;

public class MobileAds {
    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationComplete(new InitializationStatus(new HashMap<String, AdapterStatus>()));
            }
        });
    }
}
