/*
 * Stand-in for Google Play Billing's product details, read from the store's JSON as the real
 * class is.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final JSONObject json;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        json = new JSONObject(jsonSkuDetails);
    }

    public String getSku() {
        return json.optString("productId");
    }

    public String getPriceCurrencyCode() {
        return json.optString("price_currency_code");
    }

    public long getPriceAmountMicros() {
        return json.optLong("price_amount_micros");
    }

    public String getTitle() {
        return json.optString("title");
    }
}
