/*
 * Maps offer ad broadcasts for a single ad id onto AdAdapterListener callbacks that pass the
 * OfferAdapter. Each registered action is the package name, an event suffix, a colon and the ad
 * id, so only broadcasts for this ad reach onReceive, which then looks only at the part before the
 * colon. The show and dismiss suffixes are public constants, and the click and error suffixes are
 * inline literals.
 */
package com.torronex.adboost.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.common.utils.DLog;
import com.torronex.adboost.AdError;
import com.torronex.adboost.adapter.AdAdapterListener;
import com.torronex.adboost.adapter.OfferAdapter;

public class OfferAdReceiver extends BroadcastReceiver {
    public static final String OFFER_DISPLAY = ".offer.displayed";
    public static final String OFFER_DISMISSED = ".offer.dismissed";
    private final Context context;
    private final String packageName;
    private final OfferAdapter adapter;
    private final String adId;
    private final AdAdapterListener listener;

    public OfferAdReceiver(Context context, String adId, OfferAdapter adapter, AdAdapterListener listener) {
        this.adId = adId;
        this.context = context;
        this.packageName = context.getPackageName();
        this.adapter = adapter;
        this.listener = listener;
    }

    public void register() {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(packageName + OFFER_DISPLAY + ":" + adId);
            filter.addAction(packageName + OFFER_DISMISSED + ":" + adId);
            filter.addAction(packageName + ".offer.clicked" + ":" + adId);
            filter.addAction(packageName + ".offer.error" + ":" + adId);
            if (context != null) {
                context.registerReceiver(this, filter);
            }
        } catch (Exception e) {
            DLog.e("register error ", e);
        }
    }

    /**
     * Android throws IllegalArgumentException when unregistering a receiver that was never
     * registered or was already removed; here it is caught and logged, so a second call only
     * produces a log entry.
     */
    public void unregister() {
        try {
            if (context != null) {
                context.unregisterReceiver(this);
            }
        } catch (Exception e) {
            DLog.e("unregister error ", e);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        // For package com.example.app and adId 3, com.example.app.offer.dismissed:3 becomes
        // com.example.app.offer.dismissed and triggers onAdClose.
        String msg = action.split(":")[0];
        if (listener != null && msg != null) {
            if ((packageName + OFFER_DISPLAY).equals(msg)) {
                listener.onAdShow(adapter);
            } else if ((packageName + OFFER_DISMISSED).equals(msg)) {
                listener.onAdClose(adapter);
            } else if ((packageName + ".offer.clicked").equals(msg)) {
                listener.onAdClicked(adapter);
            } else if ((packageName + ".offer.error").equals(msg)) {
                // The listener always receives INTERNAL_ERROR for error broadcasts, whatever the
                // intent carries.
                listener.onAdError(adapter, AdError.INTERNAL_ERROR);
            }
        }
    }
}
