/*
 * Stand-in for Google Play Billing's purchase: one order of one product.
 */
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {
    private final String orderId;
    private final String sku;
    private final String purchaseToken;

    public Purchase(String orderId, String sku, String purchaseToken) {
        this.orderId = orderId;
        this.sku = sku;
        this.purchaseToken = purchaseToken;
    }

    public String getOrderId() {
        return orderId;
    }

    /** Every stand-in purchase is paid: PURCHASED. */
    public int getPurchaseState() {
        return 1;
    }

    public List<String> getSkus() {
        return Collections.singletonList(sku);
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
