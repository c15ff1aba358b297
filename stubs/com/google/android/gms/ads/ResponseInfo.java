/*
 * Stand-in for Google Mobile Ads' response information: the stand-in serves every ad itself,
 * with no mediation adapter in between.
 */
package com.google.android.gms.ads;

public class ResponseInfo {
    public String getMediationAdapterClassName() {
        return MobileAds.class.getName();
    }
}
