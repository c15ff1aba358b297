/*
 * Shares one UnityAds initialisation and one event listener among the Unity ad adapters. Adapters
 * call init with their zone id on each load; init records the zone and, through initUnityAds,
 * starts UnityAds, guarded by the initializing flag and a retry counter. The nested
 * UnityAdsListener receives SDK events by zone id, maps each back to a config entry with
 * findAdData, asks AdManager for the adapter created for that entry and forwards the event to that
 * adapter's adsListener. The ready, start, click and error callbacks clear initializing, so a
 * later load can start initialisation again.
 */
package com.torronex.nads.ad.unity;

import android.text.TextUtils;

import com.common.utils.DLog;
import com.torronex.ads.model.AdBase;
import com.torronex.nads.AdManager;
import com.torronex.nads.ad.AdAdapter;
import com.torronex.nads.ad.VideoAdAdapter;
import com.torronex.nads.listener.AdsListener;
import com.torronex.nads.service.AdConfigService;
import com.torronex.plugin.BaseAgent;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

public class UnityAdSdk {

    private final String logTag = "NGads_UnityAdSdk ";

    public static String interstitialZoneID = "interstitial";
    public static String rewardedZoneID = "rewardedVideo";
    /**
     * Holds the zone from the last init call or ready callback; init clears it when given no
     * adapter or an empty zone.
     */
    private String currentZoneId = null;

    /**
     * True from the start of an initialisation attempt until a listener callback, an exception, a
     * missing gameId or the retry limit clears it.
     */
    private boolean initializing = false;
    /**
     * Counts load calls made while initializing is true; see the retry step below.
     */
    private int initRetryCount = 0;

    /**
     * This single instance is handed to UnityAds.initialize, so events for every zone arrive here.
     */
    private final UnityAdsListener unityAdsListener = new UnityAdsListener();

    private UnityAdSdk() {

    }

