/*
 * Keeps one rewarded video ad loaded for the Unity activity, shows it when Unity asks, and reports
 * the result back to the GameInterface object. The shared field rewardedAd is the whole state
 * machine: null means nothing is ready, a load fills it, and both dismissal and show failure clear
 * it and start the next load. CreateRewardedAd must run first because every load and show uses the
 * stored activity. During a show, the reward listener sets bPlayOver, and the dismissal callback
 * reads it to tell Unity whether the video earned its reward. Paid events are forwarded to Adjust
 * as ad revenue plus a custom event.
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
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.unity3d.player.UnityPlayer;

import java.util.concurrent.TimeUnit;

public class AdmobVideo {
    /**
     * Created eagerly when the class loads, so every caller shares the same ad slot and retry
     * counter.
     */
    private static AdmobVideo m_Instance = new AdmobVideo();
    private RewardedAd rewardedAd = null;
    private static final String TAG = "ADMOBVIDEOSDK";
    /**
     * Counts consecutive load failures to size the retry delay, and is reset to zero on the first
     * successful load.
     */
    private int retryAttempt = 0;
    /**
     * Set only by the reward listener of the current show and cleared before each show, so it
     * reflects just the latest playback.
     */
    private boolean bPlayOver = false;
    private Activity m_Activity = null;     //Unity 的Activity
    /**
     * Holds the page passed to the last ShowVideo call and is sent in the paid event's ad_page
     * parameter.
     */
    private String m_PageName = "";
    
    public static AdmobVideo getInstance() {
        return m_Instance;
    }

    /**
     * Stores the activity before the first load, because LoadAds and ShowVideo both pass
     * m_Activity to the ads SDK.
     */
    public void CreateRewardedAd(LongMainActivity longMainActivity) {
        m_Activity = longMainActivity;
        LoadAds();
    }

    /**
     * Returns at once while an ad is held, so callers must null rewardedAd before asking for a
     * fresh one.
     */
    public void LoadAds(){
        if( rewardedAd != null) return;
        rewardedAd = null;
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(m_Activity, "ca-app-pub-0000000000000000/0000000000",
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error.
                        Log.d(TAG, loadAdError.getMessage());
                        rewardedAd = null;
                        retryAttempt++;
                        // Exponential backoff, capped at 64 seconds
                        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));
                        // The Handler binds to the Looper of the thread running this callback, and
                        // the retry goes through LoadAds again.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AdmobVideo.this.LoadAds();
                            }
                        }, delayMillis);
                    }

                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        // Once this is stored, HasVideo can report true and ShowVideo can play it.
                        rewardedAd = ad;
                        retryAttempt = 0;
                        Log.d(TAG, "onAdLoaded");
                        Log.d(TAG, "video adapter class name: " + ad.getResponseInfo().getMediationAdapterClassName());
                        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when ad is shown.
                                Log.d(TAG, "onAdShowedFullScreenContent");
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when ad fails to show.
                                Log.d(TAG, "onAdFailedToShowFullScreenContent");
                                // Clearing the ad first is required, since LoadAds returns early
                                // while rewardedAd is still set.
                                rewardedAd = null;
                                LoadAds();
                            }
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // True only if the reward listener fired during this show; closing
                                // early sends "false" and does not bump the video count.
                                if (bPlayOver){
                                    UnityPlayer.UnitySendMessage("GameInterface", "PlayVideoComplete", "true");
                                    UnityPlayer.UnitySendMessage("GameInterface", "ShowVideo_Num_Add", "");
                                }
                                else
                                    UnityPlayer.UnitySendMessage("GameInterface", "PlayVideoComplete", "false");
                                rewardedAd = null;
                                Log.d(TAG, "onAdDismissedFullScreenContent");
                                LoadAds();
                            }
                        });

                        rewardedAd.setOnPaidEventListener(new OnPaidEventListener() {
                            @Override
                            public void onPaidEvent(AdValue adValue) {
                                // Values arrive in micros, so 25000 micros becomes 0.025 in the
                                // reported currency.
                                Log.d(TAG, "onPaidEvent Video: ValueMicros = " + (adValue.getValueMicros()/1000000.0D) + " CurrencyCode = " + adValue.getCurrencyCode());
                                AdjustAdRevenue adRevenue = new AdjustAdRevenue("admob_sdk");
                                /* 设置广告的收入，以及货币類型 */
                                adRevenue.setRevenue((adValue.getValueMicros()/1000000.0D), adValue.getCurrencyCode());
                                /* 跟踪广告收入 */
                                Adjust.trackAdRevenue(adRevenue);

                                // Exceptions while building this event are caught and printed, so
                                // they never leave the paid callback; the revenue above has
                                // already been tracked.
                                try {
                                    AdjustEvent adjustEvent = new AdjustEvent("7lpop6");
                                    adjustEvent.addCallbackParameter("ad_pid", rewardedAd.getAdUnitId());
                                    adjustEvent.addCallbackParameter("ad_adtype", "video");
                                    adjustEvent.addCallbackParameter("ad_adnet", LongAdSDK.getAdmobNetName(rewardedAd.getResponseInfo().getMediationAdapterClassName()));
                                    adjustEvent.addCallbackParameter("ad_page", m_PageName);
                                    adjustEvent.addCallbackParameter("ad_event", "1");
                                    // The timestamp is Unix seconds, truncated to an int.
                                    adjustEvent.addCallbackParameter("ad_date", "" + (int)(System.currentTimeMillis() / 1000));
                                    adjustEvent.addCallbackParameter("level_model", "");
                                    adjustEvent.addCallbackParameter("level_id", "" + LongAdSDK.CurrentLevel);
                                    Adjust.trackEvent(adjustEvent);
                                }catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        });


                    }
                });
    }

    public boolean HasVideo(){
        // Both the LongAdSDK load flag and a held ad are needed before a video counts as
        // available.
        if(LongAdSDK.m_bAdsLoadSuccess == false) return false;
        if(rewardedAd != null) return true;
        return false;
    }

    /**
     * The page name is recorded even when no ad is ready, and in that case the call returns
     * without telling Unity anything.
     */
    public void ShowVideo(String PageName){
        m_PageName = PageName;
        if(rewardedAd == null) return;
        bPlayOver = false;
        rewardedAd.show(m_Activity, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                // Handle the reward.
                Log.d(TAG, "The user earned the reward.");
                bPlayOver = true;
            }
        });
    }
}
