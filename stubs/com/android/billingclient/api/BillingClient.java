// Stand-in for Google Play Billing: a store on this device that answers unpaid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Every answer is posted to the main looper. The purchase history holds only what
 * recordPurchaseForTest wrote; no purchase flow ever adds to it.
 */
public class BillingClient {

    private static final String TAG = "StandInBilling";
    private static final String PURCHASED_SKUS = "purchased_skus";
    /**
     * Every product gets this fixed price, whereas the real store returns the price Play lists,
     * formatted with its currency.
     */
    private static final String PRICE = "0.99";

    private final Context context;
    private final PurchasesUpdatedListener purchasesListener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private BillingClient(Context context, PurchasesUpdatedListener purchasesListener) {
        this.context = context;
        this.purchasesListener = purchasesListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /**
     * For tests only: records a purchase of sku, which the purchase history then holds.
     */
    public static void recordPurchaseForTest(Context context, String sku) {
        Set<String> skus = new HashSet<>(purchasedSkus(context));
        skus.add(sku);
        preferences(context).edit().putStringSet(PURCHASED_SKUS, skus).apply();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("standin_billing", Context.MODE_PRIVATE);
    }

    private static Set<String> purchasedSkus(Context context) {
        return preferences(context).getStringSet(PURCHASED_SKUS, new HashSet<String>());
    }

    public void startConnection(BillingClientStateListener listener) {
        // Setup always succeeds and the disconnect callback is never called, unlike the real
        // client, which binds to the Play service.
        handler.post(() -> listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            details.add(new SkuDetails(sku, PRICE));
        }
        handler.post(() -> listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details));
    }

    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener) {
        List<PurchaseHistoryRecord> records = new ArrayList<>();
        for (String sku : purchasedSkus(context)) {
            records.add(new PurchaseHistoryRecord(sku));
        }
        handler.post(() -> listener.onPurchaseHistoryResponse(new BillingResult(BillingResponseCode.OK), records));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        Log.i(TAG, "store answers unpaid for " + params.skuDetails.getSku());
        // No purchase screen opens, unlike in the real client: every flow ends canceled by the
        // user with null purchases.
        BillingResult result = new BillingResult(BillingResponseCode.USER_CANCELED);
        handler.post(() -> purchasesListener.onPurchasesUpdated(result, null));
        return result;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        Log.i(TAG, "purchase acknowledged " + params.purchaseToken);
        handler.post(() -> listener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK)));
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    public static class Builder {

        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * This store never leaves a purchase pending, so there is nothing to enable.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }
}
