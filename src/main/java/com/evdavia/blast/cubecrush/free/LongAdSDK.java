/*
 * Exposes static entry points that forward game requests to one shared LongMainActivity, stored in
 * _activity, and to singleton helpers for banners, interstitials, rewarded video, Facebook and
 * attribution. Most entry points return early while _activity is null and post their work to the
 * activity's UI thread with runOnUiThread. Some run on the calling thread instead and use
 * _activity without a null check, so it must be assigned first. Results go back as ints (1 or 0)
 * or strings rather than booleans. The static fields carry state across calls: the purchase note,
 * the current level and the test game mode.
 */
package com.evdavia.blast.cubecrush.free;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.adcolony.sdk.AdColonyAppOptions;
import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustEvent;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.fineboost.core.plugin.BaseAgent;
import com.google.ads.mediation.inmobi.InMobiConsent;
import com.google.android.gms.ads.AdSize;
import com.ironsource.mediationsdk.IronSource;
import com.unity3d.ads.metadata.MetaData;
import com.unity3d.player.UnityPlayer;
import com.vungle.mediation.VungleConsent;
import com.vungle.warren.Vungle;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public class LongAdSDK {

	/**
	 * Test game-mode code; SetAbTestGameMode replaces it, but only while an activity is attached.
	 */
	static String ls_gameMode = "000";
	static String ls_table = "qx_game_level";
	
	/**
	 * Note saved by BuyCoins and returned by GetVerifyPurchaseNotes; it is kept empty rather than
	 * null, so length() checks stay valid.
	 */
	private static String mVerifyPurchaseNotes="";
	
	/**
	 * Shared activity every forwarding method goes through; calls made before it is assigned are
	 * dropped by the null guards, except in the unguarded methods further down.
	 */
	public
	static LongMainActivity _activity = null;
	
	private boolean m_bRewarded = false;
	public static boolean m_bAdsLoadSuccess = false;
	/**
	 * Last level passed to SetLevel; GetVerifyPurchaseNotes falls back to it when no purchase note
	 * is stored.
	 */
	public static int CurrentLevel = 0;

	/**
	 * Posted to the UI thread so the activity's SDK setup runs on the main looper whatever thread
	 * calls in.
	 */
	public static void InitSDK(){
		if(_activity == null) return;
		_activity.runOnUiThread(new Runnable(){public void run() {  _activity.initSDK(); }});
	}

	public static void LoadAds(){
		if(_activity == null) return;
		_activity.runOnUiThread(new Runnable(){ public void run() {
		}});
	}

	/**
	 * Treats only 1 as consent; every other value counts as refusal. The value is saved in the
	 * activity's preferences under "gad_rdp", then passed to each mediation network's consent API.
	 * For nResult = 0: AdColony and InMobi get the string "0", AppLovin, IronSource and Unity get
	 * false, Vungle gets OPTED_OUT, and InitUmeng is skipped.
	 */
	public static void SetPolicyResult(final int nResult){
		if (_activity == null) return;
		_activity.runOnUiThread(new Runnable() {
			public void run() {
				boolean bValue;
				bValue = (nResult == 1);

				SharedPreferences preferences = _activity.getPreferences(Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt("gad_rdp", nResult);
				// commit writes synchronously on the UI thread, so the stored choice is on disk
				// before the network SDKs are told.
				editor.commit();

					AdColonyAppOptions appOptions = com.google.ads.mediation.adcolony.AdColonyMediationAdapter.getAppOptions();
					appOptions.setPrivacyFrameworkRequired("GDPR", true);
					// The raw number is sent as text, so a value of 2 reaches AdColony and InMobi
					// as "2" while the boolean-based SDKs see false.
					appOptions.setPrivacyConsentString("GDPR", "" + nResult);

					AppLovinPrivacySettings.setHasUserConsent(bValue, _activity);

					JSONObject consent = new JSONObject();
					// If a put fails, the error is printed and the partly filled object is still
					// passed to InMobi below.
					try {
						consent.put("gdpr_consent_available", true);
						consent.put("gdpr", "" + nResult);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					InMobiConsent.updateGDPRConsent(consent);

					IronSource.setConsent(bValue);
					MetaData metaData = new MetaData(_activity);
					metaData.set("gdpr.consent", bValue);
					metaData.commit();

				// Both branches send the same consent-message version string and differ only in
				// the opt-in state.
				if (bValue) {
					VungleConsent.updateConsentStatus(Vungle.Consent.OPTED_IN, "1.0.0");
				}else{
					VungleConsent.updateConsentStatus(Vungle.Consent.OPTED_OUT, "1.0.0");
				}

				// Only called when consent is granted; a refusal never calls it.
				if(bValue) {
					InitUmeng();
				}
			}
		});
	}

	public static void HideSplash(){
		if (_activity == null) return;
		_activity.runOnUiThread(new Runnable() {
			public void run() {
				_activity.hideSplash();
			}
		});
	}
	
	/**
	 * Has no null guard and needs _activity set. The height comes from the anchored adaptive size
	 * in getAdSize, converted to pixels for this activity's display.
	 */
	public static int GetBannerHeight(){
		int nHeight = 0;
		AdSize bannerSize = getAdSize();
		nHeight = bannerSize.getHeightInPixels(_activity);
		return nHeight;
	}
	
	/**
	 * Reports the banner singleton's state as 1 or 0 for callers that expect ints.
	 */
	public static int HasBanner(){
		if(_activity==null) return 0;
		boolean ls_has = AdmobBanner.getInstance().HasBanner();
		if(ls_has){ return 1; }	
		return 0;
	}
	
	public static void ShowBanner() {
		if (_activity == null) return;
		_activity.runOnUiThread(new Runnable() {
			public void run() {
				// Runs on the UI thread because it touches the banner's views; HideBanner below
				// does the same.
				AdmobBanner.getInstance().ShowBanner();
			}
		});
	}

	public static void HideBanner() {
		if (_activity == null) return;
		_activity.runOnUiThread(new Runnable() {
			public void run() {
				AdmobBanner.getInstance().HideBanner();
			}
		});
	}

	public static void on_FullScreen() {
		if (_activity == null) return;
		_activity.runOnUiThread(new Runnable() {
			public void run() {

			}
		});
	}

	public static void HideHomeShowInterstitial() {
		if (_activity == null) return;
		_activity.runOnUiThread(new Runnable() {
			public void run() {
			
			} });
		}

	public static void on_ShowPauseDlgAd0() {
		if (_activity == null) return;
		_activity.runOnUiThread(new Runnable() {  public void run() { 	
			// Passes the placement label "pause" to the interstitial singleton; the win and fail
			// dialogs pass "win" and "failed".
			AdmobInterstitial.getInstance().ShowInterstitialAd("pause");  	}});
	}

	public static void on_ShowPauseDlgAd1() {
		if (_activity == null) return;
		_activity.runOnUiThread(new Runnable() {  public void run() { 	} });
	}

	public static void on_ShowWinDlgAd0() {
		if (_activity == null) return;
		_activity.runOnUiThread(new Runnable() {  public void run() { 
			AdmobInterstitial.getInstance().ShowInterstitialAd("win");  }});
	}
	
	public static void on_ShowWinDlgAd1() {
		if (_activity == null) return;
		_activity.runOnUiThread(new Runnable() {  public void run() { } });
	}

	public static void on_ShowFailDlgAd0() {
		if (_activity == null) return;
		_activity.runOnUiThread(new Runnable() {  public void run() { 
			AdmobInterstitial.getInstance().ShowInterstitialAd("failed");   }});
	}
	
	public static void on_ShowFailDlgAd1() {
		if (_activity == null) return;
		_activity.runOnUiThread(new Runnable() {  public void run() {  	}  });
	}
	
	/**
	 * Finishes the activity and then ends the whole process with System.exit(0), so nothing after
	 * it in the posted Runnable would run.
	 */
	public static void on_Exit() {
		if (_activity == null) return;
		_activity.runOnUiThread(new Runnable() {  public void run() { 
				
			_activity.finish();
			System.exit(0);

	}  });}

	/**
	 * Runs on the calling thread, not posted. The subject carries the installed version code. The
	 * user ID line is added only when the Facebook ID is non-empty, and the ID goes through
	 * EncodeAndDecode.Encode first.
	 */
	public static void onSendMail() {
		if (_activity == null) return;

		String pageId = FacebookUtils.getInstance().facebookId;
		String subject = "Toy Bomb (User Feedback "+GetAppVersionCode()+" )";

		Intent email = new Intent(Intent.ACTION_SEND);
	    // The message/rfc822 type limits the chooser to apps that handle email.
	    email.setType("message/rfc822");
	    email.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@studio.example"});

	    email.putExtra(Intent.EXTRA_SUBJECT, subject);
	    if(pageId.length()>0){
	    	email.putExtra(Intent.EXTRA_TEXT, "\r\n\r\n\r\nUser ID:"+EncodeAndDecode.Encode(pageId));
	
	    }
	    _activity.startActivity(Intent.createChooser(email, "Select email application."));
	}

	public static void on_Rate(){
		if (_activity == null) return;
		 _activity.runOnUiThread(new Runnable() { public void run() {
			// Opens the store page through the market: scheme, or on the web when no app handles it.
			Uri uri = Uri.parse("market://details?id="+ _activity.getPackageName());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				_activity.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				uri = Uri.parse("https://play.google.com/store/apps/details?id="+ _activity.getPackageName());
				_activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
			}
				
	}  });}	

	public static void on_Rank(){
		if (_activity == null) return;
	}

	public static void GetSelfLevel(final int nScore){
		if (_activity == null) return;
	}	

	public static void Set_RankValue(final int nLev,final int nType){
		if (_activity == null) return;
	}

	/**
	 * The note is stored before the purchase is posted, so GetVerifyPurchaseNotes already returns
	 * it while the purchase flow runs. A note longer than 50 characters is replaced by "", which
	 * makes the level number the note instead.
	 */
	public static void BuyCoins(final int nCoins,final String strNote){
		if (_activity == null) return;
		mVerifyPurchaseNotes = strNote;
		if(mVerifyPurchaseNotes.length()>50){
			mVerifyPurchaseNotes = "";
		}
		_activity.runOnUiThread(new Runnable(){public void run() { 
			_activity.BuyCoin(nCoins);
		}});
	}	

	public static void on_ShowIcon(final float flXpos0,final float flYpos0,final float flWidth0,final float flHeight0){
		if (_activity == null) return;	

	}	
	
	public static void on_HideIconAd(){
		if (_activity == null) return;	

	}
	
	public static void on_ShowNativeAd(final float flWidth,final float flHeight,final float flXPos0,final float flYpos0,final int nAdType){
		if (_activity == null) return;	

	}
	
	public static int hasNative(int nAdType){
		return 0;
	}

	public static int hasGif(){
		return 0;
	}

	public static int hasIcon(){
		return 0;
	}

	public static int hasMore(){
		return 0;
	}
	
	public static void on_ShowNativeAd(final float flWidth,final float flHeight,final float flXPos0,final float flYpos0){
		if (_activity == null) return;	

	}	
	
	public static void on_HideNativeAd(){
		if (_activity == null) return;	

	}
	
	/**
	 * Ignores strPageName and has no null guard; it only asks the video singleton whether a
	 * rewarded video is ready, returning 1 or 0.
	 */
	public static int hasVideo( String strPageName ){
		boolean ls_has = AdmobVideo.getInstance().HasVideo();
		if(ls_has){ return 1; }
		
		return 0;
	}
	
	/**
	 * Forwards the page name to the video singleton, which shows the ad on the UI thread.
	 */
	public static void play_Video(final String strPageName) {
		if (_activity == null) return;
		_activity.runOnUiThread(new Runnable() {  public void run() { 	
			AdmobVideo.getInstance().ShowVideo(strPageName);
			}});
	}
	
	public static void ShowGiftAd(){
		if (_activity == null) return;
	}	
	
	public static void ShowMoreAd(){
		if (_activity == null) return;
	}			

	public static void InitUmeng() {
		if (_activity == null) return;
		_activity.runOnUiThread(new Runnable() {  public void run() {

				
		}  });
	}

	public static void SetUmengWin(int nLevel,int nCount){

	}

	/**
	 * The level is stored only while an activity is attached, so earlier calls leave CurrentLevel
	 * at its previous value.
	 */
	public static void SetLevel(int nLev){
		if (_activity == null) return;
		CurrentLevel = nLev;
		
		
	}

	public static int HasOffer() {
		return 0;
	}

	public static void ShowOffer() {
		if (_activity == null) return;
	}

	public static void RunGameStart(int nLevel,int nPackLevel,int nCurrentGoldCount){
		
	}

	public static void AddRank(int nLevel, int nStarCount){
		if(_activity==null) return ;

	}

	public static void UpdateRank(int nLevel,int nStarCount){
		if(_activity==null) return ;

	}
	
	public static void AddNewUser(String strID, int nVersionCode, String strDate, String strTime){

	}

	public static void AddOldUser( String strID, int nVersionCode, String strDate, String strTime ){

	}

	public static void HasHaveUser(){

	}

	public static void AddUser(int nGoldCount, int nRandomProp1, int nRandomProp2, int nRandomProp3
			, int nGameProp1, int nGameProp2, int nGameProp3, int nHasRate, int nHasRemoveAds
			, int nUseProgress, int nStarNum, int nAllStarCount, String strLifeTime, String strLevelStar) {

		
	}

	public static void UpdateLifeTime(String strLifeTime){

	}

	public static void UpdateHasRate(int nHasRate){

	}

	public static void UpdateHasRemoveAd(int nHasRemoveAd){

	}

	public static void UpdateLevelStarCount(int nLevel, int nStarCount,int nOneTimeLevelCount){

	}

	public static void UpdateGoldCount(int nGoldCount){

	}

	public static void UpdateProgress(int nLevel,int nProgress){

	}

	public static void UpdateRandomProp1(int nCount){

	}

	public static void UpdateRandomProp2(int nCount){

	}

	public static void UpdateRandomProp3(int nCount){

	}

	public static void UpdateProp1(int nCount){

	}

	public static void UpdateProp2(int nCount){

	}

	public static void UpdateProp3(int nCount){

	}

	public static void LevelInfo(String strUserID,String strLevelID, int nStepCount, int nUseStepCount, int nScore
			, int nPauseExit, int nWin, int nFailed
			, int nPropRandom0, int nPropRandom1, int nPropRandom2, int nPropRandom3
			, int nRelive, int nPropHammer, int nPropHengShu, int nPropSameColor
			, int nTargetCount1, int nTargetCount2, int nTargetCount3, int nTargetCount4
			, int nTimeLength, String strDate,String strTime, int nPlayCount){

	}

	public static void TrackEvent_Win(int nLev,int nUseStep,int nLeftStep,int nUseGold,int nLeftScore,int nUseTime){

	}
	
	public static void TrackEvent_Fail(int nLev,int nUseStep,int nLeftStep,int nUseGold,int nLeftScore,int nUseTime){

	}
	
	public static void TrackEvent_BuyGold(int nLev,float flAmount){

	}
	
	/**
	 * strID is the event token. An exception from building or tracking the event is printed and
	 * swallowed, so a bad token does not crash the UI thread.
	 */
	public static void SetAdjustEvent(final String strID){
		if (_activity == null) return;
		_activity.runOnUiThread(new Runnable() {
			public void run() {
				try{
					AdjustEvent event = new AdjustEvent(strID);
					Adjust.trackEvent(event);
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		});

	}

	public static void BuyCoin(String strID, int nPassLevelCount, String strBuyType, String strDate,String strTime){

	}	

	public static void UseCoin(String strUserName, int nLevel, String strUseType, String strStrDate,String strTime){

	}	

	public static void SetHomeShowInterstitial(int nType){

	}	

	public static void TrackEvent_Magic(int nLev,int nGoldTime,int nCrualPorp,int nBirdPorp,int nItemResetPorp,int nItemPorp6,int nItemPorp7,int nItemPorp8,int nItemMix){

	}
	
	public static void TrackEvent_BuyVerified(int nLev,float flAmount){

	}

	public static void SavePlayerCampaignInformationToUmeng(String strType){	
	
	}
	
	
	/**
	 * Converts the Facebook helper's login state to 1 or 0.
	 */
	public static int HasLoginFacebook(){
		boolean ls_has = FacebookUtils.getInstance().hasLogin();
		if(ls_has){ return 1; }	
		return 0;
	}

	/**
	 * Like the other Facebook calls below, this runs directly on the calling thread with no null
	 * check on _activity.
	 */
	public static void FacebookLogin(){
		FacebookUtils.getInstance().login();
	}	

	public static void FacebookLogOut(){
		FacebookUtils.getInstance().logOut();
	}	

	public static void InviteFriends(String strTitle,String strMessage){
		FacebookUtils.getInstance().onInviteFriends(strTitle, strMessage);
	}
	
	public static void RequestFriends(){
		FacebookUtils.getInstance().onRequestFriends();
	}

	public static void GetAppRequestByFriends(){
		FacebookUtils.getInstance().getAppRequests();
	}

	public static void SendMessageToFriends(String strID,String strTitle,String strMessage,String strData){
		FacebookUtils.getInstance().onSendMessageToFriends(strID, strTitle, strMessage, strData);
	}	

	public static void DelAppRequestByFriends(String strID){	
		FacebookUtils.getInstance().delAppRequests(strID);
	}	

	/**
	 * Returns "id|name" when either part is non-empty, otherwise "". For example, ID "42" with an
	 * empty name gives "42|".
	 */
	public static String GetSelfFacebookInfo(){
		String strInfo = "";
		if(FacebookUtils.getInstance().facebookId.length()!=0 ||FacebookUtils.getInstance().facebookName.length()!=0){
			strInfo = strInfo + FacebookUtils.getInstance().facebookId + "|" + FacebookUtils.getInstance().facebookName;
		}
		return strInfo;
	}	

	public static void followUsOnFacebook(){
		if (_activity == null) return;
		_activity.runOnUiThread(new Runnable() {  public void run() {		

		try {
			Uri uri = Uri.parse("fb://page/100000000000000");
		    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		    _activity.startActivity(intent);

			UnityPlayer.UnitySendMessage("GameInterface", "FaceBookPrize_CallBack", "");
		}catch (Exception e){
			try{
				String str = "https://www.facebook.com/example-game-page-100000000000000/";
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(str));
				_activity.startActivity(intent);
				UnityPlayer.UnitySendMessage("GameInterface", "FaceBookPrize_CallBack", "");
			}catch (Exception ex){
				ex.printStackTrace();
			}
		}

	}  });}

	/**
	 * Returns the Adjust campaign name, or "" when there is no attribution yet, no campaign, or
	 * any exception.
	 */
	public static String GetPlayerCampaignInformation() {
		String strInfo = "";
		try {  
			AdjustAttribution adjustAttribution = Adjust.getAttribution();
			if (adjustAttribution != null) {
				if (adjustAttribution.campaign != null) {
					strInfo = adjustAttribution.campaign;
				}  
			}
		}catch (Exception e){
		}
		  	  return strInfo;
	}

	/**
	 * Returns 0 while no activity is attached, otherwise the config type held by PlayerPrefab.
	 */
	public static int GetAbTestConfigType(){
		if(_activity == null) return 0;
		return PlayerPrefab.mConfigType;
	}

	public static void SetAbTestConfigType(int nType){
		if (_activity == null) return;
		PlayerPrefab.SetConfigType(nType);
	}

	public static void SetAbTestGameMode(String strModel){
		if (_activity == null) return;
		ls_gameMode = strModel;
	}

	/**
	 * With no stored note, the current level becomes the note: CurrentLevel 12 gives "12".
	 */
	public static String GetVerifyPurchaseNotes(){
		if(mVerifyPurchaseNotes.length() ==0){
			return ""+CurrentLevel;
		}
		return mVerifyPurchaseNotes;
	}

	public static Activity GetActivity(){
		return _activity;
	}

	/**
	 * Needs _activity assigned; there is no null guard.
	 */
	public static String GetPackageName(){
		return _activity.getPackageName();
	}

	/**
	 * Returns 0 when the package lookup fails. Passing 0 as flags asks for basic package info
	 * only, which is enough for versionCode.
	 */
	public static int GetAppVersionCode(){
		PackageManager packageManager = _activity.getPackageManager();
		int versionCode = 0;
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(_activity.getPackageName(), 0/* basic info */);
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * Appends Build.SERIAL to the ANDROID_ID and hashes the result to 32 lowercase hex characters.
	 * If MD5 is unavailable, the unhashed concatenation is returned instead. Needs _activity
	 * assigned.
	 */
	public static String getUniqueId(){		
		String m_szDevIDShort;

		m_szDevIDShort = Settings.Secure.getString(_activity.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		m_szDevIDShort += Build.SERIAL;

		try {
			return toMD5(m_szDevIDShort);
		} catch (NoSuchAlgorithmException e) {

			e.printStackTrace();
			return m_szDevIDShort;
		}
	}

	/**
	 * Hashes the string's bytes in the platform default charset and writes each digest byte as two
	 * hex digits.
	 */
	private static String toMD5(String text) throws NoSuchAlgorithmException {
		MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
		byte[] result = digest.digest(text.getBytes());
		StringBuffer sb = new StringBuffer();
		for(int i = 0;i < result.length;++i){

			// Masking with 0xFF stops negative bytes from sign-extending: byte -1 becomes 255,
			// which gives "ff".
			String hex = Integer.toHexString(0xFF & result[i]);
			// Pads one-digit values, so a byte of 10 gives "0a" rather than "a" and the output
			// keeps a fixed width.
			if(hex.length() < 2){
				sb.append(0);
			}
			sb.append(hex);
		}
		return sb.toString();
	}

	public static int getScreenWidth(Activity context) {
		DisplayMetrics dm = new DisplayMetrics();
		// From API 17, getRealMetrics gives the full display size including system bars; older
		// versions fall back to getMetrics, which excludes them. getScreenHeight below applies the
		// same rule.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			context.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
		} else {
			context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		}
		return dm.widthPixels;
	}

	public static int getScreenHeight(Activity context) {
		DisplayMetrics dm = new DisplayMetrics();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			context.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
		} else {
			context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		}
		return dm.heightPixels;
	}

	public static String  getCountry(){
		// Returns the geo code from BaseAgent unchanged.
		return BaseAgent.getGeo();
	}

	public static String getIapJson() {
		if (null != _activity) {
			return _activity.getIapJson();
		}
		return "";
	}

	/**
	 * Passes BaseAgent's EU flag straight through as the int the caller uses to decide on the
	 * privacy window.
	 */
	public static int HasShowPrivacyWindow() {
		return BaseAgent.isEu();
	}

	public static String GetOnlineParam(String strCountry){
		return BaseAgent.getOnlineParameters(strCountry);
	}

	//***************Admob Connect***************

	public static AdSize getAdSize() {
		// Uses getMetrics, so system bars are excluded. Width in pixels divided by density gives
		// dp: 1080 px at density 2.75 is about 392.7, cast to 392. An anchored adaptive banner for
		// the current orientation is then requested at that width.
		WindowManager wm = _activity.getWindowManager();
		Display display = wm.getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float density = outMetrics.density;

		float adWidthPixels = outMetrics.widthPixels;
		float adWidth = (adWidthPixels / density);
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(_activity, (int)adWidth);
	}

	/**
	 * Maps a mediation adapter class name to a short network label by substring match, checking in
	 * the order written; the first match wins and "" means no match. For example,
	 * "com.google.ads.mediation.facebook.FacebookMediationAdapter" gives "facebook".
	 */
	public static String getAdmobNetName( String strNetName  ){
		if(strNetName.contains( "FacebookMediationAdapter")) return  "facebook" ;
		if(strNetName.contains( "TapjoyMediationAdapter")) return  "tapjoy" ;
		if(strNetName.contains( "AdColonyMediationAdapter")) return  "adcolony" ;
		if(strNetName.contains( "UnityMediationAdapter")) return  "unityads" ;
		if(strNetName.contains( "AppLovinMediationAdapter")) return  "applovin" ;
		if(strNetName.contains( "gms.ads.MobileAds")) return  "admob" ;
		if(strNetName.contains( "IronSourceMediationAdapter")) return  "ironsrc" ;

		return "";
	}

}
