package app.core4;

import android.content.Context;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.evvofen.snap_translate.domain.main.activitys.MainActivity;

import java.util.ArrayList;
import java.util.List;

import billing.RetryClientFactory;
import ads.bridge.MultiTypeWrapper;
import callbacks.ResponseCallback;
import app.listeners.PurchaseStatusRunnable;

/**
 * Receives purchase updates from the billing client and re-queries owned in-app purchases after
 * every update.
 */
public final class BillingManager implements PurchasesUpdatedListener {
    public BillingClient billingClient;
    public String purchasedIds;
    public MultiTypeWrapper mainPresenter;
    public Context context;
    public ArrayList purchaseList;

    public void queryPurchases(final boolean isInitial) {
        try {
            // Cleared before each query so the response listener rebuilds the ID string from
            // nothing.
            this.purchasedIds = "";
            QueryPurchasesParams purchasesParams = QueryPurchasesParams.newBuilder()
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build();
            billingClient.queryPurchasesAsync(purchasesParams, new ResponseCallback(2, this, isInitial));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List purchases) {
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null && !purchases.isEmpty()) {
            // Only one purchase from the list is examined, even when the update carries several.
            final Purchase purchase = (Purchase) com.android.billingclient.api.g_2.n(1, purchases);
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                if (!purchase.isAcknowledged()) {
                    AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
                    // The acknowledgement runs asynchronously and does not block the UI
                    // notification below.
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, new RetryClientFactory(1));
                }
                if (mainPresenter != null) {
                    MainActivity activity = (MainActivity) mainPresenter.value;
                    activity.runOnUiThread(new PurchaseStatusRunnable(mainPresenter, 3));
                }
            }
        }
        // Runs for every update, including errors and cancellations, so the cached state is always
        // re-synced from the store.
        queryPurchases(false);
    }
}
