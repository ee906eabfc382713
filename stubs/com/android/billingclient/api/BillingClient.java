// Stand-in for Play Billing 3.x's BillingClient: setup succeeds, no product is offered, no purchase
// exists and a purchase flow never completes; only a test's own addTestProduct/addTestPurchase adds any.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    private static final List<SkuDetails> testProducts = new ArrayList<>();
    private static final List<Purchase> testPurchases = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient() {
    }

    /**
     * For tests only: offers the product to later querySkuDetailsAsync calls that ask for its sku.
     */
    public static void addTestProduct(SkuDetails skuDetails) {
        testProducts.add(skuDetails);
    }

    /**
     * For tests only: makes the purchase part of later queryPurchases results.
     */
    public static void addTestPurchase(Purchase purchase) {
        testPurchases.add(purchase);
    }

    /**
     * For tests only: drops the products and purchases that tests added.
     */
    public static void clearTestData() {
        testProducts.clear();
        testPurchases.clear();
    }

    /**
     * The context is ignored here; the library's builder keeps it to bind to the Play Store
     * service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(final BillingClientStateListener listener) {
        ready = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails product : testProducts) {
            if (params.skusList.contains(product.getSku())) {
                found.add(product);
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), found);
            }
        });
    }

    /**
     * The sku type is ignored, so every test purchase is returned, whereas the library returns
     * only purchases of that type.
     */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(new ArrayList<>(testPurchases));
    }

    /**
     * The flow is launched but the user never finishes it, so no purchase is ever reported.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
        int code = BillingResponseCode.ITEM_NOT_OWNED;
        for (Purchase purchase : testPurchases) {
            if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                purchase.acknowledged = true;
                code = BillingResponseCode.OK;
            }
        }
        final BillingResult result = new BillingResult(code, "");
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAcknowledgePurchaseResponse(result);
            }
        });
    }

    public interface BillingResponseCode {
        int OK = 0;
        int ITEM_NOT_OWNED = 8;
    }

    public static class Builder {

        private Builder() {
        }

        /**
         * No purchase flow completes here, so the listener is never called.
         */
        public Builder setListener(PurchasesUpdatedListener listener) {
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Nothing is checked here, whereas the library's build throws when no purchases listener
         * was set or pending purchases were not enabled.
         */
        public BillingClient build() {
            return new BillingClient();
        }
    }
}
