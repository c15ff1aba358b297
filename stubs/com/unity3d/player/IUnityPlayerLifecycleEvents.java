/*
 * Stand-in for the Unity engine's lifecycle callback interface: what the player tells its
 * activity when it is unloaded or quits.
 */
package com.unity3d.player;

public interface IUnityPlayerLifecycleEvents {
    void onUnityPlayerUnloaded();

    void onUnityPlayerQuitted();
}
