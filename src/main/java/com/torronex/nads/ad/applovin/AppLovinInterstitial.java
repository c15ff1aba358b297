/*
 * Loads and shows an AppLovin full-screen interstitial for the zone id carried in adData. loadAd
 * asks the SDK ad service for the next ad in that zone, and the load listener stores the returned
 * ad and sets ready. show builds a new dialog on each call. It attaches display, click and video
 * listeners that report show, close, clicks and playback to adsListener, then renders the stored
 * ad. Ready is cleared when the ad is hidden, so isReady stays false until another load succeeds.
 */
package com.torronex.nads.ad.applovin;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdService;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.common.utils.DLog;
import com.torronex.ads.model.AdBase;
import com.torronex.nads.ad.InterstitialAdAdapter;
import com.torronex.plugin.AppStart;

public class AppLovinInterstitial extends InterstitialAdAdapter {
    /**
     * The last ad received from the SDK; show renders it, and while it is null show only logs.
     */
    private AppLovinAd loadedAd;

    public AppLovinInterstitial() {
        super();
    }

    @Override
    public void loadAd() {
        try {
            // adData must be an AdBase, and its adId is used as the AppLovin zone id; if the cast
            // throws, the error is logged and no start event is sent.
            adId = ((AdBase) adData).adId;
            final AppLovinAdService adService = AppLovinSdk.getInstance(AppStart.mApp.getApplicationContext()).getAdService();
            adService.loadNextAdForZoneId(adId, createAdLoadListener());

            // Start is reported only after the request has been queued without an exception.
            adsListener.onAdStartLoad(adData);
        } catch (Exception e) {
            DLog.e("loadAd error", e);
        }
    }

    /**
     * A new listener is made for each load, but each one writes the same loadedAd and ready
     * fields, so the latest callback wins.
     */
    private AppLovinAdLoadListener createAdLoadListener() {
        return new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {
                loadedAd = appLovinAd;
                ready = true;
                loading = false;
                adsListener.onAdLoadSucceeded(adData);
            }

            @Override
            public void failedToReceiveAd(int i) {
                ready = false;
                loading = false;
                adsListener.onAdError(adData, String.valueOf(i), null);
            }
        };
    }

    private AppLovinAdClickListener createAdClickListener() {
        return new AppLovinAdClickListener() {
            @Override
            public void adClicked(AppLovinAd appLovinAd) {
                adsListener.onAdClicked(adData);
            }
        };
    }

    /**
     * Playback start and end map to onAdView and onAdViewEnd; the watched percentage and the
     * fully-watched flag are not used.
     */
    private AppLovinAdVideoPlaybackListener createVideoPlaybackListener() {
        return new AppLovinAdVideoPlaybackListener() {
            @Override
            public void videoPlaybackBegan(AppLovinAd appLovinAd) {
                adsListener.onAdView(adData);
            }

            @Override
            public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched) {
                adsListener.onAdViewEnd(adData);
            }
        };
    }

    private AppLovinAdDisplayListener createAdDisplayListener() {
        return new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd appLovinAd) {
                adsListener.onAdShow(adData);
            }

            @Override
            public void adHidden(AppLovinAd appLovinAd) {
                // isReady reads this flag, so it turns false as soon as the ad closes.
                ready = false;
                adsListener.onAdClosed(adData);
            }
        };
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void show(String page) {
        try {
            ((AdBase) adData).page = page;
            //show interstitial
            AppLovinInterstitialAdDialog interstitialAdDialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(AppStart.mApp.getApplicationContext()), AppStart.mApp.getApplicationContext());
            // Listeners are created fresh for each show and are bound only to this dialog.
            interstitialAdDialog.setAdDisplayListener(createAdDisplayListener());
            interstitialAdDialog.setAdClickListener(createAdClickListener());
            interstitialAdDialog.setAdVideoPlaybackListener(createVideoPlaybackListener());
            if (loadedAd != null) {
                interstitialAdDialog.showAndRender(loadedAd);
            } else {
                DLog.d("applovin", "interstitial", page, "show error currentAd is null !!!");
            }
        } catch (Exception e) {
            DLog.e("show error", e);
        }
    }

    @Override
    public String getName() {
        return "applovin";
    }
}
