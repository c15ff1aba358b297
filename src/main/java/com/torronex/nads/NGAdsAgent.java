/*
 * Static entry point that passes host lifecycle events and ad requests to AdManager and the
 * banner, gift and offer-wall managers, and stores configuration in static Constant fields.
 * onResume installs a HomeWatcher whose home-press listener sets pendingInterstitial; the next
 * onResume consumes that flag to show a "switchin" interstitial, onPause detaches the watcher, and
 * onCreate clears the flag. The five-argument showInterstitial coordinates a before call (startpos
 * 1) and an after call (startpos 2) through the shared gapShown flag. showAgePolicy either shows
 * the policy or runs the start-up chain that ends in initData and onCreate.
 */
package com.torronex.nads;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.applovin.sdk.AppLovinSdk;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.chartboost.sdk.Chartboost;
import com.common.utils.AppUtils;
import com.common.utils.DLog;
import com.inmobi.sdk.InMobiSdk;
import com.ironsource.mediationsdk.utils.IronSourceUtils;
import com.torronex.adboost.SelfAgent;
import com.torronex.ads.AdListener;
import com.torronex.ads.common.AdType;
import com.torronex.ads.common.Constant;
import com.torronex.nads.ad.AdAdapter;
import com.torronex.nads.ad.facebook.FacebookBanner;
import com.torronex.nads.ad.fbidding.FbiddingBanner;
import com.torronex.nads.ad.unity.UnityAdSdk;
import com.torronex.nads.listener.TimeCallBack;
import com.torronex.nads.manager.BannerManager;
import com.torronex.nads.manager.GiftManager;
import com.torronex.nads.manager.OfferWallManager;
import com.torronex.nads.model.AdDelay;
import com.torronex.nads.model.AdsData;
import com.torronex.nads.service.AdConfigService;
import com.torronex.nads.view.HomeWatcher;
import com.torronex.plugin.AppStart;
import com.torronex.plugin.BaseAgent;
import com.torronex.plugin.InfoUpdateCallback;
import com.torronex.utils.ConditionUtils;
import com.smaato.sdk.core.SmaatoSdk;

import java.util.ArrayList;

public class NGAdsAgent {
	/**
	 * Replaced on every onResume; onPause clears the listener and stops only the most recently
	 * created watcher.
	 */
	private static HomeWatcher homeWatcher;
	/**
	 * Set by the home-press listener, consumed by onResume and reset by onCreate.
	 */
	private static boolean pendingInterstitial;
	
	/**
	 * Errors from AdManager.initData are logged and swallowed, and in that case checkSdkVersions
	 * does not run.
	 */
	public static void initData(Context context){
		try {
			AdManager.getInstance().initData();

			checkSdkVersions();
		} catch (Exception e) {
			DLog.e(e);
		}
	}

	public static void onCreate(Activity activity) {
        AdManager.getInstance().onCreate(activity);
    	// Clearing here means a home press recorded before this onCreate cannot trigger a
    	// switch-in interstitial.
    	pendingInterstitial = false;
	}
	public static void onCreateViewAd(Activity activity){
		AdManager.getInstance().onCreateViewAd(activity);
	}

	public static void onResume(Activity activity) {
		try {
			AdManager.getInstance().onResume(activity);

			// A fresh watcher is created each time because onPause stopped the previous one and
			// removed its listener.
			homeWatcher = new HomeWatcher(activity);
			homeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
				@Override
				public void onHomePressed() {
					// True when onShowMap is null, empty, or has no entry under the interstitial
					// key, so a home press while an interstitial is listed as showing leaves the
					// flag false.
					pendingInterstitial = AdManager.getInstance().onShowMap == null ||  AdManager.getInstance().onShowMap.size() == 0 
							|| AdManager.getInstance().onShowMap.indexOfKey(AdType.TYPE_INTERSTITIAL_HASH) < 0;
				}

			});
			homeWatcher.startWatch();

			// Treated as no exit control when sAdBoostModule is null.
			boolean hasContrl = AdManager.getInstance().sAdBoostModule != null ? AdManager.getInstance().sAdBoostModule.hasShowExit() : false;

