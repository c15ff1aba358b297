/*
 * Connects Facebook login to the Unity game. Calls must follow this order: onCreate stores the
 * activity, onInit starts the SDK and creates the callback manager and trackers, and only after
 * that can login, logOut and onActivityResult work. A finished login shows up as a profile change,
 * which runs loginSuccess. That method caches the user id and name and sends UserLogInSuccess to
 * GameInterface. hasLogin checks the current session on demand and fills the same cached fields.
 */
package com.evdavia.blast.cubecrush.free;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;

public class FacebookUtils {
    private static FacebookUtils m_Instance = new FacebookUtils();
    /**
     * Static, so onCreate can set it before the singleton's onInit runs.
     */
    private static Activity m_Activity;
    private CallbackManager mCallbackManager;
    /**
     * Both stay empty until hasLogin or loginSuccess finds a current profile.
     */
    public String facebookId = "";
    public String facebookName = "";
    private AccessTokenTracker mAccessTokenTracker = null;
    public ProfileTracker mProfileTracker;

    public static FacebookUtils getInstance() {
        return m_Instance;
    }

    public static void onCreate(Activity activity) {
        m_Activity = activity;
    }

    public void onInit() {
        FacebookSdk.sdkInitialize(m_Activity);
        mCallbackManager = CallbackManager.Factory.create();
        mAccessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(
                    AccessToken oldAccessToken,
                    AccessToken currentAccessToken) {

            }
        };
        // Runs loginSuccess on any profile change, including a change to no profile. Unity is
        // notified only when a token and a profile both exist.
        mProfileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(
                    Profile oldProfile,
                    Profile currentProfile) {
                loginSuccess();
            }
        };
    }

    public boolean hasLogin() {// 判断是否在登陆状态
        Profile profile = Profile.getCurrentProfile();
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // A session counts only when the token exists, has not expired, and a profile is present.
        // loginSuccess does not check expiry.
        if ((accessToken != null && accessToken.isExpired() == false) & (profile != null)) {
            accessToken.getToken();
            facebookId = profile.getId();
            facebookName = profile.getName();
            return true;
        } else {
            return false;
        }
    }

    public void login() {// 登录管理器
        LoginManager.getInstance().logInWithReadPermissions(m_Activity, Arrays.asList("public_profile"));
    }


    private void loginSuccess(){ //获取个人信息
        Profile profile =Profile.getCurrentProfile();
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if((accessToken != null) & (profile != null)) {
            accessToken.getToken();
            facebookId = profile.getId();
            facebookName = profile.getName();
            UnityPlayer.UnitySendMessage("GameInterface", "UserLogInSuccess", "");
        }
    }

    public void logOut(){
        LoginManager.getInstance().logOut();
        // Besides the SDK logout, the "TOKEN" entry is removed from this preferences file, and
        // commit writes it synchronously.
        SharedPreferences.Editor mEditor = m_Activity.getSharedPreferences("com.facebook.login.AuthorizationClient.WebViewAuthHandler.TOKEN_STORE_KEY", Activity.MODE_PRIVATE).edit();
        mEditor.remove("TOKEN");
        mEditor.commit();
    }

    private void onGetPermissions() {
    }

    public void delAppRequests(String strEventID) {

    }

    public void getAppRequests() {

    }

    public void onInviteFriends(String strTitle, String strContent) {

    }

    public void onSendMessageToFriends(String strUserID, String strTitle, String strContent, String strData) {

    }

    public void onRequestFriends() {

    }

    /**
     * Must be forwarded from the activity's onActivityResult so the login result reaches the SDK.
     * mCallbackManager exists only after onInit.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {// 要在onActivityResult接受返回的时候回调
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

}
