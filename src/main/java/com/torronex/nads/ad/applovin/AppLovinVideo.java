/*
 * Runs an AppLovin rewarded video for the zone id in adData. loadAd creates a new
 * incentivized-interstitial object for that zone and preloads it, and the load listener records
 * the ad and reports success or the error code. isReady asks that SDK object whether an ad can be
 * displayed, rather than reading the ready flag the listeners set. show runs only when the ad is
 * ready: it plays the stored ad on the current activity with fresh reward, playback, display and
 * click listeners. A reward is reported when playback ends fully watched, while the
 * reward-listener callbacks only log in debug builds.
 */
package com.torronex.nads.ad.applovin;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.common.utils.DLog;
import com.torronex.ads.model.AdBase;
import com.torronex.nads.ad.VideoAdAdapter;
import com.torronex.plugin.AppStart;
import com.torronex.plugin.BaseAgent;

import java.util.Map;

public final class AppLovinVideo extends VideoAdAdapter {
    /**
     * Replaced on every load; isReady and show use whichever object was created last.
     */
    private AppLovinIncentivizedInterstitial incentivizedAd;
    private AppLovinAd loadedAd;

    public AppLovinVideo() {
        super();
    }

    @Override
    public void loadAd() {
        try {
            adId = ((AdBase) adData).adId;
            // The object is keyed by the zone id and tied to the SDK instance for the application
            // context.
            incentivizedAd = AppLovinIncentivizedInterstitial.create(adId, AppLovinSdk.getInstance(AppStart.mApp.getApplicationContext()));
            incentivizedAd.preload(createAdLoadListener());

            // Start is reported after preload has been started; if create or preload throws, the
            // error is only logged and no start event is sent.
            adsListener.onAdStartLoad(adData);
        } catch (Exception e) {
            DLog.e("loadAd error", e);
        }
    }

    /**
     * Each callback writes the shared loadedAd, ready and loading fields; show reads loadedAd.
     */
    private AppLovinAdLoadListener createAdLoadListener() {
        return new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {
                loadedAd = appLovinAd;
                loading = false;
                ready = true;

                adsListener.onAdLoadSucceeded(adData);
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                ready = false;
                loading = false;
                adsListener.onAdError(adData, String.valueOf(errorCode), null);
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

    private AppLovinAdDisplayListener createAdDisplayListener() {
        return new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd appLovinAd) {
                // A single display event produces both onAdShow and onAdView, in that order;
                // playback start only logs.
                adsListener.onAdShow(adData);
                adsListener.onAdView(adData);
            }

            @Override
            public void adHidden(AppLovinAd appLovinAd) {
                // Hiding the ad reports view end and then close, whether or not the video was
                // finished.
                ready = false;
                adsListener.onAdViewEnd(adData);
                adsListener.onAdClosed(adData);
            }
        };
    }

    private AppLovinAdVideoPlaybackListener createVideoPlaybackListener() {
        return new AppLovinAdVideoPlaybackListener() {
            @Override
            public void videoPlaybackBegan(AppLovinAd appLovinAd) {
                if (DLog.isDebug()) {
                    DLog.d("AppLovinVideo", "createVideoPlaybackListener", getName(), "video", ((AdBase)adData).page, "videoPlaybackBegan called!");
                }
            }

            @Override
            public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched) {
                // The reward depends only on the SDK's fully-watched flag. The watched percentage
                // in percentViewed is ignored.
                if (fullyWatched) {
                    adsListener.onRewarded(adData);
                }
                if (DLog.isDebug()) {
                    DLog.d("AppLovinVideo", "createVideoPlaybackListener", getName(), "video", ((AdBase)adData).page, "videoPlaybackEnded called!");
                }
            }
        };
    }

    /**
     * None of these reward-validation outcomes affect the reward, since only videoPlaybackEnded
     * calls onRewarded.
     */
    private AppLovinAdRewardListener createRewardListener() {
        return new AppLovinAdRewardListener() {
            @Override
            public void userRewardVerified(AppLovinAd appLovinAd, Map map) {
                if (DLog.isDebug()) {
                    DLog.d("AppLovinVideo", "createRewardListener", getName(), "video", ((AdBase)adData).page, "userRewardVerified called!");
                }
            }

            @Override
            public void userOverQuota(AppLovinAd appLovinAd, Map map) {
                if (DLog.isDebug()) {
                    DLog.d("AppLovinVideo", "createRewardListener", getName(), "video", ((AdBase)adData).page, "userOverQuota called!");
                }
            }

            @Override
            public void userRewardRejected(AppLovinAd appLovinAd, Map map) {
                if (DLog.isDebug()) {
                    DLog.d("AppLovinVideo", "createRewardListener", getName(), "video", ((AdBase)adData).page, "userRewardRejected called!");
                }
            }

            @Override
            public void validationRequestFailed(AppLovinAd appLovinAd, int i) {
                if (DLog.isDebug()) {
                    DLog.d("AppLovinVideo", "createRewardListener", getName(), "video", ((AdBase)adData).page, "validationRequestFailed called!");
                }
            }

            @Override
            public void userDeclinedToViewAd(AppLovinAd appLovinAd) {
                if (DLog.isDebug()) {
                    DLog.d("AppLovinVideo", "createRewardListener", getName(), "video", ((AdBase)adData).page, "userDeclinedToViewAd called!");
                }
            }
        };
    }

    @Override
    public void show(String page) {
        // This uses the SDK readiness check, so a stored loadedAd on its own is not enough to
        // show.
        if (!isReady()) {
            return;
        }
        try {
            ((AdBase) adData).page = page;
            // This guards the case where the SDK reports ready but no ad has reached adReceived.
            if (loadedAd != null) {
                // The video plays on BaseAgent.currentActivity, and any exception thrown here is
                // caught and logged.
                incentivizedAd.show(loadedAd, BaseAgent.currentActivity, createRewardListener(), createVideoPlaybackListener(), createAdDisplayListener(), createAdClickListener());
            } else {
                DLog.d("applovin", "video", page, "show error currentAd is null !!!");
            }
        } catch (Exception e) {
            DLog.e("show error", e);
        }
    }

    @Override
    public boolean isReady() {
        // Returns false until loadAd has created the object, e.g. before the first load.
        return incentivizedAd != null && incentivizedAd.isAdReadyToDisplay();
    }


    @Override
    public String getName() {
        return "applovin";
    }

}