			// If this check fails, the flag is not consumed and stays set for a later resume.
			if (!hasContrl && Constant.homeShowInterstitial) {
				if (pendingInterstitial) {
					// Cleared before the adCtrl check, so a blocked attempt is not retried on the
					// next resume.
					pendingInterstitial = false;
					// A true result from ConditionUtils.adCtrl cancels the show.
					if (ConditionUtils.adCtrl("interstitial", "switchin", null)) return;
					if (DLog.isDebug())
						DLog.d("NGAdsAdsAgent", "onResume", null, "interstitial", "switchin", "interstitial page==>switch action==>show");
					// Uses the single-argument overload, which skips the before/after delay logic
					// below.
					showInterstitial("switchin");
				}
			}
		} catch (Exception e) {
			DLog.e("AdsAgent onResume error==>", e);
		}
	}
	
	public static void onPause(Activity activity) {
		AdManager.getInstance().onPause(activity);
		if (homeWatcher != null) {
			homeWatcher.setOnHomePressedListener(null);
			homeWatcher.stopWatch();
		}
	}
	
	public static void onStart(Activity activity) {
		AdManager.getInstance().onStart(activity);
	}
	
	public static void onStop(Activity activity) {
		AdManager.getInstance().onStop(activity);
	}
	
	public static void onDestroy(Activity activity) {
		AdManager.getInstance().onDestroy(activity);
	}
	
	/**
	 * 是否可以回退
	 */
	public static boolean canBackPressed() {
		return AdManager.getInstance().canBackPressed();
	}
	
	public static void exitGame(Context context) {
		AdManager.getInstance().exitGame();
	}
	
	/**
	 * The page argument is ignored; the answer comes only from BannerManager.hasBanner.
	 */
	public static boolean hasBanner(String page) {
		return BannerManager.getInstance().hasBanner();
	}
	
	public static void showBanner(Activity activity) {
		AdManager.getInstance().showBanner(activity);
	}
	
	public static void showBanner(Activity activity, int position) {
		AdManager.getInstance().showBanner(activity, position);
	}
	
	public static void hideBanner(Activity activity) {
		AdManager.getInstance().hideBanner();
	}

	public static boolean hasInterstitial(String page) {
		return AdManager.getInstance().hasInterstitial(page);
	}
	
	public static void showInterstitial(String page) {
		AdManager.getInstance().showInterstitial(page);
	}
	
	public static void hideInterstitial() {
		AdManager.getInstance().hideInterstitial();
	}
	
	/**
	 * Shared between a startpos 1 call and the startpos 2 call that follows it.
	 */
	private static boolean gapShown = false;
	/**
	 * Example: startpos 1 with hasBefore true sets gapShown and shows at once; the later startpos
	 * 2 call sees gapShown, resets it and returns, so one ad shows for the pair. If hasBefore is
	 * false, the startpos 1 call returns and startpos 2 shows after the delay. Any other startpos,
	 * or a null AdDelay, shows with no delay and leaves gapShown unchanged.
	 */
	public static void showInterstitial(boolean isGap , int startpos, int DEFAULT_AFTER_TIME, final String page, final int serviceDelayTime) {
		if (DLog.isDebug())
			DLog.d("NGAdsAgent", "showInterstitial", null, "interstitial", page, "intersitital isgap=" + isGap + ","
                    + "startpos=" + startpos + ",page=" + page);

		// With no ready adapter, a cache request is made and gapShown is left unchanged for the
		// following call.
		final AdAdapter adAdapter = AdManager.getInstance().getReadyAdAdapter("interstitial", page);
		
		if (adAdapter == null) {
			if (DLog.isDebug())
				DLog.d("NGAdsAgent_show interstitial_Before_After_adAdapter is null!! Try cache!");
			AdManager.getInstance().cache("interstitial", "no ad");
			return;
		}
		
		int delayTime = 0;
		final AdDelay adDelay = AdConfigService.getInstance().getAdDelay();
		if(adDelay != null) {
			if(startpos == 1){
				// When interstitialHasCtl is true, gapShown is still set, so the matching after
				// call is also skipped.
				if (AdManager.getInstance().interstitialHasCtl(page,isGap)) {
					gapShown = true;
					return;
				}
				// The adapter's ad name selects the rule, or "default" when the adapter has no ad
				// data.
				gapShown = adDelay.hasBefore(adAdapter.getAdData() != null ? adAdapter.getAdData().name : "default");
				if(!gapShown)
					return;
			}else if(startpos == 2){
				if(gapShown){
					gapShown = false;
					return;
				}
				gapShown = false;
				delayTime = adDelay.getDelayTime(adAdapter.getAdData() != null ? adAdapter.getAdData().name : "default");
				// -1 means no configured delay; for example, with DEFAULT_AFTER_TIME 3000 the show
				// is posted with a delay of 3000.
				if(delayTime == -1){
					delayTime = DEFAULT_AFTER_TIME;
				}
				if (DLog.isDebug())
					DLog.d("NGAdsAgent_showInterstitial_After_delayTime: " + delayTime);
			}
		}
		// The adapter chosen above is captured and shown later on BaseAgent.HANDLER; failures
		// inside run are logged, not rethrown.
		BaseAgent.HANDLER.postDelayed(new Runnable() {
			@Override
			public void run() {
                try {
					AdManager.getInstance().showBefAftInterstitial(adAdapter,page);
                } catch (Exception e) {
                    DLog.e("showInterstitial e", e);
                }
            }
		}, delayTime);
    }

	public static void showInterstitialGift(String page) {
		try {
			GiftManager.getInstance().showInterstitialGift(page);
		} catch (Exception e) {
			DLog.e("AdsAgent showInterstitial error! with adListener",e);
		}
	}
	
	/**
	 * When no gift is available, hasInterstitial and hasVideo are still called and their results
	 * discarded; the return value reflects only the gift check.
	 */
	public static boolean hasInterstitialGift(String page) {
		boolean hasInterstitialGift = GiftManager.getInstance().hasInterstitialGift(page);
		if(!hasInterstitialGift){
			hasInterstitial(page);
			hasVideo(page);
		}
		return hasInterstitialGift;
	}

	public static void hidePlayIconAd(Activity activity, String page){
		AdManager.getInstance().hidePlayIconAd(activity,page);
	}

	public static boolean hasPlayIcon(String page) {
		return AdManager.getInstance().hasPlayIcon(page);
	}

	public static void showPlayIcon(Activity activity, int posX, int posY, int width, int height, int place, int horizon, int vertical, String page) {
		AdManager.getInstance().showPlayIcon(activity,posX, posY, width, height,place,horizon,vertical,page);
	}

	public static boolean hasOfferVideo(String page) {
		return OfferWallManager.getInstance().hasOfferVideo(page);
	}
	
	public static void showOfferVideo(String page) {
		OfferWallManager.getInstance().showOfferVideo(page);
	}
	
	/**
	 * 判断是否播放视频
	 */
	public static boolean hasVideo(String page) {
		return AdManager.getInstance().hasVideo(page);
	}
	
	public static void showVideo(String page) {
		AdManager.getInstance().showVideo(page,true);
	}

	public static boolean hasNative(String page) {
		return AdManager.getInstance().hasNative(page);
	}

	/**
	 * Type 1 checks native, type 2 checks banner, and any other type returns false.
	 */
	public static boolean hasNative(int type,String page) {
		if(type == 1)
			return hasNative(page);
		else if(type == 2)
			return hasBanner(page);
		return false;
	}
	
	public static void showNative(Activity activity, int posX, int posY, int width, int height, String page) {
		AdManager.getInstance().showNative(activity, posX, posY, width, height, page);
	}

	public static void showNative(ViewGroup viewGroup, int width, String page) {
		AdManager.getInstance().showNative(viewGroup, width, page);
	}

	public static void hideNative() {
		AdManager.getInstance().hideNative();
	}

	public static void setAdListener(AdListener listener) {
		AdManager.getInstance().setDevAdListener(listener);
	}
	
	/**
	 * The setters from here through setFullScreenCtrl only assign a static Constant field; the
	 * value matters wherever that field is read later.
	 */
	public static void setNativeBackgroundColor(int color) {
		Constant.nativeBackgroundColor = color;
	}

	public static void setFacebookTestId(String fbTestId){
		Constant.fbTestId = fbTestId;
	}

	public static void setAdmobTestId(String admobTestId){
		Constant.admobTestId = admobTestId;
	}

	public static void setVersionEnable(boolean b){
		Constant.checkVersionEnable = b;
	}

	public static void setLevel(int gameLevel){
		com.torronex.plugin.Constant.gameLevel = gameLevel;
	}

	public static void setHomeShowInterstitial(boolean b){
		Constant.homeShowInterstitial = b;
	}
	public static void setMobvistaRewardId(String mobvista_rewardId) { Constant.mobvistaRewardID = mobvista_rewardId; }

	public static void setScreenDirection(int screenDirection){
		Constant.screenDirection = screenDirection;
	}

	public static void setNoActivity(boolean b){
		Constant.noActivity = b;
	}

	public static void setTransparentNavBar(boolean b){
		Constant.transparentNavBar = b;
	}

	public static void setFullScreenCtrl(boolean b){
		Constant.fullscreenCtrl = b;
	}
    /**
     * Writes directly into UnityAdSdk's static zone field rather than Constant.
     */
    public static void setUnityRewardedZoneId(@NonNull String id) {
        UnityAdSdk.rewardedZoneID = id;
    }

    public static void setUnityIntersZoneID(@NonNull String id) {
        UnityAdSdk.interstitialZoneID = id;
    }
	public static void setIsChildDirected(boolean childDirected){
		Constant.childDirected = childDirected;
		// Unlike the other setters, this value is also written to AppStart.cache under
		// "isChildDirected".
		AppStart.cache.putBoolean("isChildDirected", childDirected);
	}
	public static int hasVideoOrTask(String page){
		return AdConfigService.getInstance().hasVideoOrTask(page);
	}

	public static void resetAd(){
		AdManager.getInstance().resetAd();
	}
	/**
	 * Static, so the check runs at most once per process, and only after a call with
	 * checkVersionEnable true; a call made while it is false does not set it.
	 */
	private static boolean versionChecked = false;
	/**
	 * Each block runs only when AdPlatform.isPlatformSdkIn reports that platform. The first three
	 * pass a BuildConfig class name, field name and expected version; the rest read the version
	 * from the SDK and pass it with the expected string.
	 */
	private static void checkSdkVersions(){
		if(Constant.checkVersionEnable && !versionChecked){
			versionChecked = true;
			//fineboost
			if (AdPlatform.isPlatformSdkIn("fineboost")) {
				AdManager.checkVersion("com.fineboost.ads.BuildConfig","VERSION_NAME","1.0.7","fineboost");
			}
			//facebook
			if (AdPlatform.isPlatformSdkIn("facebook")) {
				AdManager.checkVersion("com.facebook.ads.BuildConfig","VERSION_NAME","5.6.0","facebook");
			}
			//unity
			if (AdPlatform.isPlatformSdkIn("unityads")) {
				AdManager.checkVersion("com.unity3d.ads.BuildConfig","VERSION_NAME","3.3.0","unityads");
			}
			//vungle
			if (AdPlatform.isPlatformSdkIn("vungle")) {
				AdManager.checkVersion("6.4.11", "6.4.11","vungle");
				DLog.d("平台：vungle 版本检测：版本是否一致...Version:" + "6.4.11" + " ---> 6.4.11");
			}
			//admob
			if (AdPlatform.isPlatformSdkIn("admob")) {
				// The Play services version comes from manifest meta-data as an int and is turned
				// into a string for comparison.
				int gms_version = AppUtils.getMetaDataByInt(AppStart.mApp, "com.google.android.gms.version");
				AdManager.checkVersion(String.valueOf(gms_version),"12451000","admob");
				DLog.d("平台：admob 版本检测：版本是否一致...Version:" + gms_version + " ---> 12451000");
			}
			//inmobi
			if (AdPlatform.isPlatformSdkIn("inmobi")) {
				String version = InMobiSdk.getVersion();
				AdManager.checkVersion(String.valueOf(version),"9.0.1","inmobi");
				DLog.d("平台：inmobi 版本检测：版本是否一致...Version:" + version + " ---> 9.0.1");
			}
			//ironsrc
			if (AdPlatform.isPlatformSdkIn("ironsrc")) {
				String version = IronSourceUtils.getSDKVersion();
				AdManager.checkVersion(String.valueOf(version),"6.13.0.1","ironsrc");
				DLog.d("平台：ironsrc 版本检测：版本是否一致...Version:" + version + " ---> 6.13.0.1");
			}
			//chartboost
			if (AdPlatform.isPlatformSdkIn("chartboost")) {
				String version = Chartboost.getSDKVersion();
				AdManager.checkVersion(String.valueOf(version),"7.5.0","chartboost");
				DLog.d("平台：chartboost 版本检测：版本是否一致...Version:" + version + " ---> 7.5.0");
			}

			//applovin
			if (AdPlatform.isPlatformSdkIn("applovin")) {
				String version = AppLovinSdk.VERSION;
				AdManager.checkVersion(String.valueOf(version),"9.10.2","applovin");
				DLog.d("平台：applovin 版本检测：版本是否一致...Version:" + version + " ---> 9.10.2");
			}
			//toutiao
			if (AdPlatform.isPlatformSdkIn("toutiao")) {
				String version = TTAdSdk.getAdManager().getSDKVersion();
				AdManager.checkVersion(String.valueOf(version),"2.1.3.0","toutiao");
				DLog.d("平台：toutiao 版本检测：版本是否一致...Version:" + version + " ---> 2.1.3.0");
			}
			//smaato
			if (AdPlatform.isPlatformSdkIn("smaato")) {
				String version = SmaatoSdk.getVersion();
				AdManager.checkVersion(String.valueOf(version),"21.0.0","smaato");
				DLog.d("平台：smaato 版本检测：版本是否一致...Version:" + version + " ---> 21.0.0");
			}
		}
	}
	
	/**
	 * Only runs when the facebook platform is present. It scans the banner entries in allAdDatas
	 * and loads those named "facebook" or "fbidding" through their created adapters.
	 */
	public static void loadFbBanner(){
		try {
			if(AdPlatform.isPlatformSdkIn("facebook")){
				ArrayList<AdsData> fbBanner = AdConfigService.getInstance().allAdDatas.get(AdType.TYPE_BANNER_HASH);
				if(fbBanner != null) {
				    for (AdsData adsData :fbBanner) {
				    	if("facebook".equals(adsData.name)){
				    		// The adapter is cast to the class that matches the entry name; a
				    		// failed cast or load is caught below and printed.
				    		AdAdapter adAdapter = AdManager.getInstance().getCreatedAdAdapter(adsData);
				    		if(adAdapter != null){
								((FacebookBanner)adAdapter).loadAdBanner();;
				    		}
				    	}else if("fbidding".equals(adsData.name)){
							AdAdapter adAdapter = AdManager.getInstance().getCreatedAdAdapter(adsData);
							if(adAdapter != null){
								((FbiddingBanner)adAdapter).loadAdBanner();;
							}
						}
				    }
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	public static void setAdmobMaxRating(String adRating) {
		Constant.admobMaxRating = adRating;
	}

	/**
	 * Reads "age_policy" from AppStart.cache, defaulting to true, and mirrors it into the plugin
	 * Constant. When true, only the policy is shown; otherwise the normal start-up sequence runs
	 * directly.
	 */
	public static void showAgePolicy(final Activity activity) {
		try {
			com.torronex.plugin.Constant.isShowAgePolicy = AppStart.cache.getBoolean("age_policy", true);
			if (com.torronex.plugin.Constant.isShowAgePolicy) {
				BaseAgent.HANDLER.post(new Runnable() {
					@Override
					public void run() {
						// Posted to BaseAgent.HANDLER rather than run inline.
						AdManager.getInstance().showAgePolicy(activity);
					}
				});

			} else {
				// Each info update re-runs SelfAgent.initData and initData; the SDK version check
				// inside initData is skipped after its first run because of versionChecked.
				BaseAgent.onCreate(activity, new InfoUpdateCallback() {
					@Override
					public void onCall() {
						if (DLog.isDebug())
							DLog.d("call update data");
						SelfAgent.initData(AppStart.mApp);
						initData(AppStart.mApp);
					}
				});
				// This onCreate runs before SelfAgent.onCreate and also clears
				// pendingInterstitial.
				NGAdsAgent.onCreate(activity);
				SelfAgent.onCreate(activity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getAppMetaData(Context context, String key) {
		return AdManager.getInstance().getAppMetaData(context, key);
	}

	public static boolean isNewUserHowPolicy() {
		return AdManager.getInstance().isNewUserHowPolicy();
	}
	public static void smaatoInit(){
		AdManager.getInstance().smaatoInit();
	}

	public static void getTime(TimeCallBack timeCallBack){
		AdManager.getInstance().getTime(timeCallBack);
	}
}
