/*
 * Starts the Vungle SDK once with the configured app id and consent choice. Also supplies the
 * shared helpers the Vungle adapters use to map config ad ids to placements and SDK ids back to
 * config records. A static initing flag stops overlapping initAd calls, which adapters make on
 * load failures, from starting a second init while one is pending. When init succeeds,
 * cacheVungleAds walks the ad config and asks AdManager to cache each ad type that has a created
 * Vungle adapter.
 */
package com.torronex.nads.ad.vungle;

import android.text.TextUtils;

import com.common.utils.DLog;
import com.torronex.ads.model.AdBase;
import com.torronex.nads.AdManager;
import com.torronex.nads.model.AdsData;
import com.torronex.nads.service.AdConfigService;
import com.torronex.plugin.AppStart;
import com.torronex.plugin.Constant;
import com.vungle.warren.InitCallback;
import com.vungle.warren.Vungle;

import java.util.ArrayList;

/**
 * vungle SDK initialization
 * ad loading and ad showing is not here.
 */
public class VungleSDK {

    /**
     * True from a started init until an InitCallback method runs; being static, it is shared by
     * every caller.
     */
    private static boolean initing = false;

    /**
     * init vungle SDK
     */
    public static void initAd() {
        // Both guards return silently, so a caller cannot tell a skipped call from a started one.
        if (initing) {
            if (DLog.isDebug()) {
                DLog.d("NGAds_VungleSDK in initing...");
            }
            return;
        }
        if(Vungle.isInitialized()) {
            return;
        }
        try {
            String vungleAppId = AdConfigService.getInstance().vungleAppId;
            // An empty configured app id leaves the SDK uninitialized; each later initAd call
            // checks again.
            if (TextUtils.isEmpty(vungleAppId)) {
                if(DLog.isDebug()) {
                    DLog.d("NGAds_VungleSDK vungleAppId is null!");
                }
                return;
            }
            // Consent is set before init so the SDK starts with the user's current policy choice.
            if(Constant.agreePolicy) {
                Vungle.updateConsentStatus(Vungle.Consent.OPTED_IN, "1.0.0");
            }
            else {
                Vungle.updateConsentStatus(Vungle.Consent.OPTED_OUT, "1.0.0");
            }
            Vungle.init(vungleAppId, AppStart.mApp, createInitCallback());
            // Set only after init returns without throwing; a throw is caught below, which leaves
            // the flag false so a later call can try again.
            initing = true;

            if (DLog.isDebug()) {
                DLog.d("NGAds_VungleSDK start init");
            }

        } catch (Exception ex) {
            initing = false;
            DLog.e(ex);
        }
    }

    private static InitCallback createInitCallback() {
        return new InitCallback() {
            @Override
            public void onSuccess() {
                // Cleared before caching, so a throw inside cacheVungleAds, which is only logged,
                // cannot leave the flag set.
                initing = false;
                if (DLog.isDebug()) {
                    DLog.d("NGAds_VungleSDK",
                            "onSuccess", "vungle", null, null, "init success !");
                }

                try {
                    cacheVungleAds();
                } catch (Exception ex) {
                    DLog.e(ex);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // A failed init only clears the flag; nothing retries until an adapter calls
                // initAd again.
                initing = false;
                if (DLog.isDebug()) {
                    DLog.d("NGAds_VungleSDK",
                            "onError", "vungle", null, null, throwable.getLocalizedMessage());
                }
            }

            @Override
            public void onAutoCacheAdAvailable(String id) {
                initing = false;
                if (DLog.isDebug()) {
                    DLog.d("NGAds_VungleSDK",
                            "onAutoCacheAdAvailable", "vungle", null, null, "auto-cached ad cache success! placement id = " + id);
                }
            }
        };
    }

    /**
     * Returns the text after the first underscore, or null for an empty id or when the underscore
     * is missing or first. For example "abc_123" gives "123", "_123" and "abc" give null, and
     * "abc_" gives an empty string, which callers treat as missing.
     */
    protected static String parsePlacementId(String adId) {
        if (TextUtils.isEmpty(adId)) {
            return null;
        }
        String placementId = null;
        int index = adId.indexOf("_");
        if (index > 0) {
            try {
                placementId = adId.substring(index + 1);
            } catch (Exception ex) {
                DLog.e(ex);
            }
        }
        return placementId;
    }

    protected static AdBase getAdData(final String adType, final String instanceId) {
        AdBase result = null;
        if (!TextUtils.isEmpty(instanceId)) {
            // For id "123" and type "video" the key is "vungle123video", and that string's
            // hashCode is what the map is searched by; an empty id returns null without a lookup.
            final String adKey = "vungle" + instanceId + adType;
            result = AdConfigService.getInstance().adDatas_AdIds.get(adKey.hashCode());
        }
        return result;
    }

    private static void cacheVungleAds() {
        if (AdConfigService.getInstance().allAdDatas == null) {
            return;
        }
        // Nothing is cached when the config list is missing or empty.
        int count = AdConfigService.getInstance().allAdDatas.size();
        if (count <= 0) {
            return;
        }
        for (int i = 0; i < count; i++) {
            ArrayList<AdsData> adStatuses = AdConfigService.getInstance().allAdDatas.valueAt(i);
            if (adStatuses == null || adStatuses.size() <= 0) {
                continue;
            }
            int statusCount = adStatuses.size();
            for (int j = 0; j < statusCount; j++) {
                AdsData adsData = adStatuses.get(j);
                // Only entries named "vungle" count; the first one with a created adapter triggers
                // a cache of its type and ends the scan of that list, so each list causes at most
                // one cache call.
                if (!"vungle".equals(adsData.name)) {
                    continue;
                }
                if (AdManager.getInstance().getCreatedAdAdapter(adsData) != null) {
                    AdManager.getInstance().cache(adsData.type, "vungle");
                    break;
                }
            }
        }
    }
}
