/*
 * Stand-in for the AdColony adapter of Google Mobile Ads' mediation: it holds AdColony's app
 * options.
 */
package com.google.ads.mediation.adcolony;

import com.adcolony.sdk.AdColonyAppOptions;

public class AdColonyMediationAdapter {
    private static final AdColonyAppOptions appOptions = new AdColonyAppOptions();

    public static AdColonyAppOptions getAppOptions() {
        return appOptions;
    }
}
