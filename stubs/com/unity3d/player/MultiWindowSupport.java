/*
 * Stand-in for the Unity engine's multi-window helper: the activity keeps running while
 * stopped only when it is shown in multi-window mode.
 */
package com.unity3d.player;

import android.app.Activity;

public class MultiWindowSupport {
    public static boolean getAllowResizableWindow(Activity activity) {
        return activity.isInMultiWindowMode();
    }
}
