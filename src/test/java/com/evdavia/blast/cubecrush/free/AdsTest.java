/*
 * Checks the ad side of LongAdSDK as the game scripts drive it. InitSDK loads a banner, an
 * interstitial and a rewarded video, and the banner shows and hides on request. An interstitial is
 * expected only after InitSDK, from level 15, on every second request or once 180 s have passed.
 * Shown ads log revenue and an event to Adjust and tell the game, which the tests read from
 * UnityPlayer.messages. A consent choice is stored and passed to each network the last test names,
 * as seen in what each one logs.
 */
package com.evdavia.blast.cubecrush.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** The program's clock is Robolectric's here, so that the interstitial's 180 s can pass. */
@Config(instrumentedPackages = "com.evdavia.blast.cubecrush.free")
public class AdsTest extends GameTest {
    /**
     * InitSDK only starts loading; idle() runs what it posted to the main looper, so the
     * assertions that follow see loaded ads.
     */
    private void initAds() {
        LongAdSDK.InitSDK();
        idle();
    }

    /**
     * Looks for the AdView among the children of the content frame and gives null when none was
     * added, so a later getVisibility() fails with a NullPointerException.
     */
    private AdView banner() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof AdView) return (AdView) content.getChildAt(i);
        }
        return null;
    }

    @Test
    public void initSdkCreatesAndLoadsEveryAd() {
        // Before InitSDK, neither a banner nor a video counts as available.
        assertEquals(0, LongAdSDK.HasBanner());
        assertEquals(0, LongAdSDK.hasVideo("main"));
        initAds();
        assertTrue(LongAdSDK.m_bAdsLoadSuccess);
        assertEquals(1, LongAdSDK.HasBanner());
        // A loaded banner stays hidden until ShowBanner is called.
        assertEquals(View.GONE, banner().getVisibility());
        assertEquals(1, LongAdSDK.hasVideo("main"));
        LongAdSDK.SetLevel(15);
        // Two requests at level 15 are expected to give exactly one shown interstitial, seen as
        // one ChaPing_Num_Add message.
        LongAdSDK.on_ShowWinDlgAd0();
        LongAdSDK.on_ShowWinDlgAd0();
        idle();
        assertEquals(Arrays.asList("GameInterface.ChaPing_Num_Add "), UnityPlayer.messages);
    }

    @Test
    public void bannerAskedBeforeItsLoadShowsOnceLoadedAndHides() {
        LongAdSDK.InitSDK();
        // ShowBanner comes before idle(), while the banner is still loading; the test expects it
        // to appear once the load ends, with its revenue line.
        LongAdSDK.ShowBanner();
        idle();
        assertEquals(View.VISIBLE, banner().getVisibility());
        assertTrue(logs("Adjust").contains("trackAdRevenue admob_sdk 0.0015 USD"));
        LongAdSDK.HideBanner();
        assertEquals(View.GONE, banner().getVisibility());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void bannerHeightIsTheAdaptiveHeightForTheWidthInDp() {
        // Works out the expected height as the Mobile Ads SDK does for 411 dp, the width the
        // qualifier sets. GetBannerHeight gives it even before InitSDK, and the banner singleton
        // gives the same value afterwards.
        int expected = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, 411)
                .getHeightInPixels(activity);
        assertEquals(expected, LongAdSDK.GetBannerHeight());
        initAds();
        assertEquals(expected, AdmobBanner.getInstance().GetBannerHeight());
    }

    @Test
    public void interstitialWaitsForInitSdkAndLevel15() {
        // Level 20 but no InitSDK yet: these two requests must show nothing.
        LongAdSDK.SetLevel(20);
        LongAdSDK.on_ShowPauseDlgAd0();
        LongAdSDK.on_ShowPauseDlgAd0();
        initAds();
        // After InitSDK but below level 15, nothing shows either.
        LongAdSDK.SetLevel(14);
        LongAdSDK.on_ShowPauseDlgAd0();
        LongAdSDK.on_ShowFailDlgAd0();
        idle();
        assertTrue(UnityPlayer.messages.isEmpty());
        LongAdSDK.SetLevel(15);
        // A single request at level 15 is expected to show nothing as well; compare it with the
        // pairs of requests in the tests below.
        LongAdSDK.on_ShowFailDlgAd0();
        idle();
        assertTrue(UnityPlayer.messages.isEmpty());
    }

    @Test
    public void everySecondCallShowsAndReportsRevenueThenANewAdLoads() {
        initAds();
        LongAdSDK.SetLevel(16);
        // Four requests with idle() after each: the two expected messages mean every second
        // request showed an ad.
        for (int call = 0; call < 4; call++) {
            LongAdSDK.on_ShowPauseDlgAd0();
            idle();
        }
        assertEquals(Arrays.asList("GameInterface.ChaPing_Num_Add ", "GameInterface.ChaPing_Num_Add "),
                UnityPlayer.messages);
        // Adjust's log is expected to hold the revenue line first, then the event line with unit,
        // type, network, page, a date and the level, in that order.
        List<String> adjust = logs("Adjust");
        assertEquals("trackAdRevenue admob_sdk 0.0015 USD", adjust.get(0));
        assertTrue(adjust.get(1).startsWith("trackEvent YOUR_ADJUST_EVENT_TOKEN {ad_pid=YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID, "
                + "ad_adtype=interstitial, ad_adnet=admob, ad_page=pause, ad_event=1, ad_date="));
        assertTrue(adjust.get(1).endsWith(", level_model=, level_id=16}"));
    }

    @Test
    public void firstCallShowsOnce180sHavePassedSinceTheLastAd() {
        initAds();
        LongAdSDK.SetLevel(15);
        // 179 s is one short of the 180 s gap, so the first request shows nothing, while the
        // second shows because it is a second request.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(179));
        LongAdSDK.on_ShowWinDlgAd0();
        idle();
        assertTrue(UnityPlayer.messages.isEmpty());
        LongAdSDK.on_ShowWinDlgAd0();
        idle();
        // After another full 180 s, the next request shows at once, which makes two messages in
        // all.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(180));
        LongAdSDK.on_ShowWinDlgAd0();
        idle();
        assertEquals(2, UnityPlayer.messages.size());
    }

    @Test
    public void rewardedVideoRewardsOnlyWhenPlayedToItsEnd() {
        initAds();
        LongAdSDK.play_Video("main");
        idle();
        // Played to its end, the video reports true and then the video count.
        assertEquals(Arrays.asList("GameInterface.PlayVideoComplete true", "GameInterface.ShowVideo_Num_Add "),
                UnityPlayer.messages);
        // The event line is the second Adjust line, after the revenue line.
        assertTrue(logs("Adjust").get(1).contains("ad_adtype=video, ad_adnet=admob, ad_page=main"));
        // hasVideo is back at 1 after the show, so a new video was loaded.
        assertEquals(1, LongAdSDK.hasVideo("main"));

        UnityPlayer.messages.clear();
        LongAdSDK.play_Video("shop");
        // closeShowing ends the ad before its reward, so the game is told false and gets no video
        // count.
        RewardedAd.closeShowing();
        idle();
        assertEquals(Arrays.asList("GameInterface.PlayVideoComplete false"), UnityPlayer.messages);
        assertEquals(1, LongAdSDK.hasVideo("main"));
    }

    @Test
    public void policyResultIsStoredAndToldToEveryNetwork() {
        LongAdSDK.SetPolicyResult(1);
        // getPreferences(0) is the activity's private preferences; -1 as the default makes a
        // missing value fail.
        assertEquals(1, activity.getPreferences(0).getInt("gad_rdp", -1));
        // Each SetPolicyResult call logs two AdColony lines, so the consent string of the first
        // call is at index 1 and that of the second call is at index 3.
        assertEquals("setPrivacyConsentString GDPR 1", logs("AdColony").get(1));
        assertTrue(logs("InMobi").get(0).contains("\"gdpr\":\"1\""));
        assertEquals("setHasUserConsent true", logs("AppLovin").get(0));
        assertTrue(logs("IronSource").contains("setConsent true"));
        assertEquals("commit {gdpr.consent=true}", logs("UnityAds").get(0));
        assertEquals("updateConsentStatus OPTED_IN 1.0.0", logs("Vungle").get(0));

        LongAdSDK.SetPolicyResult(0);
        assertEquals(0, activity.getPreferences(0).getInt("gad_rdp", -1));
        assertEquals("setPrivacyConsentString GDPR 0", logs("AdColony").get(3));
        assertTrue(logs("InMobi").get(1).contains("\"gdpr\":\"0\""));
        assertEquals("setHasUserConsent false", logs("AppLovin").get(1));
        assertTrue(logs("IronSource").contains("setConsent false"));
        assertEquals("commit {gdpr.consent=false}", logs("UnityAds").get(1));
        assertEquals("updateConsentStatus OPTED_OUT 1.0.0", logs("Vungle").get(1));
    }
}
