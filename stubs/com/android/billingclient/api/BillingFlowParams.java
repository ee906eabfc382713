// Stand-in for Play Billing 3.x's BillingFlowParams: the product of a purchase flow, which never
// completes here.
package com.android.billingclient.api;

public class BillingFlowParams {

    private BillingFlowParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        private Builder() {
        }

        /**
         * The sku details are dropped here; the library keeps them to pick the product the flow
         * sells.
         */
        public Builder setSkuDetails(SkuDetails skuDetails) {
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams();
        }
    }
}
