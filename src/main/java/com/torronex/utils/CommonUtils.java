/*
 * Static helpers that read device and region data, mostly through AppStart.cache: install checks
 * for listed market apps, the country and area code saved by the geo lookup, a device identifier
 * derived from build properties, and the Play advertising ID, cached under gp_ad_id.
 */
package com.torronex.utils;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.common.utils.AppUtils;
import com.common.utils.DLog;
import com.common.utils.LocalUtils;
import com.common.utils.PlayServicesUtils;
import com.torronex.plugin.AppStart;
import com.torronex.plugin.Constant;
import com.torronex.plugin.MarketInfo;

import java.util.UUID;

public class CommonUtils {

	/**
	 * Returns false for packages with no entry in Constant.marketInfos; otherwise checks the
	 * entry's pkgname, not the key.
	 */
	public static boolean marketIsInstall(String pkg) {
		MarketInfo info = Constant.marketInfos.get(pkg);
		if(info!=null){
			return AppUtils.isInstallPackage(AppStart.mApp, info.pkgname);
		}
		return false;
	}
	
	public static String getAreaCode(){
		return AppStart.cache.getString("geo_areacode");
	}
	
	/**
	 * Falls back to the locale's country when the geo lookup has stored none.
	 */
	public static String getCty(){				
		String ctyData = AppStart.cache.getString("geo_cty");
		if (TextUtils.isEmpty(ctyData)) {
			ctyData = LocalUtils.getCtyByLocale();
		}
		return ctyData;
	}
	
	public static String getTerminalId(){
		String result = "";
		// stays empty if reading the build properties fails
		String devIDShort = "";
		String serial = null;

		try {
			// Builds "35" plus thirteen digits, each a property length mod 10; a seven-letter
			// BOARD, for example, contributes 7. This string's hashCode becomes the UUID's high
			// bits and the serial's hashCode its low bits.
			devIDShort = "35" +

					(Build.BOARD.length() % 10) +

					(Build.BRAND.length() % 10) +

					(Build.CPU_ABI.length() % 10) +

					(Build.DEVICE.length() % 10) +

					(Build.DISPLAY.length() % 10) +

					(Build.HOST.length() % 10) +

					(Build.ID.length() % 10) +

					(Build.MANUFACTURER.length() % 10) +

					(Build.MODEL.length() % 10) +

					(Build.PRODUCT.length() % 10) +

					(Build.TAGS.length() % 10) +

					(Build.TYPE.length() % 10) +

					(Build.USER.length() % 10);

			serial = Build.class.getField("SERIAL").get(null).toString();
			UUID deviceUuid = new UUID(devIDShort.hashCode(), serial.hashCode());
			result = deviceUuid.toString();
		} catch (Exception ignored) {
			// When SERIAL cannot be read, the fixed text "serial" replaces it, so the device still
			// yields a repeatable UUID.
			serial = "serial";
			UUID deviceUuid = new UUID(devIDShort.hashCode(), serial.hashCode());
			result = deviceUuid.toString();
		}
		if(TextUtils.isEmpty(result) && AppStart.cache != null){
			result = AppStart.cache.getString("game_terminalId");
			if(TextUtils.isEmpty(result)){
				result = UUID.randomUUID().toString();
				AppStart.cache.put("game_terminalId", result);
			}
		}

		return result;
	}
	
	public static String getPlayAdId(Context cnt){
		if(AppStart.cache == null) return null;
		String gid = AppStart.cache.getString("gp_ad_id");
		if (!TextUtils.isEmpty(gid)) {
			return gid;
		} else {
			// The read is asynchronous: this call returns the empty cached value, and only a later
			// call sees the ID once the listener has stored it.
			PlayServicesUtils.getPlayAdId(cnt, new PlayServicesUtils.PlayAdIdReadListener() {

				@Override
				public void onPlayAdIdRead(String playAdId) {
					if (DLog.isDebug()) {
						DLog.d("[GID] playAdId: " + playAdId);
					}
					if(!TextUtils.isEmpty(playAdId)){
						AppStart.cache.put("gp_ad_id", playAdId);
					}
				}
			});
		}
		return gid;
	}

	public static String getGIdInThread(Context cnt){
		// Returns an empty string on the main thread, so the synchronous read below only runs on a
		// worker thread.
		if(Looper.myLooper()==Looper.getMainLooper()) return "";
		String gid = AppStart.cache.getString("gp_ad_id");
		if (TextUtils.isEmpty(gid)) {
			gid = PlayServicesUtils.getPlayAdId(cnt);
			if(!TextUtils.isEmpty(gid)){
				AppStart.cache.put("gp_ad_id", gid);
			}
		}
		return gid;
	}
}
