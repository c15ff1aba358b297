/*
 * Stand-in for the Facebook SDK's access token tracker: it tracks from its creation on.
 */
package com.facebook;

public abstract class AccessTokenTracker {
    protected AccessTokenTracker() {
        AccessToken.trackers.add(this);
    }

    protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken,
                                                        AccessToken currentAccessToken);
}
