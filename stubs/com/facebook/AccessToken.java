/*
 * Stand-in for the Facebook SDK's access token: the current one, whose changes its trackers are
 * told of.
 */
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public class AccessToken {
    static final List<AccessTokenTracker> trackers = new ArrayList<>();
    private static AccessToken current;

    private final String token;
    private final long expires;

    public AccessToken(String token, long expires) {
        this.token = token;
        this.expires = expires;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    /**
     * The Facebook SDK stores the token and broadcasts the change; here each tracker is called
     * directly.
     */
    public static void setCurrentAccessToken(AccessToken accessToken) {
        AccessToken old = current;
        current = accessToken;
        for (AccessTokenTracker tracker : new ArrayList<>(trackers)) {
            tracker.onCurrentAccessTokenChanged(old, accessToken);
        }
    }

    public String getToken() {
        return token;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expires;
    }
}
