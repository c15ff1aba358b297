/*
 * Starts the Tapjoy SDK after passing it the user's consent and GDPR status, and once the
 * connection succeeds asks the ad manager to cache each ad list's Tapjoy entry that already has a
 * created adapter. The static initialized flag makes initAd a one-shot that the adapters' loadAd
 * methods can call freely; it is set back to false whenever setup stops early or fails, so a later
 * call can try again.
 */
package com.torronex.nads.ad.tapjoy;

import android.text.TextUtils;

import com.torronex.nads.AdManager;
import com.torronex.nads.model.AdsData;
import com.torronex.nads.service.AdConfigService;
import com.torronex.plugin.BaseAgent;
import com.torronex.plugin.Constant;
import com.torronex.utils.DLog;
import com.tapjoy.TJConnectListener;
import com.tapjoy.Tapjoy;

import java.util.ArrayList;
import java.util.Hashtable;

public class TapjoySDK {

    /**
     * Set before any work so calls made while a connect is pending return at once; reset on a
     * missing app key, a connect failure or an exception.
     */
    protected static boolean initialized;

    public static void initAd() {
        if (initialized) return;
        initialized = true;
        String consent = "";
        // Policy not agreed, or agreed without GDPR confirmation, gives consent "0" and GDPR
        // false; only agreed plus confirmed gives "1" and GDPR true.
        boolean gdpr = true;
        try {
            if (!Constant.agreePolicy) {
                consent = "0";
                gdpr = false;
            } else {
                if (Constant.confirm_gdpr) {
                    consent = "1";
                } else {
                    consent = "0";
                    gdpr = false;
                }
            }
            Tapjoy.setUserConsent(consent);
            Tapjoy.subjectToGDPR(gdpr);
            // Consent is already set before this check, but with no app key there is nothing to
            // connect with, so the flag is reset and a later call can retry once a key exists.
            if (TextUtils.isEmpty(AdConfigService.getInstance().tapjoyAppKey)) {
                if (DLog.isDebug()) {
                    DLog.d("NGAds_TapjoySDK tapjoyAppKey is null!");
                }
                initialized = false;
                return;
            }

            // An existing connection leaves initialized true and skips both connect and caching.
            if (Tapjoy.isConnected()) {
                return;
            }
            // SDK logging follows the debug switch and is passed as the string "true" or "false".
            Hashtable<String, Object> connectFlags = new Hashtable<String, Object>();
            if (DLog.isDebug()) {
                connectFlags.put("TJC_OPTION_ENABLE_LOGGING", "true");
            } else {
                connectFlags.put("TJC_OPTION_ENABLE_LOGGING", "false");
            }
            Tapjoy.connect(BaseAgent.currentActivity, AdConfigService.getInstance().tapjoyAppKey, connectFlags, new TJConnectListener() {
                @Override
                public void onConnectSuccess() {
                    if (DLog.isDebug()) {
                        DLog.d("NGAds_TapjoySDK onConnectSuccess --");
                    }
                    // Caching runs only after a successful connect, because the adapters fail
                    // their loads while Tapjoy is not connected.
                    cacheTapjoyAds();
                }

                @Override
                public void onConnectFailure() {
                    if (DLog.isDebug()) {
                        DLog.d("NGAds_TapjoySDK onConnectFailure --");
                    }
                    // Resetting here lets the next adapter load start a new connect attempt.
                    initialized = false;
                }
            });
            if (DLog.isDebug()) {
                DLog.d("NGAds_TapjoySDK start init");
            }
        } catch (Exception e) {
            DLog.e(e);
            initialized = false;
        }

    }

    /**
     * For each ad data list it scans entries in order, and the first one named "tapjoy" with a
     * created adapter triggers one cache call for its type and ends that list's scan; three lists
     * of which two hold such an entry give two cache calls.
     */
    private static void cacheTapjoyAds() {
        if (AdConfigService.getInstance().allAdDatas != null) {
            int specialsSize = AdConfigService.getInstance().allAdDatas.size();
            if (specialsSize > 0) {

                for (int i = 0; i < specialsSize; i++) {
                    ArrayList<AdsData> datas = AdConfigService.getInstance().allAdDatas.valueAt(i);
                    if (datas != null) {


                        int datasSize = datas.size();
                        if (datasSize > 0) {
                            for (int j = 0; j < datasSize; j++) {
                                AdsData adsData = datas.get(j);
                                if ("tapjoy".equals(adsData.name)&& AdManager.getInstance().getCreatedAdAdapter(adsData) != null) {
                                    AdManager.getInstance().cache(adsData.type, "tapjoy");
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }

    }
}
