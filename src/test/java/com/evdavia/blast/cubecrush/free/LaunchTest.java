/*
 * Checks a plain launch. LongAdSDK reports the package, version and activity, the UnityPlayer is
 * the first content view and is the activity's mUnityPlayer, and billing queries the product list.
 * Pause and resume are passed on to Unity.
 */
package com.evdavia.blast.cubecrush.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;

public class LaunchTest extends GameTest {
    @Test
    public void launchesWithUnityPlayerAsContentAndBillingSetUp() {
        assertEquals("com.evdavia.blast.cubecrush.free", LongAdSDK.GetPackageName());
        assertEquals(10305090, LongAdSDK.GetAppVersionCode());
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertSame(activity.mUnityPlayer, content.getChildAt(0));
        assertSame(activity, LongAdSDK.GetActivity());
        assertTrue(logs("Billing").contains("query inapp 69 SKUs"));

        // Each lifecycle step is checked only against the latest Unity log line.
        controller.pause();
        assertEquals("pause", last(logs("Unity")));
        controller.resume();
        assertEquals("resume", last(logs("Unity")));
    }

    private static String last(java.util.List<String> list) {
        return list.get(list.size() - 1);
    }
}
