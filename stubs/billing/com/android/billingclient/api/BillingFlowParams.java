/* Billing stand-in (stubs/billing): the Play Billing library is not served here. It answers
 * unpaid: no purchase exists unless a test hands one to BillingClient.standInPurchases. */
package com.android.billingclient.api;

public class BillingFlowParams {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private SkuDetails skuDetails;

        public Builder setSkuDetails(SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        /** Like the library, a flow needs the product's details. */
        public BillingFlowParams build() {
            if (skuDetails == null) {
                throw new IllegalArgumentException("SkuDetails must be provided.");
            }
            // The returned params hold no details, while the library's keep the chosen product.
            return new BillingFlowParams();
        }
    }
}
