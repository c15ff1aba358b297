/*
 * Stand-in for the publisher's billing library's order: its product and purchase token.
 */
package com.yifants.sdk.purchase;

import com.android.billingclient.api.Purchase;

public class GooglePurchase {
    private final String productId;
    private final String purchaseToken;

    GooglePurchase(Purchase purchase) {
        productId = purchase.getSkus().get(0);
        purchaseToken = purchase.getPurchaseToken();
    }

    public String getProductId() {
        return productId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
