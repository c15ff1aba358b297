/*
 * Loads one interstitial at a time, keeps it until shown, and loads the next one as soon as it is
 * dismissed or fails to show. Failed loads retry with an exponential delay capped at 64 seconds.
 * ShowInterstitialAd applies gates in order: the LongAdSDK load flag, a minimum level of 15, a
 * loaded ad, then pacing that shows only on every second eligible call or once 180 seconds have
 * passed since creation or the last dismissal. Each paid event is sent to Adjust both as ad
 * revenue and as a custom event tagged with page, ad network and level.
 */
package com.evdavia.blast.cubecrush.free;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.adjust.sdk.AdjustEvent;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.unity3d.player.UnityPlayer;

import java.util.concurrent.TimeUnit;

public class AdmobInterstitial {

    private static final String TAG = "ADMOBSDK";

    private static AdmobInterstitial m_Instance = new AdmobInterstitial();

    public static AdmobInterstitial getInstance() {

        return m_Instance;
    }

    private InterstitialAd mInterstitialAd = null;
    private Activity m_Activity = null;

    /**
     * Counts eligible show calls since the last show; package-private and reset to zero whenever
     * show is called.
     */
    int m_nShowCount = 0;
    /**
     * Last page passed to ShowInterstitialAd, attached to paid events as ad_page.
     */
    private String m_PageName = "";
    /**
     * Start of the pacing window: set at creation and again on each dismissal, not when the ad is
     * shown.
     */
    private long m_lShowTime = 0;

    public void CreateInterstitialAd(LongMainActivity act) {

        m_Activity = act;

        // Starting the clock here means the 180-second rule first counts from creation.
        m_lShowTime = System.currentTimeMillis() ;

        LoadAds();
    }

    public void LoadAds() {

        // A held ad is never replaced, so repeated calls do not start extra loads while one is
        // ready.
        if (mInterstitialAd != null ){
            return;
        }

                mInterstitialAd = null ;

                AdRequest adRequest = new AdRequest.Builder().build();

                String AdUnitID = "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";

                InterstitialAd.load(m_Activity, AdUnitID, adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            // The mInterstitialAd reference will be null until
                            // an ad is loaded.
                            mInterstitialAd = interstitialAd;
                            // A successful load ends the backoff so the next failure starts again
                            // at a 2-second delay.
                            retryAttempt = 0;

                            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){

                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    Log.d(TAG, "The ad was dismissed.");

                                    // Restarting the window on dismissal means the time rule
                                    // measures the gap since the player closed the last ad.
                                    m_lShowTime = System.currentTimeMillis() ;

                                    // Notifies the Unity object GameInterface of each completed
                                    // show through its ChaPing_Num_Add method, with an empty
                                    // argument.
                                    UnityPlayer.UnitySendMessage("GameInterface" , "ChaPing_Num_Add" , "");

                                    // A used ad cannot be shown again, so the reference is dropped
                                    // before LoadAds, which would otherwise return early.
                                    mInterstitialAd = null;
                                    LoadAds();
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    Log.d(TAG, "The ad failed to show.");

                                    // Same cleanup as dismissal, but without the Unity message or
                                    // a restart of the pacing window.
                                    mInterstitialAd = null;
                                    LoadAds();
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    Log.d(TAG, "The ad was shown.");
                                }

                            }) ;

                            mInterstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
                                @Override
                                public void onPaidEvent(AdValue adValue) {

                                    Log.d(TAG, "onPaidEvent Interstitial: ValueMicros = "
                                            + adValue.getValueMicros() / 1000000.0
                                            + " CurrencyCode = " + adValue.getCurrencyCode());

                                    AdjustAdRevenue adRevenue = new AdjustAdRevenue("admob_sdk");
                                    double revenue = adValue.getValueMicros() / 1000000.0;
                                    adRevenue.setRevenue(revenue, adValue.getCurrencyCode());
                                    Adjust.trackAdRevenue(adRevenue);

                                    //Adjust Event
                                    try {
                                        // The try block keeps any exception raised while building
                                        // this event, such as from missing response info, inside
                                        // the callback; the revenue above has already been sent by
                                        // then.
                                        AdjustEvent event = new AdjustEvent("YOUR_ADJUST_EVENT_TOKEN");
                                        event.addCallbackParameter("ad_pid" ,mInterstitialAd.getAdUnitId());
                                        event.addCallbackParameter("ad_adtype", "interstitial");
                                        event.addCallbackParameter("ad_adnet", LongAdSDK.getAdmobNetName(mInterstitialAd.getResponseInfo().getMediationAdapterClassName()) );
                                        event.addCallbackParameter("ad_page", m_PageName);
                                        event.addCallbackParameter("ad_event", "1");

                                        // Seconds since the epoch, sent as a string of the int
                                        // value.
                                        long nTime = System.currentTimeMillis() / 1000;
                                        event.addCallbackParameter("ad_date", "" + (int) nTime);
                                        event.addCallbackParameter("level_model", "");
                                        event.addCallbackParameter("level_id", "" + LongAdSDK.CurrentLevel);

                                        Adjust.trackEvent(event);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            Log.d(TAG, loadAdError.getMessage());
                            mInterstitialAd = null;

                            retryAttempt++;
                            // Backoff doubles per failure and caps at 2^6: attempts 1, 2 and 3
                            // wait 2, 4 and 8 seconds, and the sixth and later wait 64.
                            long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));

                            // new Handler() binds to the looper of the thread running this
                            // callback, so the retry runs on that thread.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    LoadAds();
                                }
                            }, delayMillis);
                        }
                });
    }

    /**
     * Consecutive failed loads since the last success; drives the delay in onAdFailedToLoad.
     */
    private int retryAttempt = 0 ;

    public void ShowInterstitialAd(String strPageName)
    {
        // Until LongAdSDK reports a successful load, calls do nothing, not even recording the
        // page.
        if( ! LongAdSDK.m_bAdsLoadSuccess ){
            return;
        }

        // The page is recorded before the level gate, so a later paid event carries the latest
        // page even if this call shows nothing.
        m_PageName = strPageName ;

        // Below level 15 nothing shows and the show counter is untouched.
        if( LongAdSDK.CurrentLevel < 15 ){
            return;
        }

        if (mInterstitialAd != null) {

            Log.d(TAG, "The interstitial ad show.");

            int nTime = (int)((System.currentTimeMillis() - m_lShowTime) / 1000);

            m_nShowCount++;

            // Example: with an ad loaded, a call at 60 seconds raises the count to 1 and shows
            // nothing, and the next call makes it 2 and shows; a first call after 200 seconds
            // shows at once. The count advances only while an ad is held.
            if( m_nShowCount >= 2 || nTime >= 180 )
            {
                m_nShowCount = 0;
                mInterstitialAd.show(m_Activity);
            }
        } else {

            Log.d(TAG, "The interstitial ad wasn't ready yet.");
            // With no ad held, this call starts a load so a later call can show one.
            mInterstitialAd = null;
            LoadAds();
        }

    }
}
