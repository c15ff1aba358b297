/*
 * Loads and shows a rewarded video through TTAdSdk and reports its lifecycle to the inherited
 * adsListener. loadAd ensures TouTiaoSDK is initialised, builds an AdSlot from the code id in
 * adData's adId, and passes rewardVideoListener for the result. On success the ad is stored, ready
 * is set and rewardInteractionListener is attached; that listener forwards show, click, close and
 * reward events, with the reward sent when the video completes. show plays the stored ad once and
 * drops it, so each play needs a new load.
 */
package com.torronex.nads.ad.toutiao;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.common.utils.DLog;
import com.torronex.ads.model.AdBase;
import com.torronex.nads.ad.VideoAdAdapter;
import com.torronex.plugin.BaseAgent;

public class TouTiaoVideo extends VideoAdAdapter {

    private TTAdNative adNative;
    private TTRewardVideoAd rewardVideoAd;

    @Override
    public void loadAd() {
        if (!TouTiaoSDK.isInitTT) {
            TouTiaoSDK.initAd();
        }

        try {
            // Unlike the interstitial, the ad native is bound to BaseAgent.currentActivity rather
            // than to the application.
            adNative = TTAdSdk.getAdManager().createAdNative(BaseAgent.currentActivity);

            // Same rule as the interstitial: the second "_"-separated part of adId, or null when
            // adId is empty or has no "_".
            String codeId = TouTiaoSDK.parseCodeId(((AdBase) adData).adId);
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)//广告位id
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .setUserID("user123")//用户id
                    .build();

            // Fires before the request, so listeners see the start before any result callback.
            adsListener.onAdStartLoad(adData);

            adNative.loadRewardVideoAd(adSlot, rewardVideoListener);

        } catch (Exception e) {
            // Exceptions are only logged; no error reaches adsListener and ready keeps its
            // previous value.
            DLog.e(e);
        }
    }

    private TTAdNative.RewardVideoAdListener rewardVideoListener = new TTAdNative.RewardVideoAdListener() {

        @Override
        public void onError(int code, String message) {
            ready = false;
            loading = false;
            adsListener.onAdError(adData, code + " " + message, null);
        }

        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
            // A null ad counts as failure, so ready is set to true only when rewardVideoAd holds
            // an ad.
            if (ad == null) {
                ready = false;
                loading = false;
                adsListener.onAdError(adData, "TTRewardVideoAd is null", null);
                return;
            }

            rewardVideoAd = ad;
            ready = true;
            loading = false;
            adsListener.onAdLoadSucceeded(adData);

            // Attached after success is reported and before any show, so every played ad reports
            // through rewardInteractionListener.
            rewardVideoAd.setRewardAdInteractionListener(rewardInteractionListener);
        }

        @Override
        public void onRewardVideoCached() {
            if (DLog.isDebug()) {
                DLog.d("TouTiaoVideo_onRewardVideoCached");
            }
        }
    };

    private TTRewardVideoAd.RewardAdInteractionListener rewardInteractionListener = new TTRewardVideoAd.RewardAdInteractionListener() {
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
            // Clearing ready on close makes isReady false until the next load succeeds.
            ready = false;
            loading = false;
            adsListener.onAdClosed(adData);
        }

        @Override
        public void onVideoComplete() {
            // The reward is sent when the video completes; onRewardVerify below has an empty body,
            // so its verification result plays no part in the reward.
            adsListener.onRewarded(adData);
        }

        @Override
        public void onVideoError() {
            if (DLog.isDebug()) {
                DLog.d("TouTiaoVideo_onVideoError");
            }
        }

        @Override
        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
        }
    };

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void show(String scene) {
        super.show(scene);
        try {
            if (rewardVideoAd != null) {
                // Plays with the GAME_GIFT_BONUS scene and a null custom scene string, then clears
                // the reference so a repeat call without a new load does nothing.
                rewardVideoAd.showRewardVideoAd(BaseAgent.currentActivity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
                rewardVideoAd = null;
            }
        } catch (Exception e) {
            DLog.e(e);
        }
    }

    @Override
    public String getName() {
        return "toutiao";
    }
}
