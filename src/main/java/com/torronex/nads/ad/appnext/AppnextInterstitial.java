/*
 * Wraps an Appnext interstitial in the shared interstitial adapter. loadAd builds a fresh
 * Interstitial for the ad id, wires one listener to its callbacks, and reports init and start-load
 * events. The listener maps SDK callbacks to adsListener events and keeps the inherited ready and
 * loading flags in step. show tags the ad data with the page before displaying, and a close
 * destroys the SDK object.
 */
package com.torronex.nads.ad.appnext;

import com.appnext.ads.interstitial.Interstitial;
import com.torronex.ads.model.AdBase;
import com.torronex.nads.ad.InterstitialAdAdapter;
import com.torronex.plugin.AppStart;
import com.torronex.utils.DLog;

public class AppnextInterstitial extends InterstitialAdAdapter {
    private Interstitial interstitial;
    @Override
    public void loadAd() {
        try {
            adsListener.onAdInit(adData);
            interstitial = new Interstitial(AppStart.mApp, ((AdBase) adData).adId);
            AppnextListener adListener = createAdListener();
            // The same listener instance is registered for every callback kind, since
            // AppnextListener extends each SDK callback interface.
            interstitial.setOnAdLoadedCallback(adListener);
            interstitial.setOnAdOpenedCallback(adListener);
            interstitial.setOnAdClickedCallback(adListener);
            interstitial.setOnAdClosedCallback(adListener);
            interstitial.setOnAdErrorCallback(adListener);
            interstitial.loadAd();
            // Reported after the load request; onAdInit was already reported above, so a
            // constructor failure skips start-load and is only logged.
            adsListener.onAdStartLoad(adData);

        } catch (Exception e) {
            DLog.e("initAd error", e);
        }
    }


    public AppnextListener createAdListener() {
        return new AppnextListener() {
            @Override
            public void adLoaded(String placementID) {
                ready = true;
                loading = false;
                adsListener.onAdLoadSucceeded(adData);
            }

            // Overload without a placement id, not declared in AppnextListener; it has the same
            // effect as the override above.
            public void adLoaded() {
                ready = true;
                loading = false;
                adsListener.onAdLoadSucceeded(adData);
            }

            @Override
            public void adClicked() {
                adsListener.onAdClicked(adData);
            }

            @Override
            public void onAdClosed() {
                // Cleared before the SDK object is destroyed, so isReady is false from here until
                // the next successful load.
                ready = false;
                try {
                    if (interstitial != null)
                        interstitial.destroy();
                } catch (Exception e) {
                    DLog.e("destroy error", e);
                }
                adsListener.onAdClosed(adData);
            }


            @Override
            public void adOpened() {
                adsListener.onAdShow(adData);
            }

            @Override
            public void adError(String error) {
                ready = false;
                loading = false;
                adsListener.onAdError(adData, error, null);
            }

            @Override
            public void videoEnded() {
                adsListener.onAdViewEnd(adData);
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
            if (interstitial != null) {
                ((AdBase) adData).page = page;
                // Without a prior load, interstitial is null and the call does nothing, with no
                // error reported.
                interstitial.showAd();
            }
        } catch (Exception e) {
            DLog.e("show error", e);
        }
    }

    @Override
    public String getName() {
        return "appnext";
    }
}
