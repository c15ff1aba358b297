/*
 * Performs one-time initialisation of TTAdSdk for the TouTiao adapters and parses their ad ids.
 * initAd builds the config from the app id in AdConfigService, the package name and a COPPA level,
 * then sets isInitTT, which both adapters check before loading. parseCodeId extracts the slot code
 * id from an "_"-separated adId.
 */
package com.torronex.nads.ad.toutiao;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.torronex.nads.service.AdConfigService;
import com.torronex.plugin.AppStart;
import com.torronex.plugin.Constant;

public class TouTiaoSDK {

    public static boolean isInitTT = false;

    /**
     * Stays 0 unless Constant.agreeChildren is below 16, in which case 1 is passed to coppa; e.g.
     * agreeChildren 12 gives 1, 18 gives 0.
     */
    private static int coppaLevel;

    public static void initAd() {
        if (isInitTT) return;
        //穿山甲COPPA开关
        if (Constant.agreeChildren < 16) {
            coppaLevel = 1; //未成年人
        }

        String appName = getAppName(AppStart.mApp);
        TTAdSdk.init(AppStart.mApp, new TTAdConfig.Builder()
                .appId(AdConfigService.getInstance().touTiaoAppId)
                .appName(appName)
                .allowShowPageWhenScreenLock(true)
                .supportMultiProcess(false)
                .coppa(coppaLevel)
                .build());

        // Set only after TTAdSdk.init returns, so an exception from init leaves it false and the
        // next load calls initAd again.
        isInitTT = true;
    }

    protected static String parseCodeId(String adId) {
        String codeId = null;
        if (!TextUtils.isEmpty(adId)) {
            String[] temp = adId.split("_");
            if (temp.length >= 2) {
                codeId = temp[1];
            }
        }
        return codeId;
    }

    /**
     * Returns the package name read from ApplicationInfo, which initAd passes as appName; if the
     * lookup throws, the stack trace is printed and null is returned.
     */
    private static String getAppName(Context context) {
        String appName = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
                    context.getPackageName(), 0);
            appName = applicationInfo.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appName;
    }
}
