/*
 * Checks Facebook sign-in through LongAdSDK after InitSDK. Login tells the game and makes the
 * user's id and name available. Logout marks the user as signed out and empties the login token
 * store. Activity results reach Facebook's callback manager.
 */
package com.evdavia.blast.cubecrush.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;

public class FacebookTest extends GameTest {
    @Test
    public void loginReachesTheGameAndLogoutForgetsTheToken() {
        LongAdSDK.InitSDK();
        assertEquals(0, LongAdSDK.HasLoginFacebook());
        LongAdSDK.FacebookLogin();
        assertTrue(UnityPlayer.messages.contains("GameInterface.UserLogInSuccess "));
        assertEquals(1, LongAdSDK.HasLoginFacebook());
        assertEquals("100000000000001|Stand-in User", LongAdSDK.GetSelfFacebookInfo());

        SharedPreferences tokens = activity.getSharedPreferences(
                "com.facebook.login.AuthorizationClient.WebViewAuthHandler.TOKEN_STORE_KEY", Activity.MODE_PRIVATE);
        // A token is written first, so that FacebookLogOut removing it can be seen; commit()
        // writes it at once.
        tokens.edit().putString("TOKEN", "t").commit();
        LongAdSDK.FacebookLogOut();
        assertEquals(0, LongAdSDK.HasLoginFacebook());
        assertFalse(tokens.contains("TOKEN"));
    }

    @Test
    public void activityResultGoesToTheCallbackManager() {
        LongAdSDK.InitSDK();
        // The request code and RESULT_OK, which is -1, are expected unchanged in the logged call.
        activity.onActivityResult(64206, Activity.RESULT_OK, null);
        assertTrue(logs("Facebook").contains("onActivityResult 64206 -1"));
    }
}
