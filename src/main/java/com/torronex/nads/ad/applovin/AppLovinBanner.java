/*
 * Wraps an AppLovin banner view behind the BannerAdAdapter contract. loadAd first makes sure the
 * SDK is initialized. It then builds a fresh banner-sized AppLovinAdView with four listeners
 * attached and asks that view for its next ad. The load listener sets the shared ready and loading
 * flags and passes success, or the error code, to adsListener. getBannerView hands the current
 * view to the caller and marks it as theirs, which decides whether the next loadAd may destroy it.
 * The display and view-event callbacks only log in debug builds.
 */
package com.torronex.nads.ad.applovin;

import android.view.View;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinAdViewDisplayErrorCode;
import com.applovin.adview.AppLovinAdViewEventListener;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.common.utils.DLog;
import com.torronex.nads.ad.BannerAdAdapter;
import com.torronex.plugin.AppStart;

public class AppLovinBanner extends BannerAdAdapter {
    private AppLovinAdView adView;
    private AppLovinAd loadedAd;
    /**
     * Set when getBannerView returns adView and cleared at the start of each load; while it is
     * true, loadAd leaves the old view alive for whoever is displaying it.
     */
    private boolean viewHandedOut;

    /**
     * One listener instance is shared by every view this adapter creates, so callbacks from any of
     * those views update the same ready and loading flags.
     */
    private AppLovinAdLoadListener adLoadListener = new AppLovinAdLoadListener() {
        @Override
        public void adReceived(AppLovinAd appLovinAd) {
            loadedAd = appLovinAd;
            ready = true;
            loading = false;

            adsListener.onAdLoadSucceeded(adData);
        }

        @Override
        public void failedToReceiveAd(int errorCode) {
            ready = false;
            loading = false;
            // The SDK's numeric error code is passed on as a decimal string, e.g. an error code of
            // 5 is reported as "5".
            adsListener.onAdError(adData, String.valueOf(errorCode), null);
        }
    };

    private AppLovinAdDisplayListener adDisplayListener = new AppLovinAdDisplayListener() {
        @Override
        public void adDisplayed(AppLovinAd appLovinAd) {
            if (DLog.isDebug()) {
                DLog.d("AppLovinBanner_AppLovinAdDisplayListener_adDisplayed!");
            }
        }

        @Override
        public void adHidden(AppLovinAd appLovinAd) {
            if (DLog.isDebug()) {
                DLog.d("AppLovinBanner_AppLovinAdDisplayListener_adHidden!");
            }
        }
    };

    /**
     * Clicks are the only interaction forwarded to adsListener for banners.
     */
    private AppLovinAdClickListener adClickListener = new AppLovinAdClickListener() {
        @Override
        public void adClicked(AppLovinAd appLovinAd) {
            adsListener.onAdClicked(adData);
        }
    };

    /**
     * These callbacks only log; none of them change ready or loading or reach adsListener.
     */
    private AppLovinAdViewEventListener adViewEventListener = new AppLovinAdViewEventListener() {
        @Override
        public void adOpenedFullscreen(AppLovinAd appLovinAd, AppLovinAdView appLovinAdView) {
            if (DLog.isDebug()) {
                DLog.d("AppLovinBanner_AppLovinAdViewEventListener_adOpenedFullscreen!");
            }
        }

        @Override
        public void adClosedFullscreen(AppLovinAd appLovinAd, AppLovinAdView appLovinAdView) {
            if (DLog.isDebug()) {
                DLog.d("AppLovinBanner_AppLovinAdViewEventListener_adClosedFullscreen!");
            }
        }

        @Override
        public void adLeftApplication(AppLovinAd appLovinAd, AppLovinAdView appLovinAdView) {
            if (DLog.isDebug()) {
                DLog.d("AppLovinBanner_AppLovinAdViewEventListener_adLeftApplication!");
            }
        }

        @Override
        public void adFailedToDisplay(AppLovinAd appLovinAd, AppLovinAdView appLovinAdView, AppLovinAdViewDisplayErrorCode appLovinAdViewDisplayErrorCode) {
            if (DLog.isDebug()) {
                DLog.d("AppLovinBanner_AppLovinAdViewEventListener_adFailedToDisplay!");
            }
        }
    };

    public AppLovinBanner() {
        super();
    }

    @Override
    public void loadAd() {
        super.loadAd();
        try {
            // The flag stays false when initAd finds no SDK key or throws, so each later load
            // tries initialization again.
            if (!ApplovinSDK.ApplovinSDKInitialized) {
                ApplovinSDK.initAd();
            }

            // Each load replaces the previous view. One never returned by getBannerView is destroyed,
            // so its listeners cannot report into this load; one already returned is not touched.
            if (adView != null && !viewHandedOut) {
                adView.destroy();
            }
            viewHandedOut = false;
            // The view is built on the application object, not on an activity.
            adView = new AppLovinAdView(AppLovinAdSize.BANNER, AppStart.mApp);
            adView.setAdLoadListener(adLoadListener);
            adView.setAdDisplayListener(adDisplayListener);
            adView.setAdClickListener(adClickListener);
            adView.setAdViewEventListener(adViewEventListener);

            // Start is reported before loadNextAd is called, so adsListener sees it before any
            // success or error for this view.
            adsListener.onAdStartLoad(adData);
            adView.loadNextAd();
        } catch (Exception e) {

        }
    }

    @Override
    public View getBannerView() {
        // Handing out the view uses up readiness, so isReady stays false until the next successful
        // load. The result is null if loadAd never reached view creation.
        ready = false;
        viewHandedOut = true;
        return adView;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public String getName() {
        return "applovin";
    }
}
