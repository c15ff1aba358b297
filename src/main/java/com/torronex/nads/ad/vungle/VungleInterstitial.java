/*
 * Adapts Vungle full-screen placements to the interstitial adapter contract. loadAd turns the
 * configured ad id into a placement and asks Vungle to fetch it. isReady(String) asks the SDK
 * whether that placement can play, and show plays it. The two SDK callbacks turn Vungle events
 * into adsListener calls and keep the inherited loading and ready flags in step. Callback events
 * carry only the SDK id, so each one looks its AdBase up again through VungleSDK.getAdData with
 * the "interstitial" type instead of using the adData field.
 */
package com.torronex.nads.ad.vungle;

import android.text.TextUtils;

import com.common.utils.DLog;
import com.torronex.ads.model.AdBase;
import com.torronex.nads.ad.InterstitialAdAdapter;
import com.vungle.warren.AdConfig;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

public class VungleInterstitial extends InterstitialAdAdapter {

    /**
     * Clears loading on both outcomes so the flags never report an in-flight load after the SDK
     * has answered; ready becomes true only on success.
     */
    private final LoadAdCallback loadCallback = new LoadAdCallback() {
        @Override
        public void onAdLoad(String id) {
            loading = false;
            ready = true;
            // The listener gets the config record keyed by the SDK's id and the "interstitial"
            // type, which is null when no entry matches that key.
            AdBase adData = VungleSDK.getAdData("interstitial", id);
            adsListener.onAdLoadSucceeded(adData);
        }

        @Override
        public void onError(String id, Throwable throwable) {
            // An SDK-not-initialized error starts a fresh initialization so a later loadAd can
            // find the SDK up; the failure is still reported below in every case.
            if(throwable != null && throwable instanceof VungleException) {
                // 9: SDK not initialized
                if(((VungleException) throwable).getExceptionCode() == 9) {
                    VungleSDK.initAd();
                }
            }
            loading = false;
            ready = false;
            AdBase adData = VungleSDK.getAdData("interstitial", id);
            adsListener.onAdError(adData, throwable.getLocalizedMessage(), null);
        }
    };

    /**
     * Always false; readiness is answered only per ad id, through isReady(String).
     */
    @Override
    @Deprecated
    public boolean isReady() {
        return false;
    }

    @Override
    public boolean isReady(String adId) {
        // Stays false for a blank placement or any exception, so callers treat every failure as
        // not ready.
        boolean isReady = false;
        try {
            String placementId = VungleSDK.parsePlacementId(adId);
            if (!TextUtils.isEmpty(placementId)) {
                isReady = Vungle.canPlayAd(placementId);
                if (isReady) {
                    // When the ad can play, adData is swapped for the config record keyed by this
                    // placement, so a following show uses it; a missing record leaves adData
                    // unchanged.
                    AdBase info = VungleSDK.getAdData("interstitial", placementId);
                    if (info != null) {
                        adData = info;
                    }
                }
            } else {
                if (DLog.isDebug()) {
                    DLog.d("Vungle interstitial show error, placementId is null");
                }
            }
        } catch (Exception ex) {
            DLog.d("Vungle interstitial ready Exception!");
        }
        return isReady;
    }

    @Override
    public void loadAd() {
        // With no ad record there is nothing to resolve, so the call returns without any listener
        // event.
        if (adData == null) {
            loading = false;
            return;
        }

        // Vungle SDK must be initted before
        if (!Vungle.isInitialized()) {
            if (DLog.isDebug()) {
                DLog.d("VungleInterstitial", "load ad",
                        "vungle", "all", "", "not init");
            }
            // The load is dropped, not queued: the error is reported first, then initialization
            // starts, and the caller must call loadAd again once the SDK is up.
            loading = false;
            adsListener.onAdError(adData, "VungleSdk not init", null);
            VungleSDK.initAd();
            return;
        }
        // For example an adId of "abc_123" gives placement "123"; an id whose first underscore is
        // missing or at the start gives null and fails below.
        String placementId = VungleSDK.parsePlacementId(((AdBase) adData).adId);
        if(DLog.isDebug()) {
            DLog.d("NGAds_Vungle_interstitial_loadAd_placementId: " + placementId);
        }
        if (TextUtils.isEmpty(placementId)) {
            loading = false;
            adsListener.onAdError(adData, "Vungle interstitial AdStartLoad error, placementId is null", null);
            return;
        }
        // Set before the asynchronous request so it reads true until one of loadCallback's methods
        // clears it.
        loading = true;
        adsListener.onAdStartLoad(adData);
        Vungle.loadAd(placementId, loadCallback);
    }


    @Override
    public void show(String page) {
        // A default AdConfig is built on every call, unlike the video adapter's customized one.
        AdConfig adConfig = new AdConfig();
        String placementId = VungleSDK.parsePlacementId(((AdBase) adData).adId);
        if(DLog.isDebug()) {
            DLog.d("NGAds_Vungle_interstitial_show_placementId: " + placementId);
        }
        if (!TextUtils.isEmpty(placementId)) {
            try {
                // The playback outcome arrives through playCallback; only a synchronous throw is
                // reported here.
                Vungle.playAd(placementId, adConfig, playCallback);
            } catch (Exception ex) {
                DLog.e(ex);
                adsListener.onAdError(adData, "Vungle interstitial show error!", ex);
            }
        } else {
            adsListener.onAdError(adData, "Vungle interstitial show error, placementId is null", null);
        }
    }

    @Override
    public String getName() {
        return "vungle";
    }

    /**
     * Every playback event clears ready, since an ad that has played must be loaded again before
     * the next show.
     */
    protected final PlayAdCallback playCallback = new PlayAdCallback() {
        @Override
        public void onAdStart(String id) {
            ready = false;
            AdBase adData = VungleSDK.getAdData("interstitial", id);
            adsListener.onAdShow(adData);
        }

        @Override
        public void onAdEnd(String id, boolean completed, boolean isCTAClicked) {
            ready = false;
            AdBase adData = VungleSDK.getAdData("interstitial", id);
            // A click, if any, is reported before the close, and the close is sent on every end
            // whether or not playback completed.
            if (isCTAClicked) {
                adsListener.onAdClicked(adData);
            }
            adsListener.onAdClosed(adData);
        }

        @Override
        public void onError(String id, Throwable throwable) {
            if(throwable != null && throwable instanceof VungleException) {
                // 9: SDK not initialized
                if(((VungleException) throwable).getExceptionCode() == 9) {
                    VungleSDK.initAd();
                }
            }
            ready = false;
            AdBase adData = VungleSDK.getAdData("interstitial", id);
            adsListener.onAdError(adData, throwable.getLocalizedMessage(), null);
        }
    };
}
