/*
 * Fetches the device's geo data, read from the response's geo header, and stores the parsed
 * country, area code, IP and EU flag in AppStart.cache and Constant. updateGeo starts a round and
 * skips the request while a recent result exists. On each network failure the server URL joins the
 * shared failedServerUrls list, and reUpdateGeo retries with the next URL Constant returns, until
 * it returns none.
 */
package com.torronex.utils;

import android.text.TextUtils;

import com.common.utils.DLog;
import com.common.utils.http.Callback;
import com.common.utils.http.HttpUtils;
import com.common.utils.http.Request;
import com.common.utils.http.Response;
import com.torronex.plugin.AppStart;
import com.torronex.plugin.Constant;
import com.torronex.plugin.InfoUpdateCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GeoUtils {

	/**
	 * Shared by both update methods; cleared when a round starts and after any response, so
	 * excluded servers build up only within one run of failures.
	 */
	private static List<String> failedServerUrls = new ArrayList<String>();

	public static void updateGeo(final InfoUpdateCallback updateCallback) {
		failedServerUrls.clear();
		final String serverUrl = Constant
				.getUrlGeoServer(failedServerUrls);
		
		if (TextUtils.isEmpty(serverUrl)) {
			if (DLog.isDebug()) {
				DLog.d("geo update serverurl is null");
			}
			return;
		}

		long lastTime = AppStart.cache.getLong("geo_last_update_time");
		long time = System.currentTimeMillis();
		// The window is in seconds, since the elapsed milliseconds are divided by 1000 below; the
		// default 604800 equals seven days.
		long diff = Constant.geoUpdateTime > 0?Constant.geoUpdateTime:7 * 24 * 60 * 60; // d * h * m * s
		if (DLog.isDebug()) {
			DLog.d("geo update time==>" + Constant.geoUpdateTime + ",diff==>"
					+ diff);
		}
		// The throttle applies only with a callback; a null callback always triggers a request.
		// Inside the window the callback runs only if an IP is already known.
		if (updateCallback != null) {
			if ((time - lastTime) / 1000 <= diff) {
				if(!TextUtils.isEmpty(Constant.ip)){
					updateCallback.onCall();
				}
				return;
			}
		}
		
		final String url = Constant.getUrlGeo(serverUrl, Constant.currentDomain);
		HttpUtils.get(url, new Callback() {
			@Override
			public void onResponse(Response response) {

				List<String> geoValues = response.responseHeader.get("geo");
				// A response without a geo header stores nothing, leaves the timestamp as it was
				// and does not call back.
				if (geoValues != null && geoValues.size() > 0) {
					setGeoInfo(geoValues.get(0));
					if (DLog.isDebug()) {
						DLog.d("geo update " + geoValues.get(0));
					}
					AppStart.cache.putLong("geo_last_update_time", System.currentTimeMillis());
					if (updateCallback != null) {
						updateCallback.onCall();
					}
				}
			}
			
			@Override
			public void onFailure(Request request, IOException e) {
				DLog.e("geo update onFailure", e);
				failedServerUrls.add(serverUrl);
				reUpdateGeo(updateCallback);
			}
		});
	}

	public static void reUpdateGeo(final InfoUpdateCallback updateCallback){
		final String serverUrl = Constant
				.getUrlGeoServer(failedServerUrls);
		if (TextUtils.isEmpty(serverUrl)) {
			if (DLog.isDebug()) {
				DLog.d("geo update serverurl is null");
			}
			return;
		}		
		final String url = Constant.getUrlGeo(serverUrl, Constant.currentDomain);
		HttpUtils.get(url, new Callback() {
			@Override
			public void onResponse(Response response) {
				failedServerUrls.clear();
				List<String> geoValues = response.responseHeader.get("geo");
				if (geoValues != null && geoValues.size() > 0) {
					setGeoInfo(geoValues.get(0));
					if (DLog.isDebug()) {
						DLog.d("geo update " + geoValues.get(0));
					}
					AppStart.cache.putLong("geo_last_update_time", System.currentTimeMillis());
					if (updateCallback != null) {
						updateCallback.onCall();
					}
				}
			}
			@Override
			public void onFailure(Request request, IOException e) {
				DLog.e("geo update onFailure", e);
				failedServerUrls.add(serverUrl);
				reUpdateGeo(updateCallback);
			}
		});
	}

	public static void setGeoInfo(String info) {
		AppStart.cache.putString("geo_info", info);
		try {
			JSONObject json = new JSONObject(info);
			// optString yields an empty string for missing keys, and an empty cty makes getCty
			// fall back to the locale.
			String cty = json.optString("cty");
			AppStart.cache.putString("geo_cty", cty);
			
			String areacode = json.optString("code");
			AppStart.cache.putString("geo_areacode", areacode);
			
			String ip = json.optString("ip");
			AppStart.cache.putString("ip", ip);
			
			String ipfeature = json.optString("ipfeature");
			AppStart.cache.putString("ipfeature", ipfeature);
			
			Constant.cty = CommonUtils.getCty();
			Constant.ip = AppStart.cache.getString("ip");
			Constant.ipfeature = AppStart.cache.getString("ipfeature");
			
			int iseu = json.optInt("iseu");
			// With the policy shown, a move from non-EU to EU clears both consent flags, a non-EU
			// result sets them, and EU to EU keeps the current values.
			if (Constant.showPolicy) {
				if (iseu == 1 && Constant.iseu == 0) {
					Constant.agreePolicy = false;
					Constant.confirm_gdpr = false;
				} else if (iseu == 0) {
					Constant.agreePolicy = true;
					Constant.confirm_gdpr = true;
				}
			}
			Constant.iseu = iseu;
			AppStart.cache.putInt("is_eu", Constant.iseu);
		} catch (Exception e) {
			DLog.e(e);
		}
		
	}
}
