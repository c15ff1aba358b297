/*
 * Before each test, resets the static state that the program and its libraries keep across tests
 * in one JVM. It then launches LongMainActivity through Robolectric and keeps both the controller
 * and the activity for the subclasses. idle() and logs() are how tests see work posted to the main
 * looper and what was written to Log.
 */
package com.evdavia.blast.cubecrush.free;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.facebook.login.LoginManager;
import com.unity3d.player.UnityPlayer;
import com.yifants.sdk.purchase.GoogleBillingUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the game as a new process would: the program's singletons and the stand-ins' state from
 * an earlier test are dropped, then Android launches LongMainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    protected ActivityController<LongMainActivity> controller;
    protected LongMainActivity activity;

    @Before
    public void launch() throws Exception {
        // Each singleton's private static m_Instance is replaced with a new object from its
        // private no-argument constructor, so no loaded ad, login or analytics state carries over.
        // A class lacking either member makes launch throw.
        for (Class<?> single : new Class<?>[]{AdmobBanner.class, AdmobInterstitial.class,
                AdmobVideo.class, FacebookUtils.class, FirebaseUtils.class}) {
            java.lang.reflect.Field instance = single.getDeclaredField("m_Instance");
            instance.setAccessible(true);
            java.lang.reflect.Constructor<?> constructor = single.getDeclaredConstructor();
            constructor.setAccessible(true);
            instance.set(null, constructor.newInstance());
        }
        // These LongAdSDK statics sit outside the singletons and are reset by hand.
        LongAdSDK.m_bAdsLoadSuccess = false;
        LongAdSDK.CurrentLevel = 0;
        LoginManager.getInstance().logOut();
        // The store starts with no products and no paying user; tests set these before relaunching
        // or buying when they need them.
        GoogleBillingUtil.setProducts();
        GoogleBillingUtil.setPaying(false);
        Adjust.setAttribution(null);
        UnityPlayer.messages.clear();
        // setup() runs create, start and resume, as a launch does.
        controller = Robolectric.buildActivity(LongMainActivity.class).setup();
        activity = controller.get();
    }

    protected static void idle() {
        // Runs every task due on the main looper, such as ad callbacks; call it before checking
        // results that such tasks produce.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the stand-ins logged under the tag, each "message". */
    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
