/*
 * Part of the Google Mobile Ads stand-in: what its interstitial and rewarded ads share. A show
 * tells that the ad is shown and paid for at once; the rest of the show runs on the main thread,
 * as when the user has watched the ad.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public abstract class FullScreenAd {
    private final String adUnitId;
    private FullScreenContentCallback fullScreenContentCallback;
    private OnPaidEventListener onPaidEventListener;

    protected FullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public ResponseInfo getResponseInfo() {
        return new ResponseInfo();
    }

    public void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback) {
        this.fullScreenContentCallback = fullScreenContentCallback;
    }

    public void setOnPaidEventListener(OnPaidEventListener onPaidEventListener) {
        this.onPaidEventListener = onPaidEventListener;
    }

    protected void present(Runnable watched) {
        // Throws without a content callback, unlike the SDK's ads, which need none.
        fullScreenContentCallback.onAdShowedFullScreenContent();
        if (onPaidEventListener != null) {
            onPaidEventListener.onPaidEvent(AdValue.IMPRESSION);
        }
        new Handler(Looper.getMainLooper()).post(watched);
    }

    protected void dismiss() {
        fullScreenContentCallback.onAdDismissedFullScreenContent();
    }
}
