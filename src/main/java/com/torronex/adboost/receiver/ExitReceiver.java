/*
 * Turns interstitial broadcasts for one ad id into callbacks on an ExitAdapterListener, each
 * passing the wrapped ExitAdapter. register must run before any event can arrive and unregister
 * ends delivery, and both log failures instead of throwing. Each action is the app package, an
 * event suffix, a colon and the ad id, so the filter ties one receiver to one ad while onReceive
 * matches only the part before the colon.
 */
package com.torronex.adboost.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.common.utils.DLog;
import com.torronex.adboost.AdError;
import com.torronex.adboost.adapter.ExitAdapter;
import com.torronex.adboost.adapter.ExitAdapterListener;

public class ExitReceiver extends BroadcastReceiver {

    private final Context context;
    /**
     * Only these two suffixes are constants; the other four are written inline in both register
     * and onReceive, so changing one means editing both places.
     */
    public static final String INTERSTITIAL_EXIT_CLICKED = ".interstitial.exit.clicked";
    public static final String INTERSTITIAL_NO_CLICKED = ".interstitial.no.clicked";
    private final String packageName;
    private final ExitAdapter adapter;
    private final String adId;
    private final ExitAdapterListener listener;

    public ExitReceiver(Context context, String adId, ExitAdapter adapter, ExitAdapterListener listener) {
        this.context = context;
        this.adId = adId;
        this.packageName = context.getPackageName();
        this.adapter = adapter;
        this.listener = listener;
    }

    public void register() {
        try {
            IntentFilter filter = new IntentFilter();
            // Example: package com.example.app and adId 42 give the action
            // com.example.app.interstitial.displayed:42.
            filter.addAction(packageName + ".interstitial.displayed" + ":" + adId);
            filter.addAction(packageName + ".interstitial.dismissed" + ":" + adId);
            filter.addAction(packageName + ".interstitial.clicked" + ":" + adId);
            filter.addAction(packageName + ExitReceiver.INTERSTITIAL_NO_CLICKED + ":" + adId);
            filter.addAction(packageName + ExitReceiver.INTERSTITIAL_EXIT_CLICKED + ":" + adId);
            filter.addAction(packageName + ".interstitial.error" + ":" + adId);
            if (context != null) {
                context.registerReceiver(this, filter);
            }
        } catch (Exception e) {
            DLog.e("register error ", e);
        }
    }

    public void unregister() {
        try {
            if (context != null) {
                context.unregisterReceiver(this);
            }
        } catch (Exception e) {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which ends up here and is only logged.
            DLog.e("unregister error ", e);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        // Drops the colon and ad id, so com.example.app.interstitial.clicked:42 becomes
        // com.example.app.interstitial.clicked; the ad id is not checked again because the filter
        // already limited delivery to this ad.
        String msg = action.split(":")[0];
        if (listener != null && msg != null) {
            if ((packageName + ".interstitial.displayed").equals(msg)) {
                listener.onAdShow(adapter);
            } else if ((packageName + ".interstitial.dismissed").equals(msg)) {
                listener.onAdClose(adapter);
            } else if ((packageName + ".interstitial.clicked").equals(msg)) {
                listener.onAdClicked(adapter);
            } else if ((packageName + ExitReceiver.INTERSTITIAL_NO_CLICKED).equals(msg)) {
                listener.onNoClicked(adapter);
            } else if ((packageName + ExitReceiver.INTERSTITIAL_EXIT_CLICKED).equals(msg)) {
                listener.onExitClicked(adapter);
            } else if ((packageName + ".interstitial.error").equals(msg)) {
                // Every error broadcast reports INTERNAL_ERROR; no detail is read from the intent.
                listener.onAdError(adapter, AdError.INTERNAL_ERROR);
            }
        }
    }
}
