/*
 * Adapts an Appnext rewarded video to the shared video adapter. loadAd creates the RewardedVideo
 * once, bound to the current Activity, and wires one listener to every callback; later loads reuse
 * it until onDestroy releases it. Readiness is read from the SDK itself rather than from a flag,
 * and the reward is granted on close whenever needRewarded is set.
 */
package com.torronex.nads.ad.appnext;

import android.app.Activity;

import com.appnext.ads.fullscreen.RewardedVideo;
import com.torronex.ads.model.AdBase;
import com.torronex.nads.ad.VideoAdAdapter;
import com.torronex.plugin.BaseAgent;
import com.torronex.utils.DLog;

public class AppnextVideo extends VideoAdAdapter {

    private RewardedVideo rewardedVideo;

    @Override
    public void loadAd() {
        Activity currentActivity = BaseAgent.currentActivity;
        // Created only when an Activity is current; without one, rewardedVideo stays null and the
        // load ends in an error.
        if (rewardedVideo == null && currentActivity != null) {
            try {
                rewardedVideo = new RewardedVideo(currentActivity, ((AdBase) adData).adId);

                AppnextListener adListener = createAdListener();
                rewardedVideo.setOnAdLoadedCallback(adListener);
                rewardedVideo.setOnAdOpenedCallback(adListener);
                rewardedVideo.setOnAdClickedCallback(adListener);
                rewardedVideo.setOnAdClosedCallback(adListener);
                rewardedVideo.setOnAdErrorCallback(adListener);
                rewardedVideo.setOnVideoEndedCallback(adListener);
            } catch (Exception e) {
                DLog.e("initAd error", e);
            }
        }
        // Start-load is reported before the null check, so a failed creation yields start-load
        // followed by an error.
        adsListener.onAdStartLoad(adData);
        if (rewardedVideo == null) {
            loading = false;
            adsListener.onAdError(adData, "no current activity", null);
            return;
        }
        // Reloads the existing object, which stays bound to the Activity that was current when it
        // was created, not the present one.
        rewardedVideo.loadAd();

    }

    public AppnextListener createAdListener() {
        return new AppnextListener() {
            @Override
            public void adLoaded(String placementID) {
                // Only loading is tracked here; isReady asks the SDK directly.
                loading = false;
                adsListener.onAdLoadSucceeded(adData);
            }

            // Overload outside AppnextListener with the same effect as the override above.
            public void adLoaded() {
                loading = false;
                adsListener.onAdLoadSucceeded(adData);
            }

            @Override
            public void adClicked() {
                adsListener.onAdClicked(adData);
            }

            @Override
            public void onAdClosed() {
                // The reward depends only on the inherited needRewarded flag, read at close;
                // onRewarded is reported before onAdClosed.
                if (needRewarded) adsListener.onRewarded(adData);
                adsListener.onAdClosed(adData);
            }

            @Override
            public void adOpened() {
                adsListener.onAdShow(adData);
            }

            @Override
            public void adError(String error) {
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
    public void show(String page) {
        try {
            // Without a created object the call is skipped with no error reported.
            if (rewardedVideo != null) {
                ((AdBase) adData).page = page;
                rewardedVideo.showAd();
            }
        } catch (Exception e) {
            DLog.e("show error", e);
        }
    }

    @Override
    public void onDestroy() {
        try {
            if (rewardedVideo != null) {
                rewardedVideo.destroy();
                // Nulling the field lets the next loadAd build a fresh RewardedVideo for the
                // Activity current at that time.
                rewardedVideo = null;
            }
        } catch (Exception e) {
            DLog.e("destroy error", e);
        }
    }

    @Override
    public boolean isReady() {
        try {
            // A missing object or any SDK exception counts as not ready.
            if (rewardedVideo != null)
                return rewardedVideo.isAdLoaded();
        } catch (Exception e) {
            DLog.e("ready error", e);
        }
        return false;
    }

    @Override
    public String getName() {
        return "appnext";
    }
}
