/*
 * Keeps one adaptive banner per app process, sized to the screen width and pinned to the bottom
 * centre of the activity's content. CreateBannerAd must run first: it stores the activity, builds
 * the hidden AdView and starts a load, and the other methods either need that activity or do
 * nothing while no view exists. ShowBanner and HideBanner record the caller's wish in
 * m_bShowBanner, so a show request made before the ad arrives is replayed through
 * LongAdSDK.ShowBanner when loading succeeds. Paid events go to Adjust as revenue, and the
 * lifecycle hooks pause, resume or destroy the view.
 */
package com.evdavia.blast.cubecrush.free;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;

public class AdmobBanner {

    /**
     * Eagerly created singleton; all state below is shared by every caller of getInstance.
     */
    private  static AdmobBanner   m_Instance = new AdmobBanner();

    public static AdmobBanner     getInstance() {

        return m_Instance;
    }

    private Activity                m_Activity = null;
    private AdView                  adView = null;
    /**
     * Set only by the listener; HasBanner reports it, and a failed load clears it without any
     * retry in this class.
     */
    private boolean                 m_bLoadSuccess = false ;
    /**
     * The caller's latest show or hide request, kept even while no view exists yet.
     */
    private boolean                 m_bShowBanner = false;

    public void CreateBannerAd(LongMainActivity act)
    {
        m_Activity = act ;
        CreateAd();
        LoadAds();
    }

    public void CreateAd() {

        adView = new AdView(m_Activity);

        adView.setAdUnitId("YOUR_ADMOB_BANNER_AD_UNIT_ID");

        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

        // The view starts GONE so nothing is drawn until ShowBanner; addContentView places it over
        // the existing content using the bottom-centre params.
        adView.setVisibility(View.GONE);
        m_Activity.addContentView(adView, getLayoutParams());

        adView.setAdListener(new AdListener(){

            @Override
            public void onAdLoaded() {

                m_bLoadSuccess = true ;

                // A show requested while loading was still in progress is honoured here once the
                // ad is available.
                if( m_bShowBanner ) {
                    LongAdSDK.ShowBanner();
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                m_bLoadSuccess = false;
            }

            @Override
            public void onAdOpened() { }

            @Override
            public void onAdClicked() { }

            @Override
            public void onAdClosed() { }

            @Override
            public void onAdImpression() { }
        });

        adView.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(AdValue adValue) {

                AdjustAdRevenue adRevenue = new AdjustAdRevenue("admob_sdk");
                // AdValue reports micros, so 2,500 micros becomes 0.0025 in the ad's currency
                // before Adjust records it.
                double revenue = adValue.getValueMicros() / 1000000.0;
                adRevenue.setRevenue(revenue, adValue.getCurrencyCode());
                Adjust.trackAdRevenue(adRevenue);
            }
        });
    }

    public void LoadAds()
    {
        // Loading before CreateBannerAd has built the view is silently ignored.
        if (null == adView) return;

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    public boolean HasBanner()
    {
        if(m_Activity != null && adView != null && m_bLoadSuccess == true ) {
            return true;
        }else{
            return false;
        }
    }

    public void ShowBanner()
    {
        // The flag is set before the null check so an early request still takes effect from
        // onAdLoaded.
        m_bShowBanner = true;

        if (null == adView) return;

        adView.setVisibility(View.VISIBLE);
        adView.resume();
    }

    public void HideBanner()
    {
        m_bShowBanner = false;

        if (null == adView) return;

        adView.setVisibility(View.GONE);
        // pause pairs with the resume in ShowBanner, so a hidden banner stays paused until shown
        // again.
        adView.pause();
    }


    public int GetBannerHeight()
    {
        int nHeight = 0;

        // The size is recomputed from the current display rather than read from the view, so a
        // height is available even before any ad loads, but the activity must already be stored by
        // CreateBannerAd.
        AdSize adSize = getAdSize();
        nHeight = adSize.getHeightInPixels(m_Activity);

        return nHeight;
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = m_Activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        // The adaptive size API takes width in dp: 1080 pixels at density 2.75 gives 392.7,
        // truncated to 392.
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(m_Activity, adWidth);
    }

    public void OnPause()
    {
        if( adView != null )
        {
            adView.pause();
        }
    }

    public void OnResume()
    {
        if( adView != null )
        {
            adView.resume();
        }
    }

    public void OnDestroy()
    {
        if( adView != null ){
            adView.destroy();
        }
    }

    private FrameLayout.LayoutParams getLayoutParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER;
        return params;
    }
}
