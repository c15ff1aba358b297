/*
 * Loads and shows a Tapjoy interstitial through the shared ad adapter contract, turning Tapjoy
 * placement callbacks into adsListener events and into the inherited loading and ready flags.
 * loadAd must run first: it checks the Tapjoy connection, takes the placement id from the ad id
 * and calls requestPlacement, which builds one TJPlacement on first use and asks it for content.
 * The placement listener then ends the load through a no-fill, failure or content-ready callback,
 * and isReady turns true only after a content-ready callback that finds the content ready. show
 * plays the loaded content, and onResume and onPause pass the activity lifecycle on to Tapjoy.
 */
package com.torronex.nads.ad.tapjoy;

import android.text.TextUtils;

import com.torronex.ads.model.AdBase;
import com.torronex.nads.ad.InterstitialAdAdapter;
import com.torronex.plugin.BaseAgent;
import com.torronex.utils.DLog;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJPlacementVideoListener;
import com.tapjoy.Tapjoy;

public class TapjoyInterstitial extends InterstitialAdAdapter {
    /**
     * Built on the first request and reused by every later load and show; nothing here sets it
     * back to null, so a placement id read on a later load does not change which placement is
     * used.
     */
    private TJPlacement placement;
    /**
     * Keeps its last value when an ad id has fewer than two "||" segments, so it may stay an empty
     * string.
     */
    private String placementId = "";

    @Override
    public void loadAd() {
        // Without a connection the load fails at once, initAd is started for later loads, and
        // loading is cleared so the caller can retry.
        if (!Tapjoy.isConnected()) {
            adsListener.onAdError(adData, "TapjoySDK not init", null);
            TapjoySDK.initAd();
            loading = false;
            return;
        }
        adId = ((AdBase) adData).adId;
        if (!TextUtils.isEmpty(adId)) {
            // Both pipes are escaped because split takes a regex; "tapjoy||unit_a" gives
            // ["tapjoy", "unit_a"] and the second item becomes the placement id, while any
            // segments after it are ignored.
            String[] adItem = adId.split("\\|\\|");
            if (adItem.length >= 2) {
                placementId = adItem[1];
            }
            // Runs even when no second segment was found, using the previous or empty placement
            // id.
            requestPlacement();
        } else {
            // TextUtils.isEmpty is true for null as well as "", so both end the load with an error
            // rather than a no-fill.
            loading = false;
            adsListener.onAdError(adData, "TapjoyInterstitial adData.adId is empty", null);

        }
    }

    private void requestPlacement() {
        // Any exception from setting the activity, requesting content or sending the start-load
        // event is reported as a load error with both flags cleared.
        try {
            // 设置为当前要显示广告的Activity
            Tapjoy.setActivity(BaseAgent.currentActivity);
            // Only the first request creates a placement, so its listener and video listener stay
            // attached for this adapter's lifetime.
            if (placement == null) {
                if(DLog.isDebug()){
                    DLog.d("TapjoyInterstitial getPlacement --"+placementId);
                }
                try {
                    placement = Tapjoy.getPlacement(placementId, new TJPlacementListener() {
                        @Override
                        public void onRequestSuccess(TJPlacement place) {
                            // Content available means the ad exists but is still downloading, so
                            // loading stays set and the outcome is left to onContentReady or
                            // onRequestFailure.
                            if (place.isContentAvailable()) {
                                if(DLog.isDebug()){
                                    DLog.d("TapjoyInterstitial has ad but not download finished!");
                                }
                            } else {
                                if(DLog.isDebug()){
                                    DLog.d("TapjoyInterstitial has no ad!");
                                }
                                // With content available, the load success comes from
                                // onContentReady with ready content.
                                loading = false;
                                adsListener.onAdNoFound(adData);
                            }
                        }

                        @Override
                        public void onRequestFailure(TJPlacement place, TJError error) {
                            if (DLog.isDebug()) {
                                DLog.d("TapjoyInterstitial onRequestFailure!");
                            }
                            // Clearing ready as well as loading keeps isReady false after a failed
                            // reload of a placement that held content before.
                            loading = false;
                            ready = false;

                            // The error can be null, so a generic message is sent then; otherwise
                            // the message carries the Tapjoy code and text.
                            if (error != null) {
                                adsListener.onAdError(adData, "error code =" + error.code + ",msg=" + error.message, null);
                            } else {
                                adsListener.onAdError(adData, "error", null);
                            }
                        }

                        @Override
                        public void onContentReady(TJPlacement place) {
                            // loading ends on every content-ready callback, but ready and the
                            // success event follow only when the placement confirms its content is
                            // ready; otherwise the load ends with no event to the listener.
                            loading = false;
                            if (place.isContentReady()) {
                                ready = true;
                                if (DLog.isDebug()) {
                                    DLog.d("TapjoyInterstitial ad download finished!!");
                                }
                                adsListener.onAdLoadSucceeded(adData);
                            } else {
                                if (DLog.isDebug()) {
                                    DLog.d("TapjoyInterstitial ad not download finished!!");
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
                            // ready is cleared before the close event, so isReady is already false
                            // when the listener reacts and stays false until a new load completes.
                            adsListener.onAdClosed(adData);
                        }

                        // Purchase and reward requests are only logged; no reward event is raised
                        // from this adapter.
                        @Override
                        public void onPurchaseRequest(TJPlacement place, TJActionRequest request, String productId) {
                            // Called when an in-app purchase request has been generated from the Tapjoy SDK.
                            DLog.d("TapjoyInterstitial_onPurchaseRequest");
                        }

                        @Override
                        public void onRewardRequest(TJPlacement place, TJActionRequest request, String itemId, int quantity) {
                            // Called when a virtual goods (in-app currency) reward has been made from the Tapjoy SDK.
                            DLog.d("TapjoyInterstitial_onRewardRequest");
                        }
                    });
                } catch (Exception e) {
                    // The assignment never happened, so placement stays null, and returning here
                    // skips requestContent and onAdStartLoad; the next load tries to create the
                    // placement again.
                    loading = false;
                    ready = false;
                    adsListener.onAdError(adData, "TapjoyInterstitial create Placement error!", e);
                    return;
                }
                // Attached once, right after creation, so video error and completion events reach
                // adsListener for every later playback.
                placement.setVideoListener(createVideoListener());

            }
            placement.requestContent();
            // The start-load event is sent only after requestContent returns without throwing.
            adsListener.onAdStartLoad(adData);
        } catch (Exception e) {
            loading = false;
            ready = false;
            adsListener.onAdError(adData, "TapjoyInterstitial load ad Error!", e);
        }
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
        try {
            // With no placement the call does nothing and no event is sent; the page is stored on
            // the ad data only when content is about to be shown.
            if (placement != null) {
                ((AdBase) adData).page = page;
                placement.showContent();
                if (DLog.isDebug()) {
                    DLog.d("TapjoyInterstitial show");
                }
            }
        } catch (Exception e) {
            // A show failure is reported as an error but leaves loading and ready as they were.
            adsListener.onAdError(adData, "show error!", e);
        }
    }

    @Override
    public void onResume() {
        try {
            // Failures are only logged, so a Tapjoy error never breaks the host's resume; onPause
            // below does the same with onActivityStop.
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
        // Decided by the ready field rather than by asking the placement, so only onContentReady
        // can make this true, and failure or dismissal makes it false.
        return placement != null && ready;

    }

    @Override
    public String getName() {
        return "tapjoy";
    }
}
