// Stand-in for Play Billing 3.x's AcknowledgePurchaseResponseListener: the result of acknowledgePurchase.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {

    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
