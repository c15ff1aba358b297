/*
 * Initializes the AppLovin SDK, applying the child-privacy setting before it and recording success
 * in a static flag that the banner checks before each load.
 */
package com.torronex.nads.ad.applovin;

import android.text.TextUtils;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.common.utils.AppUtils;
import com.common.utils.DLog;
import com.torronex.ads.model.AdBase;
import com.torronex.nads.AdManager;
import com.torronex.plugin.AppStart;
import com.torronex.plugin.Constant;

public class ApplovinSDK {
    /**
     * Set true only after initializeSdk returns with a non-empty key; otherwise it stays false, so
     * callers try again.
     */
    public static boolean ApplovinSDKInitialized = false;

    public static void initAd() {
        try {
            String sdk_key = AppUtils.getMetaDataInApp(AppStart.mApp, "applovin.sdk.key");
            // A value below 16 marks the user as age-restricted: 15 gives true, 16 gives false.
            // The setting is applied on every call, before any initialization.
            if (Constant.agreeChildren < 16) {
                AppLovinPrivacySettings.setIsAgeRestrictedUser(true, AppStart.mApp.getApplicationContext());
            } else {
                AppLovinPrivacySettings.setIsAgeRestrictedUser(false, AppStart.mApp.getApplicationContext());
            }

            if (DLog.isDebug()) {
                DLog.d("AppLovinSDK", "initAd", "applovin", null, null, "sdk_key = " + sdk_key);
            }
            // The key is only checked for presence here; it is not passed to initializeSdk.
            if (!TextUtils.isEmpty(sdk_key)) {
                if (DLog.isDebug()) {
                    DLog.d("AppLovinSDK", "initAd", "applovin", null, null, "init ad");
                }
                AppLovinSdk.initializeSdk(AppStart.mApp);
                ApplovinSDKInitialized = true;
            }
        } catch (Exception e) {
            // Any exception is reported as an ad error under an AdBase built from "applovin" and
            // "sdk_key" instead of being thrown to the caller.
            AdManager.getInstance().adsListener.onAdError(new AdBase("applovin", "sdk_key"), "applovin sdk not found,if not use applovin, please ignore!", e);
        }
    }
}
