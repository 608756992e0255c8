/*
 * Connects a Play Billing client on construction and acts as its purchase listener.
 * queryProductDetails asks for three subscription products and one one-time product, passing the
 * answers to ProductDetailsListener instances built with 1 and 0. Each purchase update may
 * acknowledge the first purchase and notify the main screen, and then always calls queryPurchases.
 * queryPurchases empties purchasedIds, merges the owned subscriptions and in-app purchases, and
 * hands them to PurchaseQueryListener, which refills purchasedIds and stores the premium flag.
 * That listener reads billingClient, purchasedIds and mainPresenter through the public fields.
 */
package app.core4;

import android.content.Context;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.evvofen.snap_translate.domain.main.activitys.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import billing.RetryClientFactory;
import ads.bridge.MultiTypeWrapper;
import app.listeners.PurchaseStatusRunnable;
import webbridge.DelegatingAdapter;

/**
 * Receives purchase updates from the billing client and re-queries owned subscriptions and in-app
 * purchases after every update.
 */
public final class BillingManager implements PurchasesUpdatedListener {
    public BillingClient billingClient;
    /**
     * Product IDs of the purchased items, joined with no separator; queryPurchases resets it to
     * empty and PurchaseQueryListener appends to it.
     */
    public String purchasedIds;
    public MultiTypeWrapper mainPresenter;
    public Context context;
    public ArrayList purchaseList;

    public BillingManager(Context context, MultiTypeWrapper mainPresenter) {
        this.context = context;
        this.mainPresenter = mainPresenter;
        this.purchasedIds = "";
        this.purchaseList = new ArrayList();
        // Pending one-time purchases are enabled, and auto reconnection asks the library to
        // restore the service connection by itself after a disconnect.
        PendingPurchasesParams pendingPurchasesParams = PendingPurchasesParams.newBuilder().enableOneTimeProducts().build();
        this.billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases(pendingPurchasesParams).enableAutoServiceReconnection().build();
        // The connection result goes to a DelegatingAdapter that wraps this manager.
        billingClient.startConnection(new DelegatingAdapter(this));
    }

    /**
     * Lists the plans afresh: the week, month and year subscriptions and the one-time purchase.
     * Both answers are appended to purchaseList.
     */
    public void queryProductDetails() {
        // Clearing first keeps a repeated call from piling up the earlier answers on top of the
        // new ones.
        purchaseList.clear();
        List<QueryProductDetailsParams.Product> subs = Arrays.asList(
                product("vip_week_trial", BillingClient.ProductType.SUBS),
                product("vip_month_trial", BillingClient.ProductType.SUBS),
                product("vip_year_trial", BillingClient.ProductType.SUBS));
        // The listener gets 1 for this subscription query and 0 for the in-app query below.
        billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(subs).build(), new ProductDetailsListener(this, 1));
        List<QueryProductDetailsParams.Product> inApp = Arrays.asList(product("vip_forever", BillingClient.ProductType.INAPP));
        billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(inApp).build(), new ProductDetailsListener(this, 0));
    }

    private static QueryProductDetailsParams.Product product(String productId, String productType) {
        return QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType(productType).build();
    }

    /**
     * isInitial is only passed through to PurchaseQueryListener, and notifyUi is always true from
     * here.
     */
    public void queryPurchases(final boolean isInitial) {
        try {
            // The reset happens at once, while the listener appends only when both async answers
            // arrive.
            this.purchasedIds = "";
            QueryPurchasesParams purchasesParams = QueryPurchasesParams.newBuilder()
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build();
            QueryPurchasesParams subsParams = QueryPurchasesParams.newBuilder()
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build();
            // The subscriptions are asked for first and the in-app purchases are added to them, so
            // the user is premium when either holds a purchase.
            billingClient.queryPurchasesAsync(subsParams, (subsResult, subs) ->
                    billingClient.queryPurchasesAsync(purchasesParams, (result, inApp) -> {
                        // Only the in-app query's result code reaches the listener, and the
                        // subscription query's code is not checked before its list is used.
                        ArrayList owned = new ArrayList(subs);
                        owned.addAll(inApp);
                        new PurchaseQueryListener(this, isInitial, true).onQueryPurchasesResponse(result, owned);
                    }));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List purchases) {
        // Only the first purchase is acknowledged and reported here. With two purchases, the
        // second is handled by queryPurchases below, whose listener acknowledges every
        // unacknowledged PURCHASED item.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null && !purchases.isEmpty()) {
            final Purchase purchase = (Purchase) purchases.get(0);
            // A PENDING purchase gets no acknowledgement and no notification here.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                if (!purchase.isAcknowledged()) {
                    AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, new RetryClientFactory(1));
                }
                if (mainPresenter != null) {
                    // value must hold a MainActivity or the cast throws; the status runnable is
                    // built with code 3 and runs through runOnUiThread.
                    MainActivity activity = (MainActivity) mainPresenter.value;
                    activity.runOnUiThread(new PurchaseStatusRunnable(mainPresenter, 3));
                }
            }
        }
        // This runs on every update, including failures, cancellations and null lists, so the
        // stored premium state is always re-derived from what the store returns.
        queryPurchases(false);
    }
}
