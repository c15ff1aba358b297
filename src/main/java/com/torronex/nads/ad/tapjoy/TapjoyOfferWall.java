package com.torronex.nads.ad.tapjoy;

import android.text.TextUtils;

import com.torronex.ads.model.AdBase;
import com.torronex.nads.ad.OfferWallAdapter;
import com.torronex.plugin.BaseAgent;
import com.torronex.utils.DLog;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJPlacementVideoListener;
import com.tapjoy.Tapjoy;

/**
 * Offer wall adapter over a single Tapjoy placement, created lazily and reused. Readiness is asked
 * of the placement itself, not of a flag.
 */
public class TapjoyOfferWall extends OfferWallAdapter {
    private String placementId = "";
    private TJPlacement placement;

    @Override
    public void loadAd() {
        // Without a connected SDK, the load reports an error and starts a connect. The caller must
        // retry later.
        if (!Tapjoy.isConnected()) {
            adsListener.onAdError(adData, "TapjoySDK not init", null);
            TapjoySDK.initAd();
            loading = false;
            return;
        }
        // The adId is expected as "prefix||placementId". When the separator is missing, the
        // previous or empty placementId is used.
        adId = ((AdBase) adData).adId;
        if (!TextUtils.isEmpty(adId)) {
            String[] adItem = adId.split("\\|\\|");
            if (adItem.length >= 2) {
                placementId = adItem[1];
            }
            requestPlacement();
        } else {
            loading = false;
            adsListener.onAdError(adData, "TapjoyOfferWall adData.adId is empty", null);
        }
    }

    private void requestPlacement() {

        if (DLog.isDebug()) {
            DLog.d("TapjoyOfferWall loadOfferWall - Tapjoy.getPlacement --" + placementId);
        }
        try {
            Tapjoy.setActivity(BaseAgent.currentActivity);
        } catch (Exception e) {
            loading = false;
            adsListener.onAdError(adData, "TapjoyOfferWall load ad Error!", e);
            return;
        }
        // Start-load is reported before the placement exists or content is requested. A following
        // creation error therefore comes after onAdStartLoad.
        adsListener.onAdStartLoad(adData);
        // Both listeners are attached once, at creation. Later changes to placementId do not
        // rebuild the placement.
        if (placement == null) {
            try {
                placement = Tapjoy.getPlacement(placementId, createPlacementListener());
                placement.setVideoListener(createVideoListener());
            } catch (Exception e) {
                loading = false;
                adsListener.onAdError(adData, "TapjoyOfferWall create Placement error!", e);
                return;
            }
        }

        try {
            placement.requestContent();
        } catch (Exception e) {
            loading = false;
            adsListener.onAdError(adData, "TapjoyOfferWall create Placement error!", e);
        }
    }

    private TJPlacementListener createPlacementListener() {
        TJPlacementListener listener = new TJPlacementListener() {
            @Override
            public void onRequestSuccess(TJPlacement place) {
                // Unlike the interstitial and video adapters, request success with no content does
                // not report "no ad" or clear loading. The outcome waits for onContentReady or
                // onRequestFailure.
                if (place.isContentAvailable()) {
                    if (DLog.isDebug()) {
                        DLog.d("TapjoyOfferWall has ad but not download finished!");
                    }
                } else {
                    if (DLog.isDebug()) {
                        DLog.d("TapjoyOfferWall has no ad!");
                    }
                }
            }

            @Override
            public void onRequestFailure(TJPlacement place, TJError error) {
                if (DLog.isDebug()) {
                    DLog.d("TapjoyOfferWall onRequestFailure!");
                }
                loading = false;

                if (error != null) {
                    adsListener.onAdError(adData, "error code =" + error.code + ",msg=" + error.message, null);
                } else {
                    adsListener.onAdError(adData, "error", null);
                }
            }

            @Override
            public void onContentReady(TJPlacement place) {
                // loading is cleared even when content is not ready. That case reports neither
                // success nor error.
                loading = false;
                if (place.isContentReady()) {
                    if (DLog.isDebug()) {
                        DLog.d("TapjoyOfferWall ad download finished!!");
                    }
                    adsListener.onAdLoadSucceeded(adData);
                } else {
                    if (DLog.isDebug()) {
                        DLog.d("TapjoyOfferWall ad not download finished!!");
                    }
                }
                // Called when the content (ex. Tapjoy offerwall) for the Tapjoy view
                // has been successfully downloaded

            }

            @Override
            public void onContentShow(TJPlacement place) {
                // Called when the content (ex. Tapjoy offerwall) for the Tapjoy view
                // has been successfully displayed to the user
                adsListener.onAdShow(adData);
            }

            @Override
            public void onContentDismiss(TJPlacement place) {
                // Called when the user exits out of the Tapjoy content
                // (ex. closes the Tapjoy offerwall view)
                ready = false;
                adsListener.onAdClosed(adData);
            }

            @Override
            public void onPurchaseRequest(TJPlacement place, TJActionRequest request, String productId) {
                // Called when an in-app purchase request has been generated from the Tapjoy SDK.
            }

            @Override
            public void onRewardRequest(TJPlacement place, TJActionRequest request, String itemId, int quantity) {
                // Called when a virtual goods (in-app currency) reward has been made from the Tapjoy SDK.
            }
        };
        return listener;
    }

    private TJPlacementVideoListener createVideoListener() {
        TJPlacementVideoListener videoListener = new TJPlacementVideoListener() {
            @Override
            public void onVideoStart(TJPlacement tjPlacement) {
                // Called when the TJPlacement's video content begins playback.
            }

            @Override
            public void onVideoError(TJPlacement tjPlacement, String error) {
                // Called when an error occurred during playback of the TJPlacement's video content.
                adsListener.onAdError(adData, error, null);
            }

            @Override
            public void onVideoComplete(TJPlacement tjPlacement) {
                // Called when the TJPlacement's video content has successfully completed playback to the end.
                adsListener.onAdViewEnd(adData);
            }
        };
        return videoListener;
    }

    @Override
    public void show(String page) {
        if (placement == null) {
            DLog.e("TapjoyOfferWall show error! page = "+page);
            return;
        }
        // super.show runs before showContent, so its effects happen even if showContent then
        // throws and an error is reported.
        super.show(page);
        try {
            placement.showContent();
        } catch (Exception e) {
            adsListener.onAdError(adData, "show error!", e);
        }
        if (DLog.isDebug()) {
            DLog.d("TapjoyOfferWall show");
        }
    }

    @Override
    public void onResume() {
        try {
            Tapjoy.onActivityStart(BaseAgent.currentActivity);
        } catch (Exception e) {
            DLog.e(e);
        }
    }

    @Override
    public void onPause() {
        try {
            Tapjoy.onActivityStop(BaseAgent.currentActivity);
        } catch (Exception e) {
            DLog.e(e);
        }

    }

    @Override
    public boolean isReady() {
        return placement != null && placement.isContentReady();
    }

    @Override
    public String getName() {
        return "tapjoy";
    }
}
