/*
 * Stand-in for the Facebook SDK's login manager. The sign-in service is not rebuilt: a login
 * signs in a stand-in user, as the service does once the user agrees, for 60 days; a logout
 * clears the token and the profile.
 */
package com.facebook.login;

import android.app.Activity;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.Profile;

import java.util.Collection;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Log.i("Facebook", "logInWithReadPermissions " + permissions);
        AccessToken.setCurrentAccessToken(new AccessToken(UUID.randomUUID().toString(),
                System.currentTimeMillis() + TimeUnit.DAYS.toMillis(60)));
        Profile.setCurrentProfile(new Profile("100000000000001", "Stand-in User"));
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
