/*
 * Stand-in for the publisher SDK's callback: its information is ready.
 */
package com.fineboost.core.plugin;

public interface InfoUpdateCallback {
    void onCall();
}
