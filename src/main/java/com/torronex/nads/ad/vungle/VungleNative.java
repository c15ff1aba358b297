/*
 * Adapts Vungle native placements to the native adapter contract. loadAd resolves and fetches a
 * placement, and isReady asks the SDK whether it can play. bindView obtains the native ad, renders
 * its view and places it in adLayout. This adapter keeps no ready flag, and the placementId field
 * carries state from loadAd to bindView. The play callback given to the native ad reports clicks
 * and errors and removes the rendered view when playback ends.
 */
package com.torronex.nads.ad.vungle;

import android.text.TextUtils;
import android.view.View;

import com.common.utils.DLog;
import com.torronex.ads.model.AdBase;
import com.torronex.nads.ad.NativeAdAdapter;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.VungleNativeAd;
import com.vungle.warren.error.VungleException;

public class VungleNative extends NativeAdAdapter {
    /**
     * Set by bindView and cleared when playback ends; while it is non-null, a view rendered from
     * it may still be attached.
     */
    public VungleNativeAd vungleNativeAd;
    /**
     * The view last rendered in bindView, kept so that exactly that view can be removed from
     * adLayout when playback ends.
     */
    View adView;
    /**
     * Written only by loadAd and read by bindView; until a loadAd gets past its checks, bindView
     * passes the SDK this empty string.
     */
    String placementId = "";

    /**
     * Tracks only loading, and reports each result with the config record matching the SDK's id
     * and the "native" type.
     */
    LoadAdCallback  loadCallback = new LoadAdCallback() {
        @Override
        public void onAdLoad(String id) {
            loading = false;
            AdBase adData = VungleSDK.getAdData("native", id);
            adsListener.onAdLoadSucceeded(adData);
        }

        @Override
        public void onError(String id, Throwable throwable) {
            // As in the other adapters, an SDK-not-initialized failure triggers a new init while
            // the error is still passed on.
            if(throwable != null && throwable instanceof VungleException) {
                // 9: SDK not initialized
                if(((VungleException) throwable).getExceptionCode() == 9) {
                    VungleSDK.initAd();
                }
            }
            loading = false;
            AdBase adData = VungleSDK.getAdData("native", id);
            adsListener.onAdError(adData, throwable.getLocalizedMessage(), null);
        }
    };

    PlayAdCallback playCallback = new PlayAdCallback() {
        @Override
        public void onAdStart(String id) {
            // Start is only logged; onAdShow is sent from bindView once the view is attached.
            DLog.d("NGAds_Vungle onAdStart placementId" + id);
        }

        @Override
        public void onAdEnd(String id, boolean completed, boolean isCTAClicked) {
            DLog.d("NGAds_Vungle onAdEnd placementId" + id + "; completed: " + completed + "; isCTAClicked: " + isCTAClicked);

            AdBase adData = VungleSDK.getAdData("native", id);
            if (isCTAClicked) {
                adsListener.onAdClicked(adData);
            }
            // Both must be set so the removal targets the view that bindView added; only the ad
            // reference is dropped, and adView keeps its value.
            if (vungleNativeAd != null && adView != null) {
                adLayout.removeView(adView);
                vungleNativeAd = null;
            }
        }

        @Override
        public void onError(String id, Throwable throwable) {
            if(throwable != null && throwable instanceof VungleException) {
                // 9: SDK not initialized
                if(((VungleException) throwable).getExceptionCode() == 9) {
                    VungleSDK.initAd();
                }
            }
            // Unlike the load path, a playback error changes neither the view nor any flag.
            AdBase adData = VungleSDK.getAdData("native", id);
            adsListener.onAdError(adData, throwable.getLocalizedMessage(), null);
        }
    };

    @Override
    public boolean isReady(String adId) {
        // False for a blank placement or any exception; a playable ad also swaps adData for the
        // native config record keyed by the placement, when one exists.
        boolean isReady = false;
        try {
            String placementId = VungleSDK.parsePlacementId(adId);
            if (!TextUtils.isEmpty(placementId)) {
                isReady = Vungle.canPlayAd(placementId);
                DLog.d("NGAds_Vungle nativeAd placementId" + placementId + "; isReady: " + isReady);
                if (isReady) {
                    AdBase info = VungleSDK.getAdData("native", placementId);
                    if (info != null) {
                        adData = info;
                    }
                }
            } else {
                if (DLog.isDebug()) {
                    DLog.d("Vungle Native error, placementId is null");
                }
            }
        } catch (Exception ex) {
            DLog.d("Vungle Native ready Exception!");
        }
        return isReady;
    }


    @Override
    public void loadAd() {
        // No ad record means nothing to load, so the call returns without a listener event.
        if (adData == null) {
            loading = false;
            return;
        }

        // Vungle SDK must be initted before
        if (!Vungle.isInitialized()) {
            if (DLog.isDebug()) {
                DLog.d("VungleNative", "load ad",
                        "vungle", "all", "", "not init");
            }
            // Reports the failure, starts initialization and leaves the retry to the caller.
            loading = false;
            adsListener.onAdError(adData, "VungleSdk not init", null);
            VungleSDK.initAd();
            return;
        }

        // Stored in the field rather than a local because bindView needs the same placement later.
        placementId = VungleSDK.parsePlacementId(((AdBase) adData).adId);
        if(DLog.isDebug()) {
            DLog.d("NGAds_Vungle_native_loadAd_placementId: " + placementId);
        }
        if (TextUtils.isEmpty(placementId)) {
            loading = false;
            adsListener.onAdError(adData, "Vungle Native AdStartLoad error, placementId is null", null);
        }
        else {
            // loading stays true until loadCallback answers.
            loading = true;
            adsListener.onAdStartLoad(adData);
            Vungle.loadAd(placementId, loadCallback);
        }
    }

    @Override
    public void bindView(String page) {
        // The SDK reports playback events for this ad to playCallback; a null result ends the call
        // with no listener event.
        vungleNativeAd = Vungle.getNativeAd(placementId, playCallback);
        if (vungleNativeAd == null) {
            return;
        }
        adView = vungleNativeAd.renderNativeView();
        // Without a container or a rendered view nothing is attached and onAdShow is not sent,
        // though vungleNativeAd stays set.
        if (adLayout == null || adView == null) {
            return;
        }
        ((AdBase) adData).page = page;
        // Clears the container first so only this ad's view is shown.
        adLayout.removeAllViews();
        adLayout.addView(adView);
        adsListener.onAdShow(adData);
    }

    @Override
    public String getName() {
        return "vungle";
    }

    /**
     * Always false; readiness is answered per id by isReady(String).
     */
    @Override
    public boolean isReady() {
        return false;
    }

}
