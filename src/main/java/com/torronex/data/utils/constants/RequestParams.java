/*
 * Fills an analytics Log with app, network and device fields taken from three cached info objects
 * built from AppStart.mApp. initParams creates all three up front, and each set method also
 * creates its object lazily if it is still null. Before writing, the set methods refresh their
 * source with update or updateRemote. When GDPR.disagreePolicy() is true, the user, operator, IP
 * and gid identifiers are left out. The three set methods are synchronized on the class, so
 * concurrent callers never refresh and read a cached object at the same time.
 */
package com.torronex.data.utils.constants;

import com.aliyun.sls.android.sdk.model.Log;
import com.common.utils.DLog;
import com.torronex.data.analysis.PlatformManager;
import com.torronex.data.modle.ApkInfo;
import com.torronex.data.modle.DeviceInfo;
import com.torronex.data.modle.SIMNetInfo;
import com.torronex.data.utils.GDPR;
import com.torronex.plugin.AppStart;
import com.torronex.plugin.Constant;
import com.torronex.utils.CommonUtils;

public class RequestParams {

    private static SIMNetInfo simNetInfo;
    private static ApkInfo apkInfo;
    private static DeviceInfo deviceInfo;

    /**
     * Creates all three cached objects, which replaces any that already exist, after asking
     * CommonUtils for the Play ad id.
     */
    public static void initParams() {
        CommonUtils.getPlayAdId(AppStart.mApp);
        deviceInfo  = new DeviceInfo(AppStart.mApp);
        apkInfo     = new ApkInfo(AppStart.mApp);
        simNetInfo  = new SIMNetInfo(AppStart.mApp);
    }

    /**
     * Any exception is caught and logged, so the Log keeps whatever keys were written before the
     * failure.
     */
    public static synchronized void setAppInfo(Log event_params) {
        if(event_params == null) event_params = new Log();
        try {
            if(apkInfo == null) apkInfo = new ApkInfo(AppStart.mApp);
            event_params.PutContent("_app_name", apkInfo.app_name);
            event_params.PutContent("_app_pkg", apkInfo.app_pkg);
            event_params.PutContent("_appkey", apkInfo.appkey);
            event_params.PutContent("_appv", apkInfo.appv);
            event_params.PutContent("_sdkv", apkInfo.sdkv);
            event_params.PutContent("_ver", apkInfo.ver);

            // The six keys above are written from values read before this refresh, while _pid,
            // _pubid and _uid are read only after updateRemote() has run.
            apkInfo.updateRemote();
            event_params.PutContent("_pid", apkInfo.pid);
            event_params.PutContent("_pubid", apkInfo.pubid);
            // _uid is skipped whenever disagreePolicy() is true.
            if(!GDPR.disagreePolicy()) event_params.PutContent("_uid", apkInfo.uid);
        } catch (Exception e) {
            DLog.e("Statistics RequestParams getAppInfo error", e);
        }
    }

    public static synchronized void setSIMNetInfo(Log event_params) {
        if(event_params == null) event_params = new Log();
        try {
            if(simNetInfo == null)  simNetInfo = new SIMNetInfo(AppStart.mApp);
            // _net_type is always written, but the operator, country codes and the three IP
            // addresses are added only when the policy is not declined.
            simNetInfo.update();
            event_params.PutContent("_net_type", simNetInfo.net_type);
            if(!GDPR.disagreePolicy()) {
                event_params.PutContent("_operator", simNetInfo.operator);
                event_params.PutContent("_pcode", simNetInfo.pcode);
                event_params.PutContent("_mcode", simNetInfo.mcode);
                event_params.PutContent("_cell_ip", simNetInfo.cell_ip);
                event_params.PutContent("_dev_ip", simNetInfo.dev_ip);
                event_params.PutContent("_wifi_ip", simNetInfo.wifi_ip);
            }
        }  catch (Exception e) {
            DLog.e("Statistics RequestParams getNetInfo error", e);
        }
    }

    public static synchronized void setDeviceInfo(Log event_params) {
        if(event_params == null) event_params = new Log();
        try {
            if(deviceInfo == null)  deviceInfo = new DeviceInfo(AppStart.mApp);
            deviceInfo.update();
            // Only _gid depends on the policy. _adjust_id and _fineboost_id come from
            // PlatformManager and Constant rather than deviceInfo.
            if(!GDPR.disagreePolicy()) event_params.PutContent("_gid",   deviceInfo.gid);
            event_params.PutContent("_reg",   deviceInfo.reg);
            event_params.PutContent("_lang",  deviceInfo.lang);
            event_params.PutContent("_osv",   deviceInfo.osv);
            event_params.PutContent("_tzone", deviceInfo.tzone);
            event_params.PutContent("_model", deviceInfo.model);
            event_params.PutContent("_tid",   deviceInfo.tid);
            event_params.PutContent("_user_agent",   deviceInfo.user_agent);
            event_params.PutContent("_resolution",   deviceInfo.resolution);
            event_params.PutContent("_adjust_id", PlatformManager.getAdjustAdId());
            event_params.PutContent("_fineboost_id", Constant.fineadboost_id);
        }  catch (Exception e) {
            DLog.e("Statistics RequestParams getDeviceInfo error", e);
        }
    }

    /**
     * This method is not synchronized and does no null checks or lazy creation. deviceInfo and
     * apkInfo must already exist, from initParams or an earlier set call, and event_params must be
     * non-null. It returns the same Log it was given.
     */
    public static Log setAdEffectParams(Log event_params) {
        event_params.PutContent("_reg",   deviceInfo.reg);
        event_params.PutContent("_app_name", apkInfo.app_name);
        event_params.PutContent("_appv", apkInfo.appv);
        event_params.PutContent("_appkey", apkInfo.appkey);
        event_params.PutContent("_sdkv", apkInfo.sdkv);
        return event_params;
    }

    /**
     * Refreshes all three cached objects without writing anything, creating any that are missing.
     * Unlike the set methods, it does not hold the class lock.
     */
    public static void updateParams() {
        if(simNetInfo == null)  simNetInfo = new SIMNetInfo(AppStart.mApp);
        simNetInfo.update();
        if(apkInfo == null) apkInfo = new ApkInfo(AppStart.mApp);
        apkInfo.updateRemote();
        if(deviceInfo == null)  deviceInfo = new DeviceInfo(AppStart.mApp);
        deviceInfo.update();

    }
}
