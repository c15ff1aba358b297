/*
 * Stand-in for Google Mobile Ads' paid value of one impression.
 */
package com.google.android.gms.ads;

public class AdValue {
    /** What the stand-in service is paid for each impression. */
    static final AdValue IMPRESSION = new AdValue(1500, "USD");

    private final long valueMicros;
    private final String currencyCode;

    AdValue(long valueMicros, String currencyCode) {
        this.valueMicros = valueMicros;
        this.currencyCode = currencyCode;
    }

    public long getValueMicros() {
        return valueMicros;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }
}
