/*
 * Checks in-app purchases through LongAdSDK and GoogleBillingUtil. The store's products reach the
 * game as JSON at launch. A paid purchase tells the game at once and logs an order status update
 * and a verification carrying a note, then tells the game again once verified. Leftover orders of
 * some products are consumed at start. Products, the paying flag and unconsumed orders are set on
 * GoogleBillingUtil before a relaunch or a purchase to choose the case.
 */
package com.evdavia.blast.cubecrush.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.SkuDetails;
import com.unity3d.player.UnityPlayer;
import com.yifants.sdk.purchase.GoogleBillingUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PurchaseTest extends GameTest {
    /**
     * Builds SkuDetails from Play Billing's JSON form, so 990000 micros is 0.99 EUR.
     */
    private static SkuDetails product(String sku, long micros) throws Exception {
        return new SkuDetails("{\"productId\":\"" + sku + "\",\"price_currency_code\":\"EUR\","
                + "\"price_amount_micros\":" + micros + "}");
    }

    /**
     * The product list is read during launch, so changing it needs a new activity.
     */
    private void restartWithProducts() throws Exception {
        GoogleBillingUtil.setProducts(product(LongMainActivity.SKU_COIN1, 990000),
                product(LongMainActivity.SKU_COIN4, 9990000));
        activity = Robolectric.buildActivity(LongMainActivity.class).setup().get();
    }

    @Test
    public void productListGoesToTheGameOnceTheStoreHasProducts() throws Exception {
        assertTrue(UnityPlayer.messages.isEmpty());
        assertEquals("", LongAdSDK.getIapJson());
        restartWithProducts();
        // The expected JSON keeps the id and the currency, and carries price_amount_micros under
        // the key price.
        String json = "[{\"productId\":\"" + LongMainActivity.SKU_COIN1 + "\",\"price_currency_code\":\"EUR\",\"price\":990000},"
                + "{\"productId\":\"" + LongMainActivity.SKU_COIN4 + "\",\"price_currency_code\":\"EUR\",\"price\":9990000}]";
        assertEquals(Collections.singletonList("GameInterface.SetCommodityInfo " + json), UnityPlayer.messages);
        assertEquals(json, LongAdSDK.getIapJson());
    }

    @Test
    public void paidPurchaseIsReportedVerifiedWithItsNoteAndConfirmed() throws Exception {
        restartWithProducts();
        UnityPlayer.messages.clear();
        // Without paying, the purchase completes nothing: there is no message and no verification.
        LongAdSDK.BuyCoins(3, "shop");
        idle();
        assertTrue(UnityPlayer.messages.isEmpty());
        assertFalse(logs("Billing").toString().contains("verifyPurchase"));

        GoogleBillingUtil.setPaying(true);
        LongAdSDK.BuyCoins(3, "shop");
        assertEquals(Collections.singletonList("GameInterface.BuyCoinsOk_CallBack 3"), UnityPlayer.messages);
        List<String> billing = logs("Billing");
        // The order id is the second word of the updateStatus line, third from the end of the
        // Billing log; the verification line after it must carry the same id and the note shop.
        String orderId = billing.get(billing.size() - 3).split(" ")[1];
        assertEquals("updateStatus " + orderId + " 1", billing.get(billing.size() - 3));
        assertEquals("verifyPurchase " + orderId + " shop", billing.get(billing.size() - 2));
        // The first message arrives before idle(), and the verification message only after it.
        idle();
        assertEquals(Arrays.asList("GameInterface.BuyCoinsOk_CallBack 3", "GameInterface.BuyCoinsVerify 3"),
                UnityPlayer.messages);
    }

    @Test
    public void purchaseNoteOver50CharactersGivesWayToTheLevel() throws Exception {
        restartWithProducts();
        GoogleBillingUtil.setPaying(true);
        LongAdSDK.SetLevel(42);
        // A 51-character note is over 50, so the verification carries level 42 instead.
        LongAdSDK.BuyCoins(0, "n".repeat(51));
        assertTrue(logs("Billing").stream().anyMatch(log -> log.startsWith("verifyPurchase ") && log.endsWith(" 42")));
        // Index -1 starts no purchase, so only the purchase from BuyCoins(0) is logged.
        LongAdSDK.BuyCoins(-1, "shop");
        assertEquals(1, logs("Billing").stream().filter(log -> log.startsWith("purchaseInApp")).count());
    }

    @Test
    public void unconsumedOrdersOfCoin4AndPack2AreConsumedAtStart() {
        GoogleBillingUtil.addUnconsumedOrder(LongMainActivity.SKU_COIN1);
        GoogleBillingUtil.addUnconsumedOrder(LongMainActivity.SKU_COIN4);
        GoogleBillingUtil.addUnconsumedOrder(LongMainActivity.SKU_PACK2);
        Robolectric.buildActivity(LongMainActivity.class).setup();
        List<String> consumed = logs("Billing");
        // Keeps only the consume lines: COIN1 stays unconsumed, while COIN4 and PACK2 are consumed
        // in that order.
        consumed.removeIf(log -> !log.startsWith("consumed"));
        assertEquals(Arrays.asList("consumed " + LongMainActivity.SKU_COIN4, "consumed " + LongMainActivity.SKU_PACK2),
                consumed);
    }
}
