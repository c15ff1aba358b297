/*
 * Adapts a Unity Ads interstitial zone to InterstitialAdAdapter, with initialisation and event
 * routing done by the shared UnityAdSdk. loadAd passes the zone parsed from adData's adId to
 * UnityAdSdk.init, then reports success at once if UnityAds already has the zone ready; otherwise
 * success comes later through UnityAdSdk's listener. Readiness is asked of UnityAds on each call
 * to isReady(String), while the no-argument isReady always returns false.
 */
package com.torronex.nads.ad.unity;

import android.app.Activity;
import android.text.TextUtils;

import com.common.utils.DLog;
import com.torronex.ads.model.AdBase;
import com.torronex.nads.ad.InterstitialAdAdapter;
import com.torronex.plugin.BaseAgent;
import com.unity3d.ads.UnityAds;

public class UnityInterstitial extends InterstitialAdAdapter {

    @Override
    public void loadAd() {
        String zoneId = UnityAdSdk.getInstance().parseZoneId(((AdBase) adData).adId);
        if (DLog.isDebug()) {
            DLog.d("NGAds_UnityAds_interstitial_loadAd_zoneId: " + zoneId);
        }
        UnityAdSdk.getInstance().init(this, adData, zoneId, adsListener);

        // Reports success immediately when the zone is ready now, and clears loading after the
        // event.
        if (isReady(((AdBase) adData).adId)) {
            adsListener.onAdLoadSucceeded(adData);
            loading = false;
        }
    }

    @Override
    public void show(String scene) {
        try {
            ((AdBase) adData).page = scene;
            // show first records scene as the page of adData; show, start, click and close events
            // then arrive through UnityAdSdk's listener.
            Activity activity = BaseAgent.currentActivity;
            String zoneId = UnityAdSdk.getInstance().parseZoneId(((AdBase) adData).adId);
            if (DLog.isDebug()) {
                DLog.d("NGAds_UnityAds_interstitial_show_zoneId: " + zoneId);
            }
            if (!TextUtils.isEmpty(zoneId)) {
                UnityAds.show(activity, zoneId);
            } else {
                // With no zone id the no-zone overload of UnityAds.show is used.
                UnityAds.show(activity);
            }
        } catch (Exception e) {
            // A show failure reaches adsListener as an error carrying the exception.
            adsListener.onAdError(adData, "Unity interstitial show error!", e);
        }
    }

    @Override
    public boolean isReady(String adId) {
        boolean ready = false;
        try {
            // The zone comes from adData's adId; the adId argument is not read.
            String zoneId = UnityAdSdk.getInstance().parseZoneId(((AdBase) adData).adId);
            if (!TextUtils.isEmpty(zoneId)) {
                ready = UnityAds.isReady(zoneId);
                if (ready) {
                    AdBase adParam = UnityAdSdk.getInstance().findAdData(zoneId);
                    if (adParam != null) {
                        // When ready, adData is replaced by the config entry for the zone, so
                        // later show calls and events use that entry.
                        adData = adParam;
                    }
                }
            } else {
                ready = UnityAds.isReady();
            }
        } catch (Exception e) {
            // Failures are only logged here and count as not ready.
            DLog.d("Unity interstitial ready Exception!");
            return false;
        }
        return ready;
    }

    @Override
    @Deprecated
    public boolean isReady() {
        return false;
    }

    @Override
    public String getName() {
        return "unityads";
    }
}
