/* Billing stand-in (stubs/billing): the Play Billing library is not served here. It answers
 * unpaid: no purchase exists unless a test hands one to BillingClient.standInPurchases. */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
