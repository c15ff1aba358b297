/*
 * Shows a native ad inside a fixed-size relative layout and passes adapter events on to an
 * optional AdListener. loadAd first registers a callback on this view's own NativeAdapter and then
 * starts the load. On success, the view the adapter supplies becomes this layout's only child.
 * Clicks and errors are forwarded as they arrive, and each time the window becomes visible a show
 * event is reported. Every forward checks for a null listener, so events that come before
 * setAdListener is called are dropped.
 */
package com.torronex.adboost;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.common.utils.DLog;
import com.common.utils.DeviceUtils;
import com.torronex.adboost.adapter.AdAdapter;
import com.torronex.adboost.adapter.AdAdapterListener;
import com.torronex.adboost.adapter.NativeAdapter;
import com.torronex.adboost.listener.AdListener;

public class NativeAdView extends RelativeLayout implements Ad {

    private AdListener adListener;
    /**
     * Created together with the view and never replaced; loadAd registers its callback on this
     * same adapter before each load.
     */
    private final NativeAdapter nativeAdapter = new NativeAdapter();


    public NativeAdView(Context context) {
        super(context);

        // Both sizes go through dip2px so the layout params get pixel values computed from the 320
        // by 250 figures.
        int width = DeviceUtils.dip2px(context, 320);
        int heigth = DeviceUtils.dip2px(context, 250);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, heigth);
        this.setLayoutParams(layoutParams);
    }


    public void setAdListener(AdListener adListener){
        this.adListener = adListener;
    }


    @Override
    public void loadAd() {
        // The callback is registered before loadNativeAd so that events raised during the load
        // reach it.
        nativeAdapter.setAdAdapterListener(new AdAdapterListener() {
            @Override
            public void onAdClicked(AdAdapter adAdapter) {
                if(adListener!=null){
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdLoaded(AdAdapter adAdapter, View adView) {
                // Each successful load replaces the earlier ad view.
                NativeAdView.this.removeAllViews();
                NativeAdView.this.addView(adView);
                // The listener is told only after the new view is attached, so it can rely on the
                // ad being in the hierarchy.
                if(adListener!=null){
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onAdError(AdAdapter adAdapter, AdError adError) {
                if(adListener!=null){
                    // Only the error message text is passed on, not the AdError itself.
                    adListener.onAdError(adError.getErrorMessage());
                }
            }
        });
        nativeAdapter.loadNativeAd();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // This runs on every change to VISIBLE, so coming back from another window can report
        // onAdShow again. Listener exceptions are logged here instead of escaping the framework
        // callback.
        if (visibility == VISIBLE) {
            try {
                if (adListener != null) {
                    adListener.onAdShow();
                }
            }catch (Exception e){
                DLog.e(e);
            }
        }
    }


    @Override
    public void destroy() {

    }

    @Override
    public String getPlacementId() {
        return "native";
    }

    /**
     * Kept apart from loadAd, so callers can load first and show later through the same adapter.
     */
    public void showAd(){
        if(nativeAdapter !=null){
            nativeAdapter.showAd();
        }
    }
}