    /**
     * Holder idiom: the instance is created on the first call, and class initialisation makes that
     * creation happen once.
     */
    public static UnityAdSdk getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final UnityAdSdk instance = new UnityAdSdk();
    }

    public void init(AdAdapter adapter, AdBase adData, String zoneId, AdsListener listener) {

        // With no adapter or no zone, initialisation and onAdStartLoad are both skipped, so the
        // adapter gets no load event at all.
        if (adapter == null || TextUtils.isEmpty(zoneId)) {
            currentZoneId = null;
            return;
        }

        currentZoneId = zoneId;

        initUnityAds(adData, listener);
    }

    private void initUnityAds(AdBase adData, AdsListener listener) {
        try {
            // The first call sets the flag and, if the SDK is not yet initialised, calls
            // initialize; calls made while the flag is set fall to the retry branch instead.
            if (!initializing) {
                initializing = true;
                if (!UnityAds.isInitialized()) {
                    String unityGameId = AdConfigService.getInstance().unityGameId;

                    if (DLog.isDebug()) {
                        DLog.d(logTag + "UnityAds start Init gameId: "
                                + unityGameId);
                    }

                    if (TextUtils.isEmpty(unityGameId)) {
                        initializing = false;
                        listener.onAdError(adData, "init unity error, gameId is null", null);
                        // Returns before onAdStartLoad, so a missing gameId produces only the
                        // error event, and the next load tries init again.
                        return;
                    }

                    UnityAds.initialize(BaseAgent.currentActivity, unityGameId, unityAdsListener);
                    // onAdInit follows the initialize call directly; readiness of a zone arrives
                    // later through onUnityAdsReady.
                    listener.onAdInit(adData);

                } else {
                    // When the SDK is already initialised, initializing stays true here and is
                    // cleared only by a listener callback or the retry limit.
                    if (DLog.isDebug()) {
                        DLog.d(logTag + "UnityAds.isInitialized: " + true);
                    }
                }
            } else {
                // The fourth call made while initializing resets both counter and flag: counts 1,
                // 2 and 3 keep waiting, count 4 resets, and the call after that attempts
                // initialisation again.
                initRetryCount++;
                if (initRetryCount > 3) {
                    initRetryCount = 0;
                    initializing = false;
                }
                if (DLog.isDebug()) {
                    DLog.d(logTag + "unity initIng loadCount:" + initRetryCount);
                }
            }

            // Reached on every path except the missing gameId return and exceptions, including the
            // waiting branch, so each such load reports a start.
            listener.onAdStartLoad(adData);
        } catch (Exception e) {
            // Clearing the flag lets the next load try initialisation again after an exception.
            initializing = false;
            listener.onAdError(adData, "Unity Init Exception!", e);
        }
    }

    /**
     * Looks up the config entry keyed by the hash of "unityads" plus the zone id, e.g. zone
     * "video" uses "unityadsvideo".hashCode(); returns null for an empty zone or when no entry
     * matches.
     */
    protected AdBase findAdData(String zoneId) {
        AdBase newAd = null;
        if (!TextUtils.isEmpty(zoneId)) {
            String adId = "unityads" + zoneId;
            newAd = AdConfigService.getInstance().adDatas_AdIds.get(adId.hashCode());
        }
        return newAd;
    }

    /**
     * Returns the second "_"-separated part of adId, e.g. "unityads_video" gives "video", or null
     * when adId is empty or has no "_".
     */
    protected String parseZoneId(String adId) {
        String zoneId = null;
        if (!TextUtils.isEmpty(adId)) {
            String[] temp = adId.split("_");
            if (temp.length >= 2) {
                zoneId = temp[1];
            }
        }
        return zoneId;
    }

    /**
     * Each zone event is forwarded only when AdManager returns an adapter for the matching entry;
     * otherwise it is dropped.
     */
    private class UnityAdsListener implements IUnityAdsExtendedListener {

        @Override
        public void onUnityAdsReady(String zoneId) {
            initializing = false;
            currentZoneId = zoneId;

            AdBase adParam = findAdData(zoneId);
            AdAdapter adAdapter = AdManager.getInstance().getCreatedAdAdapter(adParam);

            if (adAdapter != null) {
                if (DLog.isDebug()) {
                    DLog.d(logTag + "UnityAdsListener", "onUnityAdsReady", adParam.name,
                            adParam.type, adParam.page, "zoneId=" + zoneId);
                }

                // Only loading is cleared here; the Unity adapters answer readiness by asking
                // UnityAds rather than a stored flag.
                adAdapter.loading = false;
                adAdapter.adsListener.onAdLoadSucceeded(adParam);
            }
        }

        @Override
        public void onUnityAdsStart(String zoneId) {
            initializing = false;
            AdBase adParam = findAdData(zoneId);
            AdAdapter adAdapter = AdManager.getInstance().getCreatedAdAdapter(adParam);

            if (adAdapter != null) {
                adAdapter.adsListener.onAdShow(adParam);
            }
        }

        @Override
        public void onUnityAdsFinish(String zoneId, UnityAds.FinishState finishState) {
            AdBase adParam = findAdData(zoneId);
            AdAdapter adAdapter = AdManager.getInstance().getCreatedAdAdapter(adParam);

            if (adAdapter != null) {
                if (DLog.isDebug()) {
                    DLog.d(logTag + "UnityAdsListener", "onUnityAdsFinish", adParam.name,
                            adParam.type, adParam.page, "zoneId=" + zoneId);
                }

                //仅视频广告在needRewarded且完整播放时发放奖励
                if ("video".equals(adParam.type) && ((VideoAdAdapter) adAdapter).needRewarded
                        && finishState == UnityAds.FinishState.COMPLETED) {
                    // The && order means the VideoAdAdapter cast and the needRewarded read run
                    // only for entries of type "video".
                    adAdapter.adsListener.onRewarded(adParam);
                }

                // Close is reported for every finish state, including skipped and errored plays;
                // only a completed video with needRewarded also gets a reward first.
                adAdapter.loading = false;
                adAdapter.adsListener.onAdClosed(adParam);
            }
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String error) {
            if (DLog.isDebug()) {
                DLog.d(logTag + "onUnityAdsError:" + error);
            }
            // SDK errors carry no zone, so they are only logged and clear initializing; no adapter
            // hears of them.
            initializing = false;
        }

        @Override
        public void onUnityAdsClick(String zoneId) {
            initializing = false;
            AdBase adParam = findAdData(zoneId);
            AdAdapter adAdapter = AdManager.getInstance().getCreatedAdAdapter(adParam);

            if (adAdapter != null) {
                adAdapter.adsListener.onAdClicked(adParam);
            }
        }

        @Override
        public void onUnityAdsPlacementStateChanged(String placementId, UnityAds.PlacementState oldState, UnityAds.PlacementState newState) {

        }
    }
}
