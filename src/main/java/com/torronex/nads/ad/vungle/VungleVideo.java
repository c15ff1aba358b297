/*
 * Adapts Vungle full-screen placements to the video adapter contract, adding a customized AdConfig
 * and a reward step to the load, poll and play steps. loadAd resolves a placement from adData and
 * starts an asynchronous fetch, and isReady(String) asks the SDK whether that placement can play.
 * show stores the page on adData and plays the ad. The callbacks keep the inherited loading and
 * ready flags current and report events with the config record looked up under the "video" type. A
 * reward is reported only when playback completed and the inherited needRewarded flag is set.
 */
package com.torronex.nads.ad.vungle;

import android.text.TextUtils;

import com.common.utils.DLog;
import com.torronex.ads.model.AdBase;
import com.torronex.nads.ad.VideoAdAdapter;
import com.vungle.warren.AdConfig;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

public class VungleVideo extends VideoAdAdapter {

    /**
     * Clears loading on either outcome; ready becomes true only after a successful fetch.
     */
    private final LoadAdCallback loadCallback = new LoadAdCallback() {
        @Override
        public void onAdLoad(String id) {
            loading = false;
            ready = true;
            AdBase adData = VungleSDK.getAdData("video", id);
            adsListener.onAdLoadSucceeded(adData);
        }

        @Override
        public void onError(String id, Throwable throwable) {
            // The flags are cleared before the init check here, with the same end state as the
            // interstitial adapter.
            loading = false;
            ready = false;
            if(throwable != null && throwable instanceof VungleException) {
                // 9: SDK not initialized
                if(((VungleException) throwable).getExceptionCode() == 9) {
                    VungleSDK.initAd();
                }
            }
            AdBase adData = VungleSDK.getAdData("video", id);
            adsListener.onAdError(adData, throwable.getLocalizedMessage(), null);
        }
    };

    /**
     * Always false; callers must use isReady(String).
     */
    @Override
    @Deprecated
    public boolean isReady() {
        return false;
    }

    @Override
    public boolean isReady(String adId) {
        // False for a blank placement or any exception; a playable ad swaps adData for the video
        // config record keyed by this placement, when one exists, so show uses it.
        boolean isReady = false;
        try {
            String placementId = VungleSDK.parsePlacementId(adId);
            if (!TextUtils.isEmpty(placementId)) {
                isReady = Vungle.canPlayAd(placementId);
                if (isReady) {
                    AdBase info = VungleSDK.getAdData("video", placementId);
                    if (info != null) {
                        adData = info;
                    }
                }
            } else {
                if (DLog.isDebug()) {
                    DLog.d("Vungle video show error, placementId is null");
                }
            }
        } catch (Exception ex) {
            DLog.d("Vungle video ready Exception!");
        }
        return isReady;
    }

    @Override
    public void show(String page) {
        // The page is stored on the record before the placement is resolved.
        if (adData != null) {
            ((AdBase) adData).page = page;
        }
        AdConfig adConfig = new AdConfig();
        // Auto-rotate on and back button not enabled at once; these apply to this play only, since
        // a new AdConfig is built on every call.
        adConfig.setAutoRotate(true);
        adConfig.setBackButtonImmediatelyEnabled(false);
        String placementId = VungleSDK.parsePlacementId(((AdBase) adData).adId);
        if (DLog.isDebug()) {
            DLog.d("NGAds_Vungle_video_show_placementId: " + placementId);
        }
        if (TextUtils.isEmpty(placementId)) {
            adsListener.onAdError(adData, "Vungle video show error, placementId is null", null);
        } else {
            try {
                // The playback outcome arrives through playCallback; only a synchronous throw is
                // reported here.
                Vungle.playAd(placementId, adConfig, playCallback);
            } catch (Exception ex) {
                DLog.e(ex);
                adsListener.onAdError(adData, "Vungle video show error!", ex);
            }
        }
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
                DLog.d("VungleVideo", "load ad",
                        "vungle", "all", "", "not init");
            }
            // The load is dropped, not deferred: the error goes out, init starts, and the caller
            // must call loadAd again.
            loading = false;
            adsListener.onAdError(adData, "VungleSdk not init", null);
            VungleSDK.initAd();
            return;
        }
        String placementId = VungleSDK.parsePlacementId(((AdBase) adData).adId);
        if(DLog.isDebug()) {
            DLog.d("NGAds_Vungle_video_loadAd_placementId: " + placementId);
        }
        if (TextUtils.isEmpty(placementId)) {
            loading = false;
            adsListener.onAdError(adData, "Vungle video AdStartLoad error, instanceId is null", null);
        }
        else {
            // loading reads true until loadCallback answers.
            loading = true;
            adsListener.onAdStartLoad(adData);
            Vungle.loadAd(placementId, loadCallback);
        }
    }


    @Override
    public String getName() {
        return "vungle";
    }

    /**
     * Every playback event clears ready, since a shown ad must be loaded again.
     */
    protected final PlayAdCallback playCallback = new PlayAdCallback() {
        @Override
        public void onAdStart(String id) {
            ready = false;
            AdBase adData = VungleSDK.getAdData("video", id);
            adsListener.onAdShow(adData);
        }

        @Override
        public void onAdEnd(String id, boolean completed, boolean isCTAClicked) {
            ready = false;
            AdBase adData = VungleSDK.getAdData("video", id);
            // For example, completed true with needRewarded false sends no reward. Events go out
            // as reward, then click, then close, and the close is sent whether or not playback
            // completed.
            if (completed && needRewarded) {
                adsListener.onRewarded(adData);
            }
            if (isCTAClicked) {
                adsListener.onAdClicked(adData);
            }
            adsListener.onAdClosed(adData);
        }

        @Override
        public void onError(String id, Throwable throwable) {
            // An SDK-not-initialized failure starts a new init, and the error is still reported
            // below.
            if(throwable != null && throwable instanceof VungleException) {
                // 9: SDK not initialized
                if(((VungleException) throwable).getExceptionCode() == 9) {
                    VungleSDK.initAd();
                }
            }
            ready = false;
            AdBase adData = VungleSDK.getAdData("video", id);
            adsListener.onAdError(adData, throwable.getLocalizedMessage(), null);
        }
    };
}
