package com.evdavia.blast.cubecrush.free;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** The game scripts' calls that are not ads, purchases or Facebook sign-in. */
public class GameBridgesTest extends GameTest {
    @Test
    public void feedbackMailCarriesVersionAndEncodedUserIdOnceKnown() {
        LongAdSDK.onSendMail();
        Intent mail = mailOf(shadowOf(activity).getNextStartedActivity());
        assertArrayEquals(new String[]{"feedback@studio.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains("10305090"));
        assertNull(mail.getStringExtra(Intent.EXTRA_TEXT));

        LongAdSDK.InitSDK();
        LongAdSDK.FacebookLogin();
        LongAdSDK.onSendMail();
        mail = mailOf(shadowOf(activity).getNextStartedActivity());
        String id = Base64.getEncoder().encodeToString(
                FacebookUtils.getInstance().facebookId.getBytes(StandardCharsets.UTF_8));
        assertEquals("\r\n\r\n\r\nUser ID:" + id, mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    private static Intent mailOf(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        return mail;
    }

    @Test
    public void abTestConfigTypeIsKeptAcrossStarts() {
        LongAdSDK.SetAbTestConfigType(2);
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
        assertEquals("logEvent 1_lv3_start_lv Bundle[{level=3}]", logs("Firebase").get(0));
    }
}
