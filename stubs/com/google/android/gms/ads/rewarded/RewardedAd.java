/*
 * Stand-in for Google Mobile Ads' rewarded ad: every load fills, on the main thread; a shown ad
 * plays to its end, earns its reward and is closed, unless the user closes it first
 * (closeShowing, which only a test calls).
 */
package com.google.android.gms.ads.rewarded;

import android.os.Handler;
import android.os.Looper;
import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd extends FullScreenAd {
    private static RewardedAd showing;

    private RewardedAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, final String adUnitId, AdRequest adRequest,
                            final RewardedAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdLoaded(new RewardedAd(adUnitId));
            }
        });
    }

    public void show(Activity activity, final OnUserEarnedRewardListener listener) {
        showing = this;
        present(new Runnable() {
            @Override
            public void run() {
                if (showing != RewardedAd.this) return;
                showing = null;
                listener.onUserEarnedReward(new RewardItem() { });
                dismiss();
            }
        });
    }

    /** The user closes the ad that is showing before it has played to its end. */
    public static void closeShowing() {
        RewardedAd ad = showing;
        showing = null;
        if (ad != null) ad.dismiss();
    }
}
