/*
 * Handles a Play Billing product-details response by appending the returned products to the owning
 * BillingManager's purchaseList. When a main presenter is attached, it then posts a
 * PurchaseStatusRunnable with code 2 onto that activity's UI thread. The two branches differ only
 * in their log label: in-app for type 0, subscriptions otherwise.
 */
package app.core4;

import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.evvofen.snap_translate.domain.main.activitys.MainActivity;

import java.util.List;

import ads.bridge.MultiTypeWrapper;

import app.listeners.PurchaseStatusRunnable;

public final class ProductDetailsListener implements ProductDetailsResponseListener {
    /**
     * 0 marks an in-app query; any other value is logged as subscriptions.
     */
    public final int productType;
    public final BillingManager owner;

    public ProductDetailsListener(BillingManager billingManager, int productType) {
        this.productType = productType;
        this.owner = billingManager;
    }

    @Override
    public final void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult queryProductDetailsResult) {
        switch (this.productType) {
            case 0:
                List<ProductDetails> productDetailsList = queryProductDetailsResult.getProductDetailsList();
                Log.e("handlebilling", "listINAPP:" + productDetailsList.size());
                BillingManager billingManager = this.owner;
                // Products are appended and never cleared here, so each response adds to whatever
                // earlier queries stored.
                billingManager.purchaseList.addAll(productDetailsList);
                MultiTypeWrapper multiTypeWrapper = billingManager.mainPresenter;
                // The presenter's value must be a MainActivity for the cast, and runOnUiThread
                // moves the follow-up onto that activity's UI thread.
                if (multiTypeWrapper != null) {
                    ((MainActivity) multiTypeWrapper.value).runOnUiThread(new PurchaseStatusRunnable(multiTypeWrapper, 2));
                    break;
                }
                break;
            default:
                List<ProductDetails> productDetailsList2 = queryProductDetailsResult.getProductDetailsList();
                Log.e("handlebilling", "listSUBS:" + productDetailsList2.size());
                BillingManager billingManager2 = this.owner;
                billingManager2.purchaseList.addAll(productDetailsList2);
                MultiTypeWrapper multiTypeWrapper2 = billingManager2.mainPresenter;
                if (multiTypeWrapper2 != null) {
                    ((MainActivity) multiTypeWrapper2.value).runOnUiThread(new PurchaseStatusRunnable(multiTypeWrapper2, 2));
                    break;
                }
                break;
        }
    }
}
