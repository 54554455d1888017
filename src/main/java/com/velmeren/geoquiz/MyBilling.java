/*
 * Wraps Google Play Billing for one in-app product, the remove-ads item, through a shared
 * instance. startBillingClient records the listener and product id, then connects. A successful
 * connection queries the product's details, and finding the product triggers a purchase-history
 * query. The history answer tells the listener whether ads were already removed and that billing
 * is ready. purchaseRemoveAds launches the purchase flow once details are known. Purchases
 * reported back in onPurchasesUpdated go to the listener and are acknowledged.
 */
package com.velmeren.geoquiz;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

public class MyBilling implements PurchasesUpdatedListener, AcknowledgePurchaseResponseListener, PurchaseHistoryResponseListener {

    private BillingClient billingClient;
    private OnRemoveAdsListener removeAdsListener;

    private String skuString;
    private SkuDetails removeAdsSkuDetails;
    private static MyBilling mBilling;

    /**
     * Creates the instance on the first call and returns the same object afterwards; the history
     * query below registers this shared instance as its listener.
     */
    public static MyBilling getInstance() {
        if (mBilling == null) {
            mBilling = new MyBilling();
        }
        return mBilling;
    }

    public void startBillingClient(Context context, OnRemoveAdsListener listener) {

        removeAdsListener = listener;
        // The product id comes from a string resource and is compared against every SKU and
        // purchase returned later.
        skuString = context.getString(R.string.product_remove_ads_id);

        // This object is set as the purchases listener, so results of launchBillingFlow arrive in
        // onPurchasesUpdated; the library requires enablePendingPurchases before build.
        billingClient = BillingClient.newBuilder(context)
                .setListener(this)
                .enablePendingPurchases()
                .build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Only a successful setup starts the details query; otherwise removeAdsSkuDetails
                // stays null and purchaseRemoveAds does nothing.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    querySkuDetails();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }

        });


    }

    private void querySkuDetails() {
        List<String> skuList = new ArrayList<>();
        skuList.add(skuString);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            if (skuDetailsList != null) {
                                for (SkuDetails skuDetails : skuDetailsList) {
                                    String sku = skuDetails.getSku();
                                    skuDetails.getPrice();
                                    // Only the matching product is kept, and finding it starts the
                                    // purchase-history check, whose result lands in
                                    // onPurchaseHistoryResponse.
                                    if (skuString.equals(sku)) {
                                        removeAdsSkuDetails = skuDetails;
                                        billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, MyBilling.getInstance());

                                    }
                                }
                            }
                        }
                    }
                });
    }

    public void purchaseRemoveAds(Activity activity) {
        // Until the details query has succeeded there is nothing to buy, so the call returns
        // without showing any purchase screen.
        if(removeAdsSkuDetails == null) {
            return;
        }
        BillingFlowParams billingFlowParams = BillingFlowParams
                .newBuilder()
                .setSkuDetails(removeAdsSkuDetails)
                .build();
        billingClient.launchBillingFlow(activity, billingFlowParams);
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        }
    }

    private void handlePurchase (Purchase purchase) {
        // Pending purchases and other states are ignored; only completed purchases notify or get
        // acknowledged.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            // Only the remove-ads product notifies the listener, but any purchased item still goes
            // on to acknowledgement.
            if (skuString.equals(purchase.getSku())) {
                removeAdsListener.onAdsRemoved();
            }

            // Acknowledge the purchase if it hasn't already been acknowledged.
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                // Play Billing refunds purchases that are never acknowledged, so each
                // unacknowledged purchase is acknowledged here; the response is not acted on.
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, this);
            }
        }
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
    }

    @Override
    public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> purchasesList) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchasesList != null) {
            // Any history record for the product counts as owned: one matching record among five
            // sets true and ends the scan.
            boolean isAdsRemoved = false;
            for (PurchaseHistoryRecord record : purchasesList) {
                if (skuString.equals(record.getSku())) {
                    isAdsRemoved = true;
                    break;
                }
            }
            // Both callbacks fire only when the history query succeeds, so a failed query leaves
            // the listener without a ready signal.
            removeAdsListener.remindAdsRemoved(isAdsRemoved);
            removeAdsListener.onBillingClientReady();
        }

    }

    /**
     * Host callbacks: onAdsRemoved after a fresh purchase, remindAdsRemoved with the owned state
     * found in history, and onBillingClientReady right after that history check.
     */
    public interface OnRemoveAdsListener{
        void onAdsRemoved();
        void remindAdsRemoved(boolean isAdsRemoved);
        void onBillingClientReady();
    }

}
