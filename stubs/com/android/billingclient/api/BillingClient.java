// Stand-in for the Play Billing Library. The real client is served, but it needs the Play Store's
// billing service, which this host lacks; so this keeps the members the app calls. It connects,
// lists the products the app asks for, and answers unpaid: a purchase flow ends with
// BILLING_UNAVAILABLE and owns nothing. Only a test's own call (markPurchasedForTest) records a
// purchase. Results arrive on the main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BillingClient {

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private ProductType() {
        }
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int BILLING_UNAVAILABLE = 3;

        private BillingResponseCode() {
        }
    }

    // The account's purchases and the test prices, shared by every client like the store's own.
    private static final Map<String, Purchase> purchases = new HashMap<>();
    private static final Map<String, String> purchaseTypes = new HashMap<>();
    private static final Map<String, String> prices = new HashMap<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** Test-only: records an owned, unacknowledged purchase of the product. */
    public static synchronized void markPurchasedForTest(String productId, String productType) {
        purchases.put(productId, new Purchase(productId, "test-token-" + productId));
        purchaseTypes.put(productId, productType);
    }

    /** Test-only: forgets every purchase and price. */
    public static synchronized void resetForTest() {
        purchases.clear();
        purchaseTypes.clear();
        prices.clear();
    }

    /** Test-only: the formatted price the store lists for the product. */
    public static synchronized void setTestPrice(String productId, String formattedPrice) {
        prices.put(productId, formattedPrice);
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // The connection is ready at once and never drops, so onBillingServiceDisconnected is
        // never called, while the library calls it when its service connection is lost.
        ready = true;
        mainHandler.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public void endConnection() {
        ready = false;
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        if (!ready) {
            mainHandler.post(() -> responseListener.onQueryPurchasesResponse(disconnected(), new ArrayList<>()));
            return;
        }
        List<Purchase> owned = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (Map.Entry<String, Purchase> entry : purchases.entrySet()) {
                if (params.productType == null || params.productType.equals(purchaseTypes.get(entry.getKey()))) {
                    owned.add(entry.getValue());
                }
            }
        }
        mainHandler.post(() -> responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), owned));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        if (!ready) {
            mainHandler.post(() -> responseListener.onProductDetailsResponse(disconnected(), new QueryProductDetailsResult(new ArrayList<>())));
            return;
        }
        List<ProductDetails> details = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (QueryProductDetailsParams.Product product : params.productList) {
                String price = prices.containsKey(product.productId) ? prices.get(product.productId) : "n/a";
                // Every requested product is listed, even one with no price set, while the library
                // leaves out products the store does not know.
                details.add(new ProductDetails(product.productId, product.productType, price));
            }
        }
        mainHandler.post(() -> responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), new QueryProductDetailsResult(details)));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        if (ready) {
            synchronized (BillingClient.class) {
                for (Purchase purchase : purchases.values()) {
                    if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                        purchase.acknowledged = true;
                    }
                }
            }
        }
        BillingResult result = ready ? new BillingResult(BillingResponseCode.OK) : disconnected();
        mainHandler.post(() -> responseListener.onAcknowledgePurchaseResponse(result));
    }

    /** There is no store to pay through: the flow fails at once and nothing is bought. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult result = ready
                ? new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE) // no billing service here
                : disconnected();
        if (listener != null) {
            mainHandler.post(() -> listener.onPurchasesUpdated(result, null));
        }
        return result;
    }

    private static BillingResult disconnected() {
        return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED);
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            // The params are dropped, and no purchase here is ever pending.
            return this;
        }

        public Builder enableAutoServiceReconnection() {
            return this;
        }

        public BillingClient build() {
            // This builds even with no listener or pending-purchases params, while the library's
            // build throws IllegalArgumentException when either is missing.
            return new BillingClient(listener);
        }
    }
}
