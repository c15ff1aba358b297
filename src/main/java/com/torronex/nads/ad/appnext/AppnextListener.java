/*
 * Combines six Appnext callback interfaces into one type, so a single anonymous object can be
 * registered for every callback of an interstitial or rewarded video.
 */
package com.torronex.nads.ad.appnext;

import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;
import com.appnext.core.callbacks.OnVideoEnded;

public interface AppnextListener extends OnAdClicked, OnAdClosed, OnAdError, OnAdLoaded, OnAdOpened, OnVideoEnded {

    void adClicked();

    void adError(String error);

    void adLoaded(String placementID);

    void adOpened();

    void onAdClosed();

    void videoEnded();

}
