/*
 * Wraps one process-wide OfferAdapter as a lazily created singleton. The first getInstance call
 * builds the instance, and the constructor starts loading offers right away with the application
 * held in AppStart.mApp. Adapter events go to a single AdListener, and a close event tears the
 * adapter down before the listener hears about it. show, showTask and destroy catch and log any
 * exception, so callers never see adapter failures.
 */
package com.torronex.adboost;

import com.common.utils.DLog;
import com.torronex.adboost.adapter.AdAdapter;
import com.torronex.adboost.adapter.AdAdapterListener;
import com.torronex.adboost.adapter.OfferAdapter;
import com.torronex.adboost.listener.AdListener;
import com.torronex.plugin.AppStart;

public class OfferAd implements Ad {

    private final OfferAdapter offerAdapter = new OfferAdapter();
    private AdListener adListener;

    /**
     * Holder-class idiom: the JVM initializes SingletonHolder only on the first getInstance call,
     * and class initialization is thread-safe, so exactly one instance is built.
     */
    private static class SingletonHolder {
        private static final OfferAd instance = new OfferAd();
    }

    private OfferAd() {
        // Loading starts before any caller can call setAdListener, so callbacks that arrive
        // earlier are not forwarded.
        loadAd();
    }

    public static OfferAd getInstance() {
        return OfferAd.SingletonHolder.instance;
    }

    public void setAdListener(AdListener adListener){
        this.adListener = adListener;
    }


    @Override
    public void loadAd() {
        offerAdapter.setAdAdapterListener(new AdAdapterListener() {
            @Override
            public void onAdClicked(AdAdapter adAdapter) {
                if(adListener !=null){
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdLoaded(AdAdapter adAdapter) {
                if(adListener !=null){
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onAdError(AdAdapter adAdapter, AdError adError) {
                // Errors that carry a null AdError are not forwarded at all.
                if(adListener !=null && adError != null){
                    adListener.onAdError(adError.getErrorMessage());
                }
            }

            @Override
            public void onAdClose(AdAdapter adAdapter) {
                // The adapter is destroyed first and the listener is notified afterwards.
                OfferAd.this.destroy();
                if(adListener !=null){
                    adListener.onAdClosed();
                }
            }
        });
        // AppStart.mApp must already be set when getInstance is first called, because the
        // constructor reaches this line.
        offerAdapter.loadOfferAd(AppStart.mApp);
    }

    public boolean hasOffer(int offerType){
        // Calls a static OfferAdapter check, so the answer does not come from this instance's
        // adapter field.
        return OfferAdapter.hasOffer(offerType);
    }

    public void show(int offerType){
        try {
            if (offerAdapter != null) {
                offerAdapter.show(offerType);
            }
        }catch(Exception e){
            DLog.e("offer show e",e);
        }
    }

    public void showTask(int taskType){
        try {
            if (offerAdapter != null) {
                offerAdapter.showTask(taskType);
            }
        }catch(Exception e){
            DLog.e("offer showTask e",e);
        }
    }

    @Override
    public void destroy() {
        try {
            if (offerAdapter != null) {
                // The adapter field is final, so after onDestroy the same adapter object stays in
                // use for later calls.
                offerAdapter.onDestroy();
            }
        }catch(Exception e){
            DLog.e("offer destory e",e);
        }
    }

    @Override
    public String getPlacementId() {
        return "offer";
    }
}
