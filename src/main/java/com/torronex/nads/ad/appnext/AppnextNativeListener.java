/*
 * Extends the Appnext native ad listener, declaring the loaded-ads and error callbacks that
 * AppnextNative's anonymous listener implements.
 */
package com.torronex.nads.ad.appnext;

import com.appnext.appnextsdk.API.AppnextAPI;
import com.appnext.appnextsdk.API.AppnextAd;

import java.util.ArrayList;

public interface AppnextNativeListener extends AppnextAPI.AppnextAdListener {

    public void onAdsLoaded(ArrayList<AppnextAd> appnextAds);

    public void onError(String error);
}
