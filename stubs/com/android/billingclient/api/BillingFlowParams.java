// Stand-in for the Play billing library's BillingFlowParams: which product a purchase flow buys.
package com.android.billingclient.api;

public class BillingFlowParams {

    private String sku;

    private BillingFlowParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getSku() {
        return sku;
    }

    public static class Builder {

        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSku(String sku) {
            params.sku = sku;
            return this;
        }

        public Builder setType(String type) {
            // The stand-in sells in-app products only.
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }
}
