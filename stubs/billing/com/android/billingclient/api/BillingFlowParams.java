/* Billing stand-in (stubs/billing): the Play Billing library is not served here. It answers
 * unpaid: no purchase exists unless a test hands one to BillingClient.standInPurchases. */
package com.android.billingclient.api;

public class BillingFlowParams {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public Builder setSkuDetails(SkuDetails skuDetails) {
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams();
        }
    }
}
