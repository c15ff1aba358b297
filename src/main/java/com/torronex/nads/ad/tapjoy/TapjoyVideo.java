/*
 * Loads and shows a Tapjoy video ad through the shared video adapter contract, mapping Tapjoy
 * placement and video callbacks onto adsListener events. loadAd checks the Tapjoy connection and
 * takes the placement id from the ad id, then requestPlacement builds one TJPlacement on first use
 * and requests content. The placement listener ends the load with a no-fill, failure or success
 * event, and isReady asks the placement itself whether content is ready. show hands the page to
 * the superclass before playing, and a dismissal reports a reward first when needRewarded is set.
 */
package com.torronex.nads.ad.tapjoy;

import android.text.TextUtils;

import com.torronex.ads.model.AdBase;
import com.torronex.nads.ad.VideoAdAdapter;
import com.torronex.plugin.BaseAgent;
import com.torronex.utils.DLog;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJPlacementVideoListener;
import com.tapjoy.Tapjoy;

public class TapjoyVideo extends VideoAdAdapter {
    /**
     * Built on the first request and kept for later loads, so the placement id only matters until
     * it exists.
     */
    private TJPlacement placement;
    /**
     * Stays empty, or keeps its previous value, when the ad id has no second "||" segment.
     */
    private String placementId = "";

    @Override
    public void loadAd() {
        // Not connected: the load fails at once, initAd is started for later loads, and loading is
        // cleared so a retry is possible.
        if (!Tapjoy.isConnected()) {
            adsListener.onAdError(adData, "TapjoySDK not init", null);
            TapjoySDK.initAd();
            loading = false;
            return;
        }
        adId = ((AdBase) adData).adId;
        if (!TextUtils.isEmpty(adId)) {
            // "tapjoy||vid_1" splits into two items and "vid_1" becomes the placement id; "vid_1"
            // alone yields one item and leaves the old value in place.
            String[] adItem = adId.split("\\|\\|");
            if (adItem.length >= 2) {
                placementId = adItem[1];
            }
            requestPlacement();
        } else {
            // Null or empty ad id ends the load with an error, not a no-fill.
            loading = false;
            adsListener.onAdError(adData, "TapjoyVideo adData.adId is empty", null);

        }
    }

    private void requestPlacement() {

        if (DLog.isDebug()) {
            DLog.d("TapjoyVideo loadVideo - Tapjoy.getPlacement --" + placementId);
        }
        // Setting the activity is tried on its own so a failure there stops before any placement
        // is built or content requested.
        try {
            Tapjoy.setActivity(BaseAgent.currentActivity);
        } catch (Exception e) {
            loading = false;
            adsListener.onAdError(adData, "TapjoyVideo load ad Error!", e);
            return;
        }
        if (placement == null) {

            try {
                // If getPlacement throws, placement stays null and the method returns without a
                // start-load event; the next load retries creation.
                placement = Tapjoy.getPlacement(placementId, createPlacementListener());
                placement.setVideoListener(createVideoListener());
            } catch (Exception e) {
                loading = false;
                adsListener.onAdError(adData, "TapjoyVideo create Placement error!", e);
                return;
            }
        }

        try {
            placement.requestContent();
            // The start-load event follows only a requestContent that did not throw; a throw is
            // reported with the same message as a creation failure.
            adsListener.onAdStartLoad(adData);
        } catch (Exception e) {
            loading = false;
            adsListener.onAdError(adData, "TapjoyVideo create Placement error!", e);
        }
    }

    private TJPlacementListener createPlacementListener() {
        TJPlacementListener listener = new TJPlacementListener() {
            @Override
            public void onRequestSuccess(TJPlacement place) {
                // Content available means it is still downloading, so loading stays set and the
                // outcome waits for onContentReady or onRequestFailure.
                if (place.isContentAvailable()) {
                    if (DLog.isDebug()) {
                        DLog.d("TapjoyVideo has ad but not download finished!");
                    }
                } else {
                    if (DLog.isDebug()) {
                        DLog.d("TapjoyVideo has no ad!");
                    }
                    // With content available, the load success comes through onContentReady.
                    loading = false;
                    adsListener.onAdNoFound(adData);
                }
            }

            @Override
            public void onRequestFailure(TJPlacement place, TJError error) {
                if (DLog.isDebug()) {
                    DLog.d("TapjoyVideo onRequestFailure!");
                }
                // Only loading is cleared; ready is untouched here, and isReady does not read it.
                loading = false;

                // A null error gets a generic message; otherwise the Tapjoy code and text are
                // sent.
                if (error != null) {
                    adsListener.onAdError(adData, "error code =" + error.code + ",msg=" + error.message, null);
                } else {
                    adsListener.onAdError(adData, "error", null);
                }
            }

            @Override
            public void onContentReady(TJPlacement place) {
                // Success is reported on every content-ready callback without checking
                // isContentReady, and the ready field is not set, since isReady asks the placement
                // instead.
                loading = false;
                adsListener.onAdLoadSucceeded(adData);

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
                // needRewarded comes from the base adapter; when set, the listener gets the reward
                // event before the close event.
                if (needRewarded) {
                    adsListener.onRewarded(adData);
                }
                adsListener.onAdClosed(adData);

            }

            @Override
            public void onPurchaseRequest(TJPlacement place, TJActionRequest request, String productId) {
                // Called when an in-app purchase request has been generated from the Tapjoy SDK.
                DLog.d("TapjoyVideo_onPurchaseRequest");
            }

            @Override
            public void onRewardRequest(TJPlacement place, TJActionRequest request, String itemId, int quantity) {
                // Called when a virtual goods (in-app currency) reward has been made from the Tapjoy SDK.
                DLog.d("TapjoyVideo_onRewardRequest");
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
        // With no placement only a log line is written; adsListener gets no event.
        if (placement == null) {
            DLog.e("Tapjoy video show error! page = " + page);
            return;
        }
        // The superclass sees the page before showContent runs, and is called even when
        // showContent then throws.
        super.show(page);
        try {
            placement.showContent();
        } catch (Exception e) {
            adsListener.onAdError(adData, "show error!", e);
        }
        if (DLog.isDebug()) {
            DLog.d("TapjoyVideo show");
        }
    }

    @Override
    public void onResume() {
        try {
            // Failures are only logged so a Tapjoy error never breaks the host's resume; onPause
            // below mirrors this with onActivityStop.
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
        // The answer follows the placement's own content state rather than the inherited ready
        // field.
        return placement != null && placement.isContentReady();
    }

    @Override
    public String getName() {
        return "tapjoy";
    }
}
