/*
 * Each test starts from the fresh launch that GameTest sets up. Results are read from the intents
 * that Robolectric records as started, from UnityPlayer.messages, from what the libraries log, or
 * straight from return values. Intent resolution is switched on in some tests to force the
 * program's fallback path.
 */
package com.evdavia.blast.cubecrush.free;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.Permission;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HexFormat;
import java.util.Locale;
import java.util.Map;

/** The game scripts' calls that are not ads, purchases or Facebook sign-in. */
public class GameBridgesTest extends GameTest {
    @Test
    public void feedbackMailCarriesVersionAndEncodedUserIdOnceKnown() {
        LongAdSDK.onSendMail();
        // Before sign-in, the mail is expected to have no body text; its subject carries the app
        // version code.
        Intent mail = mailOf(shadowOf(activity).getNextStartedActivity());
        assertArrayEquals(new String[]{"feedback@studio.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains("10305090"));
        assertNull(mail.getStringExtra(Intent.EXTRA_TEXT));

        LongAdSDK.InitSDK();
        LongAdSDK.FacebookLogin();
        LongAdSDK.onSendMail();
        mail = mailOf(shadowOf(activity).getNextStartedActivity());
        // The expected body is the Facebook id Base64-encoded with the JDK encoder, which gives
        // the same text as the no-wrap Android Base64 in EncodeAndDecode. It comes after three
        // CRLF breaks and "User ID:".
        String id = Base64.getEncoder().encodeToString(
                FacebookUtils.getInstance().facebookId.getBytes(StandardCharsets.UTF_8));
        assertEquals("\r\n\r\n\r\nUser ID:" + id, mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Unwraps the chooser that the program starts to the ACTION_SEND mail inside it, and fails
     * when either action differs.
     */
    private static Intent mailOf(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        return mail;
    }

    @Test
    public void abTestConfigTypeIsKeptAcrossStarts() {
        LongAdSDK.SetAbTestConfigType(2);
        // Zeroing the static field stands for a new process, so a 2 read after relaunching must
        // come from stored state.
        PlayerPrefab.mConfigType = 0;
        Robolectric.buildActivity(LongMainActivity.class).setup();
        assertEquals(2, LongAdSDK.GetAbTestConfigType());
    }

    @Test
    public void firebaseEventAfterInitSdkReachesAnalytics() {
        LongAdSDK.InitSDK();
        Bundle params = new Bundle();
        params.putInt("level", 3);
        FirebaseUtils.getInstance().LogEvent("1_lv3_start_lv", params);
        // The event name and the Bundle are expected to reach Firebase Analytics unchanged; the
        // text is Bundle's own toString.
        assertEquals("logEvent 1_lv3_start_lv Bundle[{level=3}]", logs("Firebase").get(0));
    }

    @Test
    public void rateOpensTheStorePage() {
        // With activity checks off, any intent starts, so the market: link is the one used.
        LongAdSDK.on_Rate();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse("market://details?id=com.evdavia.blast.cubecrush.free"), rate.getData());

        Uri web = Uri.parse("https://play.google.com/store/apps/details?id=com.evdavia.blast.cubecrush.free");
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web),
                new ResolveInfo());
        // With checks on, Robolectric throws ActivityNotFoundException for intents that nothing
        // resolves. Only the web page resolves now, so the https store page is the expected
        // fallback.
        shadowOf(activity.getApplication()).checkActivities(true);
        LongAdSDK.on_Rate();
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void followOpensTheFacebookAppOrElseTheWebPage() {
        LongAdSDK.followUsOnFacebook();
        // The fb: link comes first, and the game is told of the prize.
        assertEquals("fb", shadowOf(activity).getNextStartedActivity().getData().getScheme());
        assertEquals(Collections.singletonList("GameInterface.FaceBookPrize_CallBack "), UnityPlayer.messages);

        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.facebook.com/example-game-page-100000000000000/")), new ResolveInfo());
        // Only the web page resolves now, so the https link is expected, and the prize message is
        // sent again, which makes two.
        shadowOf(activity.getApplication()).checkActivities(true);
        LongAdSDK.followUsOnFacebook();
        assertEquals("https", shadowOf(activity).getNextStartedActivity().getData().getScheme());
        assertEquals(2, UnityPlayer.messages.size());
    }

    @Test
    @SuppressWarnings("removal")
    public void exitFinishesTheActivityAndEndsTheProcess() {
        SecurityManager before = System.getSecurityManager();
        int[] status = {-1};
        // System.exit calls checkExit, which records the status and throws, so the test JVM keeps
        // running. The empty checkPermission lets every other check pass, including the one for
        // restoring the old manager.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit");
            }
        });
        try {
            LongAdSDK.on_Exit();
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(before);
        }
        // on_Exit is expected both to finish the activity and to call exit with status 0.
        assertTrue(activity.isFinishing());
        assertEquals(0, status[0]);
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void deviceIdAndScreenSize() throws Exception {
        // A known ANDROID_ID fixes the expected id: the lowercase hex MD5 of that id joined with
        // Build.SERIAL.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "4f2a9c");
        String id = HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(
                ("4f2a9c" + Build.SERIAL).getBytes()));
        assertEquals(id, LongAdSDK.getUniqueId());
        // 411 dp by 891 dp at xxhdpi, a factor of 3, gives 1233 by 2673 pixels.
        assertEquals(1233, LongAdSDK.getScreenWidth(activity));
        assertEquals(2673, LongAdSDK.getScreenHeight(activity));
    }

    @Test
    public void publisherInfoFollowsTheLocaleWithNoOnlineParameters() {
        // The default locale is changed for the test and restored in finally, so later tests keep
        // their own.
        Locale before = Locale.getDefault();
        try {
            Locale.setDefault(Locale.GERMANY);
            // A German locale gives country DE and a privacy window; the US locale gives no
            // window.
            assertEquals("DE", LongAdSDK.getCountry());
            assertEquals(1, LongAdSDK.HasShowPrivacyWindow());
            Locale.setDefault(Locale.US);
            assertEquals(0, LongAdSDK.HasShowPrivacyWindow());
        } finally {
            Locale.setDefault(before);
        }
        // With no online parameters loaded, any key reads as empty text.
        assertEquals("", LongAdSDK.GetOnlineParam("DE"));
    }

    @Test
    public void gameModeAndAdjustEventsAndCampaign() {
        LongAdSDK.SetAbTestGameMode("B");
        assertEquals("B", LongAdSDK.ls_gameMode);
        LongAdSDK.SetAdjustEvent("k3x9ab");
        // An event set by its token alone carries no callback parameters, hence the {}.
        assertEquals("trackEvent k3x9ab {}", logs("Adjust").get(0));

        // The campaign is empty with no attribution, and also with an attribution whose campaign
        // is null.
        assertEquals("", LongAdSDK.GetPlayerCampaignInformation());
        AdjustAttribution attribution = new AdjustAttribution();
        Adjust.setAttribution(attribution);
        assertEquals("", LongAdSDK.GetPlayerCampaignInformation());
        // Adjust keeps the same object, so setting the field afterwards is seen.
        attribution.campaign = "spring";
        assertEquals("spring", LongAdSDK.GetPlayerCampaignInformation());
    }

    @Test
    public void analyticsGetEveryJsonValueAsText() {
        // Every JSON value is logged as text: numbers as digits, and a nested object as its own
        // JSON. Invalid JSON gives a null map.
        EASProSDK.TrackEvent("level_win", "{\"level\":3,\"bonus\":{\"coins\":5}}");
        EASProSDK.UserSetOnce("{\"first\":true}");
        EASProSDK.UserSet("{\"name\":\"Ann\"}");
        EASProSDK.UserAdd("{\"coins\":10}");
        EASProSDK.TrackEvent("broken", "{level");
        assertEquals(Arrays.asList("trackEvents level_win {level=3, bonus={\"coins\":5}}",
                "trackUserSetOnce {first=true}", "trackUserSet {name=Ann}", "trackUserAdd {coins=10}",
                "trackEvents broken null"), logs("YFDataAgent"));
        // The number 3 comes back as the string "3".
        assertEquals("3", EASProSDK.getMapForJson("{\"level\":3}").get("level"));
    }

    @Test
    public void jsonListStopsAtTheFirstElementThatIsNoObject() {
        // The 2 ends the list, so the later {b:2} is dropped, and values become text. A top-level
        // object instead of an array gives null.
        assertEquals(Arrays.asList(Map.of("a", "1")), EASProSDK.getlistForJson("[{\"a\":1},2,{\"b\":2}]"));
        assertNull(EASProSDK.getlistForJson("{\"a\":1}"));
    }

    @Test
    public void firebaseKeysGiveTheirEventNames() {
        FirebaseAnalyticsMap map = new FirebaseAnalyticsMap();
        assertEquals("1_loadsuc_enter_lv", map.GetIDByKey("8a9hx9"));
        assertEquals("2_purchasesteps_iap_pay_0.99", map.GetIDByKey("5gnt7k"));
        // Unknown keys and null give empty text rather than null.
        assertEquals("", map.GetIDByKey("zzzzzz"));
        assertEquals("", map.GetIDByKey(null));
    }

    @Test
    public void teamInitialisesAndKeepsItsFixedAnswers() {
        // TeamInit only logs; login, team and connection give fixed answers.
        YFTeamUtils.TeamInit();
        assertEquals(Collections.singletonList("init: YFTeam init"), logs("YFTeam"));
        assertEquals(1, YFTeamUtils.HasUserLogin());
        assertEquals("", YFTeamUtils.GetMyTeam());
        assertEquals(0, YFTeamUtils.HasConnected());
    }
}
