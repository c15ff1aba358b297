/*
 * Loads and shows a full-screen video ad through TTAdSdk, reporting each stage to the inherited
 * adsListener. loadAd makes sure TouTiaoSDK is initialised, builds an AdSlot from the code id
 * parsed out of adData's adId, and hands the request to fullScreenVideoListener. A successful load
 * stores the ad, sets ready and attaches fullScreenInteractionListener, whose callbacks forward
 * show, click and close events to adsListener; the close event clears ready and loading. show
 * plays the stored ad once and then drops the reference, so a new loadAd is needed before the next
 * show.
 */
package com.torronex.nads.ad.toutiao;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.common.utils.DLog;
import com.torronex.ads.model.AdBase;
import com.torronex.nads.ad.InterstitialAdAdapter;
import com.torronex.plugin.AppStart;
import com.torronex.plugin.BaseAgent;

/**
 * 穿山甲全屏广告
 */
public class TouTiaoInterstitial extends InterstitialAdAdapter {

    private TTAdNative adNative;
    private TTFullScreenVideoAd fullScreenVideoAd;

    @Override
    public void loadAd() {
        // Initialises the SDK lazily on first load; initAd itself also returns early when already
        // initialised.
        if (!TouTiaoSDK.isInitTT) {
            TouTiaoSDK.initAd();
        }

        try {
            // Each load creates a fresh TTAdNative bound to the application context, replacing any
            // previous one.
            adNative = TTAdSdk.getAdManager().createAdNative(AppStart.mApp);

            // The code id is the second "_"-separated part of adId, e.g. "tt_12345" gives "12345";
            // an adId with no "_" yields null, which is passed to the builder as is.
            String codeId = TouTiaoSDK.parseCodeId(((AdBase) adData).adId);
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)//广告位id
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .build();

            // onAdStartLoad fires before the request is sent, so the start event always precedes
            // the error or success callback for this load.
            adsListener.onAdStartLoad(adData);

            adNative.loadFullScreenVideoAd(adSlot, fullScreenVideoListener);

        } catch (Exception e) {
            // Exceptions are only logged here; adsListener gets no error event and loading keeps
            // its previous value.
            DLog.e(e);
        }
    }

    /**
     * Callbacks for the load request; each outcome clears loading and sets ready to match.
     */
    private TTAdNative.FullScreenVideoAdListener fullScreenVideoListener = new TTAdNative.FullScreenVideoAdListener() {
        @Override
        public void onError(int code, String message) {
            ready = false;
            loading = false;
            adsListener.onAdError(adData, code + " " + message, null);
        }

        @Override
        public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
            // A null ad is handled like a load error, so ready is set to true only when
            // fullScreenVideoAd holds an ad.
            if (ad == null) {
                ready = false;
                loading = false;
                adsListener.onAdError(adData, "TTFullScreenVideoAd is null", null);
                return;
            }

            fullScreenVideoAd = ad;
            ready = true;
            loading = false;
            adsListener.onAdLoadSucceeded(adData);

            // The interaction listener is attached after success is reported and before any show,
            // so every played ad reports through fullScreenInteractionListener.
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(fullScreenInteractionListener);
        }

        @Override
        public void onFullScreenVideoCached() {
            if (DLog.isDebug()) {
                DLog.d("TouTiaoInterstitial_onFullScreenVideoCached");
            }
        }
    };


    /**
     * Routes playback events of the shown ad to adsListener; only onAdClose changes the adapter's
     * state.
     */
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener fullScreenInteractionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
        @Override
        public void onAdShow() {
            adsListener.onAdShow(adData);
        }

        @Override
        public void onAdVideoBarClick() {
            adsListener.onAdClicked(adData);
        }

        @Override
        public void onAdClose() {
            // Resetting both flags on close makes isReady report false until the next successful
            // load.
            ready = false;
            loading = false;
            adsListener.onAdClosed(adData);
        }

        @Override
        public void onVideoComplete() {
            if (DLog.isDebug()) {
                DLog.d("TouTiaoInterstitial_onVideoComplete!");
            }
        }

        @Override
        public void onSkippedVideo() {
            if (DLog.isDebug()) {
                DLog.d("TouTiaoInterstitial_onSkippedVideo!");
            }
        }
    };

    @Override
    public void show(String scene) {
        super.show(scene);
        try {
            // The null check makes a second show without a new load do nothing; ready stays true
            // until onAdClose arrives.
            if (fullScreenVideoAd != null) {
                fullScreenVideoAd.showFullScreenVideoAd(BaseAgent.currentActivity);
                fullScreenVideoAd = null;
            }
        } catch (Exception e) {
            DLog.e(e);
        }
    }

    @Override
    public boolean isReady() {
        // Returns the flag set by the callbacks, not whether fullScreenVideoAd is still held.
        return ready;
    }

    @Override
    public String getName() {
        return "toutiao";
    }
}
