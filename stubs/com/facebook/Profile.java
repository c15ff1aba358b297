/*
 * Stand-in for the Facebook SDK's profile of the signed-in user: the current one, whose changes
 * its trackers are told of.
 */
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public class Profile {
    static final List<ProfileTracker> trackers = new ArrayList<>();
    private static Profile current;

    private final String id;
    private final String name;

    public Profile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    public static void setCurrentProfile(Profile profile) {
        Profile old = current;
        current = profile;
        // Told at once; the SDK tells by broadcast.
        for (ProfileTracker tracker : new ArrayList<>(trackers)) {
            tracker.onCurrentProfileChanged(old, profile);
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
