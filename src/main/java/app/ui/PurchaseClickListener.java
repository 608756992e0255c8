/*
 * Handles the text links and the buy button of PlansDialog. Actions 0 and 1 open a fixed web page
 * in whichever app handles ACTION_VIEW, 2 opens the purchase popup menu, and any other value
 * starts a billing purchase for the dialog's selected product. The purchase path reaches the
 * billing client through the dialog's host activity, cast to MainActivity.
 */
package app.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import app.core4.BillingManager;
import app.main.InsetsHelper;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingFlowParams.ProductDetailsParams;
import com.android.billingclient.api.ProductDetails;
import com.evvofen.snap_translate.R;
import com.evvofen.snap_translate.domain.main.activitys.MainActivity;

import java.util.Collections;
import java.util.List;

public final class PurchaseClickListener implements View.OnClickListener {

    public final PlansDialog plansDialog; // owning PlansDialog
    /**
     * PlansDialog passes 3 for the purchase row, which falls into the default branch.
     */
    public final int action;              // 0=terms, 1=privacy, 2=show menu, otherwise purchase

    public PurchaseClickListener(PlansDialog plansDialog, int action) {
        this.plansDialog = plansDialog;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        PlansDialog p = plansDialog;
        switch (action) {
            case 0: {
                try {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://developer.example/TermsOfService/ezscreentranslatorterm.html"));
                    // Check if there's an app that can handle the intent
                    if (browserIntent.resolveActivity(p.getContext().getPackageManager()) != null) {
                        p.getContext().startActivity(browserIntent);
                    } else {
                        // Show a message if no browser app is available
                        Toast.makeText(p.getContext(), "No browser app found", Toast.LENGTH_SHORT).show();
                    }
                } catch (ActivityNotFoundException e) {
                    // Handle cases where no browser app is available
                    Toast.makeText(p.getContext(), "No browser app found", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }
                break;
            }
            case 1: {
                try {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://developer.example/privacypolicy/ezscreentranslator.html"));
                    // Check if there's an app that can handle the intent
                    if (browserIntent.resolveActivity(p.getContext().getPackageManager()) != null) {
                        p.getContext().startActivity(browserIntent);
                    } else {
                        // Show a message if no browser app is available
                        Toast.makeText(p.getContext(), "No browser app found", Toast.LENGTH_SHORT).show();
                    }
                } catch (ActivityNotFoundException e) {
                    // Handle cases where no browser app is available
                    Toast.makeText(p.getContext(), "No browser app found", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }
                break;
            }
            case 2: {
                // The menu is anchored to the dialog's menu icon; PurchaseMenuListener handles the
                // restore and manage items from menu_purchase.
                PopupMenu popupMenu = new PopupMenu(p.getContext(), p.menuAnchor);
                popupMenu.setOnMenuItemClickListener(new PurchaseMenuListener(this));
                popupMenu.inflate(R.menu.menu_purchase);
                popupMenu.show();
                break;
            }
            default: {
                InsetsHelper host = p.host;
                // Nothing happens without a host or a selected product. selectedProduct is null
                // when updatePrices found no year product.
                if (host != null && p.selectedProduct != null) {
                    // host.activity must be a MainActivity or this line throws ClassCastException,
                    // which nothing here catches.
                    BillingManager billingManager = ((MainActivity) host.activity).billingManager;
                    if (billingManager != null) {
                        // Create ProductDetailsParams
                        ProductDetailsParams.Builder productDetailsParamsBuilder = ProductDetailsParams.newBuilder().setProductDetails(p.selectedProduct);
                        // For subscription products, we need to set the offerToken
                        if (p.selectedProduct.getSubscriptionOfferDetails() != null && !p.selectedProduct.getSubscriptionOfferDetails().isEmpty()) {
                            // A subscription needs an offer token, and the first offer's token is
                            // used. One-time products have no subscription offers, so no token is
                            // set for them.
                            productDetailsParamsBuilder.setOfferToken(p.selectedProduct.getSubscriptionOfferDetails().get(0).getOfferToken());
                        }

                        // Build BillingFlowParams
                        List<ProductDetailsParams> productDetailsParamsList = Collections.singletonList(productDetailsParamsBuilder.build());
                        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList).build();

                        // Start the purchase flow
                        billingManager.billingClient.launchBillingFlow((Activity) billingManager.context, billingFlowParams);
                    }
                }
                break;
            }
        }
    }
}
