/*
 * A static facade in which every method forwards to FirebaseSdkAgent, so callers use only this
 * package's types. Its listener interfaces extend the data-layer callback types, which lets them
 * pass straight through to the SDK calls. getCurrentUser is the only method with logic of its own:
 * it copies the SDK user into a FireUser. Google and Facebook sign-in happen in two steps:
 * signInWith* starts the flow, and the Activity's onActivityResult values must then be handed to
 * the matching *OnActivityResult method.
 */
package com.torronex.firebase;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.torronex.data.firebase.FirebaseSdkAgent;
import com.torronex.data.modle.CurrentUser;

import java.util.Map;

public class FirebaseAgent {


    /**
     * Returns null when the SDK reports no signed-in user. Otherwise it builds a new FireUser
     * holding only uid, displayName, email and phoneNumber.
     */
    public static FireUser getCurrentUser() {
        CurrentUser currentUser =  FirebaseSdkAgent.getCurrentUser();
        if(currentUser == null) return null;
        FireUser fireUser = new FireUser();
        fireUser.uid            = currentUser.uid;
        fireUser.displayName    = currentUser.displayName;
        fireUser.email          = currentUser.email;
        fireUser.phoneNumber    = currentUser.phoneNumber;
        return fireUser;
    }

    public static void signOut() {
       FirebaseSdkAgent.signOut();
    }

    public static void createUserWithEmailAndPassword(
            @NonNull String email
            , @NonNull String password
            , @NonNull final SignListener signCallBack) {
        FirebaseSdkAgent.createUserWithEmailAndPassword(email, password, signCallBack);
    }

    public static void signInWithEmailAndPassword(
            @NonNull String email
            , @NonNull String password
            , @NonNull SignListener signCallBack) {
        FirebaseSdkAgent.signInWithEmailAndPassword(email, password, signCallBack);
    }

    /**
     * Passes back FirebaseSdkAgent's boolean unchanged, while the listener receives the later save
     * outcome.
     */
    public static boolean writeCurrentUserConfigs(@NonNull Object object
            , @NonNull RDBSaveListener listener) {
        return FirebaseSdkAgent.writeCurrentUserConfigs(object, listener);
    }

    /**
     * Passing mTClass selects the SDK overload that takes a target class. The overload without it
     * leaves the result type to the SDK.
     */
    public static <T> void getCurrentUserConfigs(
            @NonNull Class<T> mTClass
            , @NonNull RDBQueryListener listener) {
        FirebaseSdkAgent.getCurrentUserConfigs(mTClass, listener);
    }

    public static void getCurrentUserConfigs(@NonNull RDBQueryListener listener) {
        FirebaseSdkAgent.getCurrentUserConfigs(listener);
    }

    /**
     * Writes object under path and key, returning the SDK's boolean directly.
     */
    public static boolean writeDBConfigs(
            @NonNull String path
            , @NonNull String key
            , @NonNull Object object
            , @NonNull RDBSaveListener saveCallBack) {
       return FirebaseSdkAgent.writeConfigs(path, key, object, saveCallBack);
    }

    public static <T> void getDBConfigs(
            @NonNull String path
            , @NonNull String key
            , @NonNull Class<T> mClass
            , @NonNull RDBQueryListener listener) {
        FirebaseSdkAgent.getConfigs(path, key, mClass, listener);
    }

    public static void getDBConfigs(
            @NonNull String path
            , @NonNull String key
            , @NonNull RDBQueryListener listener) {
        FirebaseSdkAgent.getConfigs(path, key, listener);
    }

    /**
     * Only starts the sign-in, which completes after signInWithGoogleOnActivityResult receives the
     * Activity result.
     */
    public static void signInWithGoogle(@NonNull Activity activity
            , @NonNull SignListener signCallBack) {
        FirebaseSdkAgent.signInWithGoogle(activity, signCallBack);
    }

    public static void signInWithGoogleOnActivityResult(int requestCode, int resultCode, Intent data) {
        FirebaseSdkAgent.signInWithGoogleOnActivityResult(requestCode, resultCode, data);
    }


    /**
     * As with Google, the flow needs signInWithFacebookOnActivityResult to be called from
     * onActivityResult.
     */
    public static void signInWithFacebook(@NonNull Activity activity
            , @NonNull SignListener signCallBack) {
        FirebaseSdkAgent.signInWithFacebook(activity, signCallBack);
    }

    public static void signInWithFacebookOnActivityResult(int requestCode, int resultCode, Intent data) {
        FirebaseSdkAgent.signInWithFacebookOnActivityResult(requestCode, resultCode, data);
    }

    /**
     * Takes a map of default remote config values and returns the SDK's boolean result.
     */
    public static boolean initRemoteCofigs(@NonNull Map<String, Object> defaultUpdateCofigs) {
        return FirebaseSdkAgent.initRemoteCofigs(defaultUpdateCofigs);
    }

    public static void getRemoteCofigs(@NonNull RemoteConfigCallBack callBack) {
        FirebaseSdkAgent.getRemoteCofigs(callBack);
    }
}
