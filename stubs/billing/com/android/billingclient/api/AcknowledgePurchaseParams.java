/* Billing stand-in (stubs/billing): the Play Billing library is not served here. It answers
 * unpaid: no purchase exists unless a test hands one to BillingClient.standInPurchases. */
package com.android.billingclient.api;

public class AcknowledgePurchaseParams {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        /**
         * The token is dropped; the library's params keep it.
         */
        public Builder setPurchaseToken(String purchaseToken) {
            return this;
        }

        public AcknowledgePurchaseParams build() {
            return new AcknowledgePurchaseParams();
        }
    }
}
