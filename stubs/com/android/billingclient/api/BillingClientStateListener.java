// Stand-in for the Play billing library's BillingClientStateListener: told how connecting ended.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(int responseCode);

    void onBillingServiceDisconnected();
}
