// Stand-in for the Play billing library's Purchase: an owned in-app product.
package com.android.billingclient.api;

import java.util.List;

public class Purchase {

    private final String sku;

    /**
     * Takes the sku directly, unlike the library's JSON-and-signature constructor.
     */
    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    public static class PurchasesResult {

        private final int responseCode;
        private final List<Purchase> purchasesList;

        PurchasesResult(int responseCode, List<Purchase> purchasesList) {
            this.responseCode = responseCode;
            this.purchasesList = purchasesList;
        }

        public int getResponseCode() {
            return responseCode;
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
