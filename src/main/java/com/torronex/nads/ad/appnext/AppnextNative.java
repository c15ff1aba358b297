/*
 * Adapts the Appnext native API to the shared native adapter. loadAd creates one AppnextAPI with a
 * listener and then requests a single ad; the listener stores the returned list and updates ready
 * and loading. bindView takes the first stored ad, inflates a fixed layout at the design size,
 * fills text and images, records an impression, and forwards taps as clicks into adLayout, which
 * getNativeView returns.
 */
package com.torronex.nads.ad.appnext;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appnext.appnextsdk.API.AppnextAPI;
import com.appnext.appnextsdk.API.AppnextAd;
import com.appnext.appnextsdk.API.AppnextAdRequest;
import com.appnext.appnextsdk.API.Native;
import com.torronex.R;
import com.torronex.ads.model.AdBase;
import com.torronex.nads.ad.NativeAdAdapter;
import com.torronex.plugin.AppStart;
import com.torronex.utils.DLog;
import com.torronex.utils.ImgLoader;

import java.util.ArrayList;
import java.util.List;

public class AppnextNative extends NativeAdAdapter {
    private AppnextAPI api;
    private List<AppnextAd> ads;
    private AppnextAd currentAd;

    /**
     * Builds a Native object with an empty placement only to read its version string for debug
     * logging; failures are logged and ignored.
     */
    public AppnextNative() {
        try {
            Native nativeAd = new Native(AppStart.mApp, "");
            String version = nativeAd.getVID();
            if (DLog.isDebug())
                DLog.d("AppnextNative", "AppnextNative", "appnext", "interstitial", null, "=========APPNEXT Version=======" + version);
        } catch (Exception e) {
            DLog.e(e);
        }
    }

    @Override
    public void loadAd() {
        try {
            // The API and its listener are created once and reused, so onAdInit fires only on the
            // first load; later loads just issue a new request.
            if (api == null) {
                api = new AppnextAPI(AppStart.mApp, ((AdBase) adData).adId);
                api.setAdListener(createNativeListener());
                adsListener.onAdInit(adData);
            }
            AppnextAdRequest adRequest = new AppnextAdRequest();
            // Only one ad is requested, matching bindView, which shows only the first ad in the
            // list.
            adRequest.setCount(1);
            adsListener.onAdStartLoad(adData);
            api.loadAds(adRequest);
        } catch (Exception e) {
            DLog.e("loadAd error", e);
        }
    }

    @Override
    public void bindView(String page) {
        try {
            ((AdBase) adData).page = page;
            // The list is not consumed, so repeated bindView calls render the same first ad until
            // a new load replaces the list.
            currentAd = getFirstAd();
            // With no loaded ads nothing is inflated and adLayout keeps its current content.
            if (currentAd == null) return;

            LayoutInflater inflater = (LayoutInflater) AppStart.mApp.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater == null)
                return;

            // Inflated with no parent, so the layout params are set explicitly afterwards to the
            // design size, centered in a RelativeLayout parent.
            ViewGroup nativeView = (ViewGroup) inflater.inflate(R.layout.torronex_native_2, null);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(designWidth, designHeight);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            nativeView.setLayoutParams(params);

            ImageView nativeAdIcon = nativeView.findViewById(R.id.torronex_nativeAdIcon);
            ImageView nativeAdMedia = nativeView.findViewById(R.id.torronex_nativeAdMedia);
            TextView nativeAdTitle = nativeView.findViewById(R.id.torronex_nativeAdTitle);
            TextView nativeAdDesc = nativeView.findViewById(R.id.torronex_nativeAdDesc);
            TextView nativeAdCallToAction = nativeView.findViewById(R.id.torronex_nativeAdCallToAction);

            String title = currentAd.getAdTitle();
            String subtitle = currentAd.getAdDescription();
            String imageURL = currentAd.getWideImageURL();
            String iconImageURL = currentAd.getImageURL();
            String buttonText = currentAd.getButtonText();

            nativeAdTitle.setText(title);
            nativeAdDesc.setText(subtitle);
            nativeAdCallToAction.setText(buttonText);

            ImgLoader.getInstance().loadImg(iconImageURL, nativeAdIcon);
            ImgLoader.getInstance().loadImg(imageURL, nativeAdMedia);

            // The impression is reported when the view is built, before it is attached, and it
            // clears ready, so isReady stays false until the next successful load.
            adImpression(currentAd);

            nativeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the field at tap time, so after a later bindView the click goes to the
                    // most recently bound ad.
                    if (currentAd != null) adClick(currentAd);
                }
            });

            // Replaces any earlier ad view; with a null adLayout the built view is dropped.
            if (adLayout != null) {
                adLayout.removeAllViews();
                adLayout.addView(nativeView);
            }
        } catch (Exception e) {
            DLog.e("bindView error", e);
        }
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    private AppnextNativeListener createNativeListener() {
        return new AppnextNativeListener() {

            @Override
            public void onAdsLoaded(ArrayList<AppnextAd> appnextAds) {
                // A null or empty list is reported as a no-fill error rather than a success.
                if (appnextAds == null || appnextAds.size() <= 0) {
                    ready = false;
                    loading = false;
                    adsListener.onAdError(adData, "no fill", null);
                } else {
                    DLog.d("appnext native size: " + appnextAds.size());
                    ready = true;
                    loading = false;
                    // Replacing the list here is what lets the next bindView show a fresh ad.
                    AppnextNative.this.ads = appnextAds;
                    adsListener.onAdLoadSucceeded(adData);
                }
            }

            @Override
            public void onError(String error) {
                ready = false;
                loading = false;
                adsListener.onAdError(adData, error, null);
            }

        };
    }

    /**
     * Reports the click to the API, then to adsListener; an API exception skips the listener call.
     */
    public void adClick(AppnextAd appnextAd) {
        try {
            api.adClicked(appnextAd);
            adsListener.onAdClicked(adData);
        } catch (Exception e) {
            DLog.e("adClick error", e);
        }
    }

    public void adImpression(AppnextAd appnextAd) {
        try {
            api.adImpression(appnextAd);
            ready = false;
            adsListener.onAdShow(adData);
        } catch (Exception e) {
            DLog.e("adImpression error", e);
        }
    }

    private AppnextAd getFirstAd() {
        if (ads == null || ads.size() == 0) return null;
        return ads.get(0);
    }

    @Override
    public View getNativeView() {
        return adLayout;
    }

    @Override
    public String getName() {
        return "appnext";
    }
}
