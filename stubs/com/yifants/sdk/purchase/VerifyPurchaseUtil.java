/*
 * Stand-in for the publisher's billing library's purchase verification. There is no
 * verification server: a purchase verifies when the stand-in store made it, on the main thread.
 */
package com.yifants.sdk.purchase;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.billingclient.api.Purchase;

public class VerifyPurchaseUtil {
    private static final VerifyPurchaseUtil instance = new VerifyPurchaseUtil();
    private OnVerifyPurchaseListener listener;

    public interface OnVerifyPurchaseListener {
        void onVerifyFinish(GooglePurchase order);

        void onVerifyError(int responseCode, GooglePurchase order);
    }

    public static VerifyPurchaseUtil getInstance() {
        return instance;
    }

    public VerifyPurchaseUtil setMaxVerifyTime(int times) {
        return this;
    }

    public VerifyPurchaseUtil setOnVerifyPurchaseListener(OnVerifyPurchaseListener listener) {
        this.listener = listener;
        return this;
    }

    public VerifyPurchaseUtil build(Activity activity) {
        return this;
    }

    public void verifyPurchase(final int responseCode, final Purchase purchase, String notes) {
        Log.i("Billing", "verifyPurchase " + purchase.getOrderId() + " " + notes);
        final GooglePurchase order = new GooglePurchase(purchase);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (GoogleBillingUtil.made(purchase)) {
                    listener.onVerifyFinish(order);
                } else {
                    listener.onVerifyError(responseCode, order);
                }
            }
        });
    }
}
