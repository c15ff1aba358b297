/*
 * Stand-in for the Unity engine's player view (com.unity3d.player.UnityPlayer). The engine is not
 * rebuilt: this is a plain FrameLayout that takes the activity's lifecycle calls and keeps every
 * UnitySendMessage, so that the start prints it and tests read it.
 */
package com.unity3d.player;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    private static final String TAG = "Unity";

    /** Each message to the game as "object.method arg", oldest first. */
    public static final List<String> messages = new ArrayList<>();

    private final IUnityPlayerLifecycleEvents lifecycleEvents;

    public UnityPlayer(Context context, IUnityPlayerLifecycleEvents lifecycleEvents) {
        super(context);
        this.lifecycleEvents = lifecycleEvents;
        setFocusable(true);
    }

    public static void UnitySendMessage(String gameObject, String method, String arg) {
        String message = gameObject + "." + method + " " + arg;
        synchronized (messages) {
            messages.add(message);
        }
        Log.i(TAG, "UnitySendMessage " + message);
    }

    public void pause() {
        Log.i(TAG, "pause");
    }

    public void resume() {
        Log.i(TAG, "resume");
    }

    public void destroy() {
        Log.i(TAG, "destroy");
        lifecycleEvents.onUnityPlayerQuitted();
    }

    public void newIntent(Intent intent) {
        Log.i(TAG, "newIntent " + intent);
    }

    public void lowMemory() {
        Log.i(TAG, "lowMemory");
    }

    public void configurationChanged(Configuration newConfig) {
        Log.i(TAG, "configurationChanged " + newConfig);
    }

    public void windowFocusChanged(boolean hasFocus) {
        Log.i(TAG, "windowFocusChanged " + hasFocus);
    }

    public boolean injectEvent(InputEvent event) {
        // Always false here; Unity's player passes the event to the engine.
        return false;
    }
}
