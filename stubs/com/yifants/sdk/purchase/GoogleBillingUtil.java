/*
 * Stand-in for the publisher's Google Play billing library. The store is not rebuilt: setup
 * succeeds; it knows no products and answers every purchase unpaid, unless a test's own call
 * gives it products (setProducts) and lets purchases through (setPaying); an order left
 * unconsumed from before (addUnconsumedOrder) is reported at setup until it is consumed.
 */
package com.yifants.sdk.purchase;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class GoogleBillingUtil {
    private static final String TAG = "Billing";
    private static final GoogleBillingUtil instance = new GoogleBillingUtil();

    private static final List<SkuDetails> products = new ArrayList<>();
    private static final List<Purchase> made = new ArrayList<>();
    private static final List<Purchase> unconsumed = new ArrayList<>();
    private static boolean paying = false;

    private String[] inAppSKUS = {};
    private String[] subsSKUS = {};
    private boolean autoConsume;
    private OnStartSetupFinishedListener onStartSetupFinishedListener;
    private OnQueryFinishedListener onQueryFinishedListener;
    private OnQueryUnConsumeOrderListener onQueryUnConsumeOrderListener;
    private OnPurchaseFinishedListener onPurchaseFinishedListener;
    private OnConsumeFinishedListener onConsumeFinishedListener;

    public interface OnStartSetupFinishedListener {
        void onSetupSuccess();

        void onSetupFail(int responseCode);

        void onSetupError();
    }

    public interface OnQueryFinishedListener {
        void onQuerySuccess(String skuType, List<SkuDetails> list);

        void onQueryFail(int responseCode, String skuType, List<SkuDetails> list);

        void onQueryError();
    }

    public interface OnQueryUnConsumeOrderListener {
        void onQueryUnConsumeSuccess(int responseCode, List<GooglePurchase> orders);

        void onQueryUnConsumeFail(int responseCode, String msg);
    }

    public interface OnPurchaseFinishedListener {
        void onPurchaseCompleted(int responseCode, Purchase purchase);

        void onPurchaseCanceled();

        void onPurchasePending(int responseCode, Purchase purchase);

        void onPurchaseFailed(int responseCode);

        void onPurchaseError(String msg);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeSuccess(String purchaseToken);

        void onRepeatConsume(String purchaseToken);

        void onConsumeFail(int responseCode, String purchaseToken);
    }

    public interface OnQueryHistoryQurchaseListener {
        void onPurchaseHistoryResponse(String skuType, int responseCode, List<Purchase> purchasesList);
    }

    public static GoogleBillingUtil getInstance() {
        return instance;
    }

    /** The products that the store sells; only a test calls this. */
    public static void setProducts(SkuDetails... skuDetails) {
        products.clear();
        products.addAll(Arrays.asList(skuDetails));
    }

    /** Whether the user pays for what is bought; only a test calls this. */
    public static void setPaying(boolean pays) {
        paying = pays;
    }

    /** An order that an earlier start bought and did not consume; only a test calls this. */
    public static void addUnconsumedOrder(String sku) {
        unconsumed.add(newPurchase(sku));
    }

    static boolean made(Purchase purchase) {
        return made.contains(purchase);
    }

    private static Purchase newPurchase(String sku) {
        Purchase purchase = new Purchase("GPA." + UUID.randomUUID(), sku, UUID.randomUUID().toString());
        made.add(purchase);
        return purchase;
    }

    public GoogleBillingUtil setDebugAble(boolean debugAble) {
        return this;
    }

    public GoogleBillingUtil setInAppSKUS(String[] inAppSKUS) {
        this.inAppSKUS = inAppSKUS;
        return this;
    }

    public GoogleBillingUtil setSubsSKUS(String[] subsSKUS) {
        this.subsSKUS = subsSKUS;
        return this;
    }

    public GoogleBillingUtil setAutoConsumeAsync(boolean autoConsume) {
        this.autoConsume = autoConsume;
        return this;
    }

    public GoogleBillingUtil setOnStartSetupFinishedListener(OnStartSetupFinishedListener listener) {
        onStartSetupFinishedListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnQueryFinishedListener(OnQueryFinishedListener listener) {
        onQueryFinishedListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnQueryUnConsumeOrderListener(OnQueryUnConsumeOrderListener listener) {
        onQueryUnConsumeOrderListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnPurchaseFinishedListener(OnPurchaseFinishedListener listener) {
        onPurchaseFinishedListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnConsumeFinishedListener(OnConsumeFinishedListener listener) {
        onConsumeFinishedListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnQueryHistoryQurchaseListener(OnQueryHistoryQurchaseListener listener) {
        return this;
    }

    /**
     * Connects to the store on the main thread; once set up, asks for the products and for the
     * orders left unconsumed.
     */
    public GoogleBillingUtil build(Activity activity) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onStartSetupFinishedListener.onSetupSuccess();
                query("inapp", inAppSKUS);
                query("subs", subsSKUS);
                List<GooglePurchase> orders = new ArrayList<>();
                for (Purchase purchase : unconsumed) {
                    orders.add(new GooglePurchase(purchase));
                }
                onQueryUnConsumeOrderListener.onQueryUnConsumeSuccess(0, orders);
            }
        });
        return this;
    }

    private void query(String skuType, String[] skus) {
        if (skus.length == 0) return;
        Log.i(TAG, "query " + skuType + " " + skus.length + " SKUs");
        onQueryFinishedListener.onQuerySuccess(skuType, sold(skus));
    }

    /** The store's products among the given SKUs. */
    private static List<SkuDetails> sold(String... skus) {
        List<SkuDetails> list = new ArrayList<>();
        for (SkuDetails skuDetails : products) {
            if (Arrays.asList(skus).contains(skuDetails.getSku())) list.add(skuDetails);
        }
        return list;
    }

    public void purchaseInApp(Activity activity, String sku) {
        Log.i(TAG, "purchaseInApp " + sku);
        if (!paying || sold(sku).isEmpty()) {
            onPurchaseFinishedListener.onPurchaseCanceled();
            return;
        }
        Purchase purchase = newPurchase(sku);
        unconsumed.add(purchase);
        onPurchaseFinishedListener.onPurchaseCompleted(0, purchase);
        if (autoConsume) consumeAsync(purchase.getPurchaseToken());
    }

    public void consumeAsync(String purchaseToken) {
        for (Purchase purchase : unconsumed) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                unconsumed.remove(purchase);
                Log.i(TAG, "consumed " + purchase.getSkus().get(0));
                onConsumeFinishedListener.onConsumeSuccess(purchaseToken);
                return;
            }
        }
        onConsumeFinishedListener.onRepeatConsume(purchaseToken);
    }

    public void updateStatus(String orderId, int purchaseState) {
        Log.i(TAG, "updateStatus " + orderId + " " + purchaseState);
    }
}
