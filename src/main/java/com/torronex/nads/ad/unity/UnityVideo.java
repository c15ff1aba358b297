/*
 * Adapts a Unity Ads rewarded video zone to VideoAdAdapter, relying on the shared UnityAdSdk for
 * initialisation and for routing start, click, finish and reward events. loadAd hands the parsed
 * zone to UnityAdSdk.init and reports success at once when UnityAds already has the zone ready.
 * isReady(String) queries UnityAds and may swap adData for the zone's config entry; show sets the
 * page and plays the zone.
 */
package com.torronex.nads.ad.unity;

import android.app.Activity;
import android.text.TextUtils;

import com.common.utils.DLog;
import com.torronex.ads.model.AdBase;
import com.torronex.nads.ad.VideoAdAdapter;
import com.torronex.plugin.BaseAgent;
import com.unity3d.ads.UnityAds;

public final class UnityVideo extends VideoAdAdapter {

    @Override
    public void loadAd() {
        String zoneId = UnityAdSdk.getInstance().parseZoneId(((AdBase) adData).adId);
        if (DLog.isDebug()) {
            DLog.d("NGAds_UnityAds_video_loadAd_zoneId: " + zoneId);
        }
        UnityAdSdk.getInstance().init(this, adData, zoneId, adsListener);

        // Immediate success when the zone is ready now; otherwise onUnityAdsReady in UnityAdSdk
        // reports it later.
        if (isReady(((AdBase) adData).adId)) {
            adsListener.onAdLoadSucceeded(adData);
            loading = false;
        }
    }

    @Override
    @Deprecated
    public boolean isReady() {
        // Always false; readiness for this adapter is answered only by isReady(String).
        return false;
    }

    @Override
    public boolean isReady(String adId) {
        boolean ready = false;
        try {
            // The zone is read from adData's adId; the adId argument is not read.
            String zoneId = UnityAdSdk.getInstance().parseZoneId(((AdBase) adData).adId);
            if (!TextUtils.isEmpty(zoneId)) {
                ready = UnityAds.isReady(zoneId);
                if (ready) {
                    AdBase adParam = UnityAdSdk.getInstance().findAdData(zoneId);
                    if (adParam != null) {
                        // Replacing adData with the zone's config entry ties later show calls and
                        // events to that entry.
                        adData = adParam;
                    }
                }
            } else {
                ready = UnityAds.isReady();
            }
        } catch (Exception e) {
            // Unlike the interstitial, a failure here is reported to adsListener as an error as
            // well as returning false.
            adsListener.onAdError(adData, "Unity video ready Exception!", e);
            return false;
        }
        return ready;
    }

    @Override
    public void show(String scene) {
        try {
            ((AdBase) adData).page = scene;
            Activity activity = BaseAgent.currentActivity;
            String zoneId = UnityAdSdk.getInstance().parseZoneId(((AdBase) adData).adId);
            if (DLog.isDebug()) {
                DLog.d("NGAds_UnityAds_video_show_zoneId: " + zoneId);
            }
            // Without a zone id the no-argument overload is used; finish and reward then arrive
            // through UnityAdSdk's listener.
            if (!TextUtils.isEmpty(zoneId)) {
                UnityAds.show(activity, zoneId);
            } else {
                UnityAds.show(activity);
            }
        } catch (Exception e) {
            adsListener.onAdError(adData, "Unity video show error!", e);
        }
    }

    @Override
    public String getName() {
        return "unityads";
    }
}
