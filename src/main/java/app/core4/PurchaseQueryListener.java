/*
 * Turns a list of owned purchases into the stored premium flag. Each PURCHASED item counts as
 * premium, appends its first product ID to the manager's purchasedIds and is acknowledged if
 * needed, while other states are skipped. With no purchased item, it stores false, refreshes the
 * UI only if the stored flag had been true, and may post status code 1 to the activity. Otherwise
 * it stores true and refreshes the UI. A failed result code returns before anything changes.
 */
package app.core4;

import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.evvofen.snap_translate.domain.main.activitys.MainActivity;

import java.util.List;

import billing.ClientFactory;
import ads.bridge.MultiTypeWrapper;
import app.listeners.PurchaseStatusRunnable;

public final class PurchaseQueryListener implements PurchasesResponseListener {

    public final BillingManager manager;
    public final boolean isInitial;
    public final boolean notifyUi;

    public PurchaseQueryListener(BillingManager manager, boolean isInitial, boolean notifyUi) {
        this.manager = manager;
        this.isInitial = isInitial;
        this.notifyUi = notifyUi;
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult result, List purchases) {
        // Only the code of the result passed in is checked. On failure, the stored flag stays as
        // it was, and purchasedIds stays empty after queryPurchases reset it.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            Log.e("Billing", "Query SUBS failed: ");
            return;
        }
        Log.e("listPurchased:", "size subs:" + purchases.size());
        boolean hasPro = false;
        for (Object item : purchases) {
            Purchase purchase = (Purchase) item;
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) continue;
            hasPro = true;
            // Each purchase adds only its first product, with no separator, so "vip_month_trial"
            // and then "vip_forever" give "vip_month_trialvip_forever".
            manager.purchasedIds = manager.purchasedIds + (String) purchase.getProducts().get(0);
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgeParams = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
                manager.billingClient.acknowledgePurchase(acknowledgeParams, new ClientFactory());
            }
        }
        if (!hasPro) {
            // The refresh fires only on a change from true to false, so repeated empty answers do
            // not refresh again; mainPresenter must be non-null on this line.
            if ((Boolean) PrefsCache.read(Boolean.FALSE, "caocap")) {
                manager.mainPresenter.onUpdateUI();
            }
            PrefsCache.write(Boolean.FALSE, "caocap");
            MultiTypeWrapper presenter = manager.mainPresenter;
            if (presenter != null && notifyUi) {
                MainActivity activity = (MainActivity) presenter.value;
                activity.runOnUiThread(new PurchaseStatusRunnable(presenter, 1));
            }
            return;
        }
        // Unlike the empty case, this path refreshes the UI on every successful answer that
        // contains a purchase.
        PrefsCache.write(Boolean.TRUE, "caocap");
        manager.mainPresenter.onUpdateUI();
    }
}
