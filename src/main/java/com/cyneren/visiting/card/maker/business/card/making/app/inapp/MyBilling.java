/*
 * Runs the remove-ads in-app purchase through a Play Billing client and records ownership as the
 * IS_ADS_DISABLED preference, which AdsManager checks. Call order: construct, then onCreate, which
 * builds the client and connects. When setup finishes, purchases made earlier are queried and
 * restored. purchaseRemoveAds starts the purchase flow, and its result arrives in
 * onPurchasesUpdated. Both paths use hasRemoveAds and only ever set the flag to true.
 */
package com.cyneren.visiting.card.maker.business.card.making.app.inapp;

import android.app.Activity;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponse;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.cyneren.visiting.card.maker.business.card.making.app.helpers.SharedPrefHelper;

import java.util.List;

/**
 * The remove-ads purchase. Only an owned remove-ads purchase sets IS_ADS_DISABLED.
 */
public class MyBilling implements PurchasesUpdatedListener, BillingClientStateListener {

    /**
     * The product id is used both to launch the purchase and to recognise it among owned
     * purchases.
     */
    private static final String REMOVE_ADS_SKU = "remove_ads";

    private final Activity activity;
    /**
     * Stays null until onCreate runs, so purchaseRemoveAds must not be called before it.
     */
    private BillingClient billingClient;

    public MyBilling(Activity activity) {
        this.activity = activity;
    }

    /**
     * Connects to billing; once connected, a remove-ads purchase made earlier is restored.
     */
    public void onCreate() {
        // Registering this object as the listener sends every purchase result to
        // onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(activity).setListener(this).build();
        // The connection is asynchronous; its outcome arrives in onBillingSetupFinished.
        billingClient.startConnection(this);
    }

    @Override
    public void onBillingSetupFinished(int responseCode) {
        // On a failed setup the stored flag is left as it was, so an earlier true value survives.
        if (responseCode != BillingResponse.OK) {
            return;
        }
        // queryPurchases answers synchronously with the in-app purchases the client knows are
        // owned.
        Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (result.getResponseCode() == BillingResponse.OK && hasRemoveAds(result.getPurchasesList())) {
            SharedPrefHelper.writeBoolean(activity, "IS_ADS_DISABLED", true);
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
    }

    public void purchaseRemoveAds() {
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setSku(REMOVE_ADS_SKU)
                .setType(BillingClient.SkuType.INAPP)
                .build();
        billingClient.launchBillingFlow(activity, params);
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        // A cancelled purchase, an error, or a purchase of any other product all fall through to
        // the not-completed toast.
        if (responseCode == BillingResponse.OK && hasRemoveAds(purchases)) {
            SharedPrefHelper.writeBoolean(activity, "IS_ADS_DISABLED", true);
            Toast.makeText(activity, "Ads removed", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "Purchase not completed", Toast.LENGTH_SHORT).show();
        }
    }

    private boolean hasRemoveAds(List<Purchase> purchases) {
        // The purchase list may be null on error responses, so null counts as not owned.
        if (purchases == null) {
            return false;
        }
        for (Purchase purchase : purchases) {
            if (REMOVE_ADS_SKU.equals(purchase.getSku())) {
                return true;
            }
        }
        return false;
    }
}
