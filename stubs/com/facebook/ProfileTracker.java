/*
 * Stand-in for the Facebook SDK's profile tracker: it tracks from its creation on.
 */
package com.facebook;

public abstract class ProfileTracker {
    protected ProfileTracker() {
        Profile.trackers.add(this);
    }

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);
}
