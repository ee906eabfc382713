// Stand-in for Play Billing 3.x's PurchasesUpdatedListener: purchases from a completed flow (none here).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {

    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
