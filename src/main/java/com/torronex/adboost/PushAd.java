/*
 * Decides which push notifications to show and when to refresh the push configuration. Offline,
 * showPush only tries the regular push and stops. Online, it shows the regular push, then the
 * optional push unless a mutex rule blocks it, and then refreshes the configuration if the cached
 * copy is old or loading is not complete. The refresh callback parses the cached app config again
 * and reloads campaign and push data.
 */
package com.torronex.adboost;

import android.content.Context;
import android.text.TextUtils;

import com.common.utils.DLog;
import com.common.utils.DeviceUtils;
import com.torronex.adboost.model.Campaign;
import com.torronex.adboost.model.OptionPush;
import com.torronex.adboost.model.Push;
import com.torronex.plugin.AppStart;
import com.torronex.plugin.BaseAgent;
import com.torronex.plugin.Constant;
import com.torronex.plugin.InfoUpdateCallback;

import org.json.JSONObject;

public class PushAd {


    private static class SingletonHolder {
        private static final PushAd instance = new PushAd();
    }

    private PushAd() {
    }

    public static PushAd getInstance() {
        return SingletonHolder.instance;
    }


    public void showOptPush(Context context){
        OptionPush.getInstance().show(context);
    }


    public void showPush(Context context){
        if(!DeviceUtils.isNetworkAvailable(AppStart.mApp)){
            // Without a network only data that is already loaded is used, and no configuration
            // refresh is tried.
            pushAction(context);
            return;
        }
        // The age is in seconds, measured against the stored "update_data_time". For example, if
        // now is 1000000 and the stored value is 996400, diff is 3600, and the refresh below runs
        // when Constant.pushUpdateTime is 3600 or less.
        long diff = System.currentTimeMillis()/1000 - AppStart.cache.getLong("update_data_time");
        DLog.d("update time diff = " +diff);
        DLog.d("update push time = "+Constant.pushUpdateTime);

        // The regular push goes first because its result decides whether the optional push may
        // follow.
        boolean hasPush = pushAction(context);
        // mutually exclusive with a regular push that was just shown
        if(OptionPush.getInstance().hasMutex() && hasPush){
        }else if(OptionPush.getInstance().hasOptPush()){
            // Reached when no mutex is set, or when the mutex is set but no regular push was
            // shown, provided an optional push is available.
            OptionPush.getInstance().show(context);
        }

        //update config
        if(diff>=Constant.pushUpdateTime||!Constant.isLoadComplete){
            BaseAgent.updateInfo(new InfoUpdateCallback() {
                @Override
                public void onCall() {
                    try {
                        String last_config = AppStart.cache.getString("last_app_cfg");
                        // With no cached config the callback ends without touching campaign or
                        // push data.
                        if (TextUtils.isEmpty(last_config)) {
                            return;
                        }
                        JSONObject jsonObject = new JSONObject(last_config);
                        // This runs only after the cached text parses as JSON; a parse failure
                        // throws, gets logged, and skips both reloads.
                        Campaign.initFromJson();
                        JSONObject cfg = jsonObject.optJSONObject("cfg");
                        if (cfg != null) {
                            // Only the "push" string from the "cfg" object is passed on; optString
                            // returns an empty string when that key is absent.
                            Push.getInstance().loadPush(cfg.optString("push"));
                        }
                    } catch (Exception e) {
                        DLog.e(e);
                    }

                }
            });
        }
    }


    /**
     * Shows the regular push when one is available and returns whether it was, for the mutex check
     * in showPush.
     */
    private boolean pushAction(Context context){
        boolean hasPush = Push.getInstance().hasPush();
        if(hasPush) {
            Push.showPush(context);
        }
        return hasPush;
    }

}
