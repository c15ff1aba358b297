/*
 * A static entry point for the host app that ties activity lifecycle calls and ad requests to the
 * rest of the SDK. onCreate does one-time setup: install referrer tracking, restoring the push
 * preference, reading the notification-click flag, task data, detecting the data module and
 * registering a package receiver. It also forwards every call to the icon manager. onResume checks
 * tasks and reports a push click once for each distinct push timestamp. Most availability checks
 * first ask adCtrl, which blocks an ad type when there is no network, when AppStart is delaying,
 * or when ConditionUtils rules say so. All state is static and shared across the process, and
 * AppStart.cache must exist.
 */
package com.torronex.adboost;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.common.utils.DLog;
import com.common.utils.DeviceUtils;
import com.common.utils.MiscUtils;
import com.torronex.adboost.listener.ExitListener;
import com.torronex.adboost.listener.IconClickListener;
import com.torronex.adboost.model.AdConfig;
import com.torronex.adboost.model.DataAdapter;
import com.torronex.adboost.model.NativeAdData;
import com.torronex.adboost.model.SelfAdData;
import com.torronex.adboost.receiver.PackageReceiver;
import com.torronex.adboost.utils.EventUtils;
import com.torronex.adboost.utils.TaskUtils;
import com.torronex.data.DataAgent;
import com.torronex.plugin.AppStart;
import com.torronex.plugin.TaskActiveListener;
import com.torronex.utils.ConditionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelfAgent {
    /**
     * Guards the one-time block in onCreate. It is set before the null-cache check, so that block
     * runs at most once per process.
     */
    private static boolean isInit;
    /**
     * The push_time of the last reported push click, so the same click is not reported again on
     * later resumes.
     */
    private static long push_time;
    /**
     * Held in a static field so the receiver registered in onCreate stays referenced for the life
     * of the process.
     */
    private static PackageReceiver packageReceiver;

    public static TaskActiveListener activeListener;

    private static void installReferrer(Context context){
        // The flag is stored only after a successful read and track, so a failed attempt is
        // retried on a later launch.
        if(AppStart.cache.getBoolean("install_referrer")){
            return;
        }
        InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(context).build();
        // The Play Install Referrer connection is asynchronous; the referrer is read only inside
        // this callback.
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        try {
                            String referrer = referrerClient.getInstallReferrer().getInstallReferrer();
                            HashMap<String,String>  infoMap = new HashMap <>();
                            // "utm_source=a&utm_medium=b" gives {utm_source: a, utm_medium: b}. A
                            // part that does not split into exactly two pieces is skipped, such as
                            // "x=1=2" (three pieces) or "flag" (one piece).
                            String[] ref = referrer.split("&");
                            for (int m = 0; m < ref.length; ++m) {
                                String[] keyValue = ref[m].split("=");
                                if (keyValue.length == 2) {
                                    infoMap.put(keyValue[0], keyValue[1]);
                                }
                            }
                            // fall back to a URL-encoded referrer
                            if(infoMap.size() == 0) {
                                // For example, "utm_source%3Da%26utm_medium%3Db" gives the same
                                // map as the plain form. Only the upper-case escapes are matched.
                                ref = referrer.split("%26");
                                for (int m = 0; m < ref.length; ++m) {
                                    String[] keyValue = ref[m].split("%3D");
                                    if (keyValue.length == 2) {
                                        infoMap.put(keyValue[0], keyValue[1]);
                                    }
                                }
                            }
                            // A key missing from the referrer is passed as null.
                            DataAgent.trackGoogleEvent(infoMap.get("utm_source"),
                                    infoMap.get("utm_medium"),infoMap.get("utm_term"),
                                    infoMap.get("utm_content"),infoMap.get("utm_campaign"));
                            AppStart.cache.putBoolean("install_referrer",true);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        break;
                }
                // The connection is ended for every response code, including the ones for which
                // nothing is recorded.
                referrerClient.endConnection();
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {

            }
        });
    }

    public static void onCreate(Activity activity){

        if(!isInit) {
            isInit = true;
            if(AppStart.cache == null){
                if(DLog.isDebug()) {
                    DLog.d("AppStart.cache is null -> return!");
                }
                return;
            }

            try {
                installReferrer(activity);
            }catch(Exception e){
                DLog.e(e);
            }

            // The launch time is stored in milliseconds.
            AppStart.cache.putLong("last_app_start_time", System.currentTimeMillis());
            int push_enable = AppStart.cache.getInt("app_push_enable");
            // setPushEnable stores 1 for enabled and 2 for disabled. Any value of 0 or less leaves
            // SelfConstant.pushEnable at its current value.
            if(push_enable>0){
                SelfConstant.pushEnable = push_enable ==1 ;
            }
            Intent intent = activity.getIntent();
            if(intent != null){
                // Reads the push_intent_click extra from the launching intent; it is false when
                // absent.
                SelfConstant.hasPushInterstitial = intent.getBooleanExtra("push_intent_click",false);
                DLog.d("from notify = "+SelfConstant.hasPushInterstitial);
            }
            TaskUtils.initTaskData();
            try{
                // This detects an optional data module by deriving a class name from this package.
                // For example, "com.torronex.adboost" becomes "com.torronex.data.DataAgent".
                if (MiscUtils.checkClass(SelfAgent.class.getPackage().getName().replace("adboost","data.DataAgent"))) {
                    SelfConstant.hasDataAgent = true;
                }
            }catch(Exception e){
                DLog.e(e);
            }
            // Registered with the application object rather than the activity, so it does not
            // depend on this activity's lifetime.
            packageReceiver = new PackageReceiver(AppStart.mApp);
            packageReceiver.register();
        }
        // Outside the one-time block, so the icon manager sees every activity's onCreate.
        IconManager.getInstance().onCreate(activity);
    }

    public static void initData(Context context){
        AdConfig.initFromJson();
    }


    public static void onResume(Activity activity){
        // Runs the task check with no listener on every resume.
        TaskUtils.checkTask(null);
        Intent intent = activity.getIntent();
        boolean isClick = false;
        long clickTime = 0;
        if(intent !=null) {
            isClick = intent.getBooleanExtra("push_intent_click", false);
            clickTime = intent.getLongExtra("push_time", 0);
            // A click is reported only when the flag is true, the time is nonzero, and the time
            // differs from the last one reported. For example, push_time 500 is reported once, and
            // resuming again with the same intent is ignored.
            if (isClick && clickTime != 0&&clickTime!= push_time) {
                DLog.d("pushEvent: 2222222222");
                EventUtils.eventPush(2);
                push_time = clickTime;
            }
        }
    }

    public static void onDestroy(Activity activity){
        IconManager.getInstance().onDestroy(activity);
    }

    public static void setTaskActivedListener(TaskActiveListener listener){
        activeListener = listener;
    }

    public static void showOffer(int offerType){
        try {
            // hasOffer applies the adCtrl checks before the offer lookup.
            if (!hasOffer(offerType)) {
                DLog.d("task !hasOffer");
                return;
            }
            OfferAd.getInstance().show(offerType);
        }catch(Exception e){
            DLog.e("showOffer error",e);
        }
    }

    public static boolean hasOffer(){
        // Uses offer type 0.
        return hasOffer(0);
    }

    public static boolean hasOffer(int offerType){
        // A true result from adCtrl means blocked, so no offer is reported.
        if(adCtrl("offer",null)) {
            return false;
        }
        return OfferAd.getInstance().hasOffer(offerType);
    }


    public static void showMore(){
        try {
            if (!hasMore()) {
                return;
            }
            MoreAd.getInstance().show();
        }catch(Exception e){
            DLog.e("showMore error",e);
        }
    }

    public static boolean hasMore(){
        // Unlike the other checks, this one does not go through adCtrl.
        return MoreAd.getInstance().hasMore();
    }


    public static void showPush(Context context){
        try {
            if (!hasPush()) {
                return;
            }
            // Shows only the optional push through showOptPush, not PushAd.showPush.
            PushAd.getInstance().showOptPush(context);
        }catch(Exception e){
            DLog.e("showPush error",e);
        }
    }


    private static boolean hasPush(){
        if(adCtrl("push",null)) {
            return false;
        }
        return DataAdapter.hasAdDataByType("push");
    }

    public static boolean hasFollowTask(){
        // Task checks share the "offer" control rules.
        if(adCtrl("offer",null)) {
            return false;
        }
        return DataAdapter.hasFollowTask();
    }

    public static boolean hasTask(String packageName){
        if(adCtrl("offer",null)) {
            return false;
        }
        return DataAdapter.hasTask(packageName);
    }


    public static void clickTask(String packageName,int type){
        DataAdapter.clickTask(packageName,type);
    }



    public static NativeAdData getNativeAdData(String unitId){
        // Returns null only when blocked. Otherwise it builds a new wrapper around whatever
        // "native" data DataAdapter returns next.
        if(adCtrl("native",unitId)) {
            return null;
        }
        SelfAdData adData = DataAdapter.getNextSelfAdData("native");
        NativeAdData nativeAdData = new NativeAdData();
        nativeAdData.setSelfAdData(adData,"native");

        return nativeAdData;
    }

    public static NativeAdData getNativeAdData(){
        return getNativeAdData(null);
    }


    public static List<NativeAdData> getSelfNativeAdData(String unitId, int count){
        // adCtrl gets no unit id here, though DataAdapter does. A blocked call returns null, while
        // no data gives an empty list.
        if(adCtrl("selfnative",null)) {
            return null;
        }
        List<SelfAdData> adDataList = DataAdapter.getNextSelfNativeData(unitId,count);
        List<NativeAdData> nativeAdDataList = new ArrayList<>();
        if(adDataList!=null){
            for(SelfAdData adData : adDataList){
                NativeAdData nativeAdData = new NativeAdData();
                nativeAdData.setSelfAdData(adData,"selfnative");
                nativeAdDataList.add(nativeAdData);
            }
        }
        return nativeAdDataList;
    }


    /**
     * Checks run in order: network, then the AppStart delay, then configured conditions, and the
     * first one that blocks ends the method. unitId is used only for logging and the conditions.
     */
    private static boolean adCtrl(String adType,String unitId){
        if(!DeviceUtils.isNetworkAvailable(AppStart.mApp)){
            DLog.d(adType+" page="+unitId+" net connection is disabled");
            return true;
        }
        if(AppStart.getInstance().isDelay()){
            return true;
        }
        if(ConditionUtils.adCtrl(adType,unitId,null)){
            return true;
        }
        return false;
    }

    public static void setOfferNotShowCoins(){
        SelfConstant.showCoins = false;
    }

    public static float getCoinCurrency(){
        return SelfConstant.exchange;
    }

    public static void setCoinCurrency(float exchange){
        SelfConstant.exchange = exchange;
    }


    public static void setPushEnable(boolean isEnable){
        SelfConstant.pushEnable = isEnable;
        // Stored as 1 or 2 so that onCreate's greater-than-zero check can restore either choice.
        AppStart.cache.putInt("app_push_enable" ,isEnable ?1:2);
    }


    public static void setCoinUnit(String CoinUnit){
        SelfConstant.currencyUnit = CoinUnit;
    }

    public static String getOnlineParam(String key){
        return AdConfig.getInstance().getAppParams(key);
    }

    public static boolean getCheckCtrl(){
        return getCheckCtrl("check_ctrl");
    }

    public static boolean getCheckCtrl(String key){
        return ConditionUtils.checkCtrl(key);
    }

    public static boolean getCheckResult(){
        return ConditionUtils.conditionResult();
    }

    public static void exeActiveTaskReward(TaskActiveListener activeTaskListener){
        TaskUtils.checkTask(activeTaskListener);
    }

    public static void exeActiveTaskReward(){
        TaskUtils.checkTask(null);
    }


    public static void hideIcon(Activity activity){
        // IconManager work runs on the UI thread, and its exceptions are logged inside the
        // runnable.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    IconManager.getInstance().hideIcon();
                }catch(Exception e){
                    DLog.e("hideIcon error",e);
                }
            }
        });

    }

    public static void showIcon(Activity activity,int x, int y, int x_max, int y_max, IconClickListener listener){
        try {
            // hasIcon is checked on the caller's thread before posting. Exceptions inside the
            // posted runnable are not caught by this try.
            if(!hasIcon()){
                return ;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    IconManager.getInstance().showIcon(activity,x,y,x_max,y_max,listener);
                }
            });

        }catch(Exception e){
            DLog.e("showIcon error",e);
        }
    }

    public static boolean hasIcon(){
        return IconManager.getInstance().hasIcon();
    }

    public static void iconClick(){
        try{
            IconAdView.adClick();
        }catch(Exception e){
            DLog.e("iconClick error",e);
        }
    }

    public static void showExit(Activity activity,ExitListener listener){
        DLog.d("hasShowExit="+ExitAd.getInstance().hasShowExit);
        // After the exit ad has been shown, later calls return without calling the listener.
        if(ExitAd.getInstance().hasShowExit){
            return ;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // When the activity is finishing, the listener's onExit is called directly so
                    // the caller can still finish without the ad.
                    if(activity == null || activity.isFinishing()){
                        if(listener!=null){
                            listener.onExit();
                        }
                        return;
                    }
                    ExitAd.getInstance().setAdListener(listener);
                    ExitAd.getInstance().show();
                }catch(Exception e){
                    DLog.e("showExit error",e);
                }
            }
        });
    }

}
