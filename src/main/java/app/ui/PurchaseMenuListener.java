/*
 * Handles the two items of the plans dialog's popup menu. Restore rebuilds the billing manager's
 * BillingClient, reconnects it with a DelegatingAdapter built on the billing manager as the
 * connection callback, and shows the dialog's loading bar. Manage opens the Google Play
 * subscriptions page. Any other item returns false, so it is not treated as handled.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import app.core4.BillingManager;
import app.listeners.PurchaseStatusRunnable;
import app.main.InsetsHelper;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PendingPurchasesParams;
import com.evvofen.snap_translate.R;
import com.evvofen.snap_translate.domain.main.activitys.MainActivity;

import ads.bridge.MultiTypeWrapper;
import webbridge.DelegatingAdapter;

public final class PurchaseMenuListener implements PopupMenu.OnMenuItemClickListener {

    public final PurchaseClickListener owner;     // owning click listener

    public PurchaseMenuListener(PurchaseClickListener owner) {
        this.owner = owner;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        PurchaseClickListener o = owner;
        PlansDialog p = o.plansDialog;
        int id = item.getItemId();
        if (id == R.id.mn_purchase_restore) {
            InsetsHelper host = p.host;
            if (host != null) {
                BillingManager billingManager = ((MainActivity) host.activity).billingManager;
                if (billingManager != null) {
                    try {
                        if (billingManager.billingClient != null) {
                            // Disconnect the old client
                            billingManager.billingClient.endConnection();
                        }

                        PendingPurchasesParams pendingPurchasesParams = PendingPurchasesParams.newBuilder().enableOneTimeProducts().build();
                        // The new client uses the billing manager itself as its purchase listener,
                        // enables pending purchases for one-time products, and reconnects on its
                        // own if the service drops.
                        billingManager.billingClient = BillingClient.newBuilder(billingManager.context).setListener(billingManager).enablePendingPurchases(pendingPurchasesParams).enableAutoServiceReconnection().build();

                        // Re-establish the connection
                        DelegatingAdapter restoreCallback = new DelegatingAdapter(billingManager);

                        billingManager.billingClient.startConnection(restoreCallback);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // On failure, the main presenter, if set, gets PurchaseStatusRunnable kind
                        // 1, posted through runOnUiThread so it runs on the UI thread.
                        MultiTypeWrapper mainPresenter = billingManager.mainPresenter;
                        if (mainPresenter != null) {
                            ((MainActivity) mainPresenter.value).runOnUiThread(new PurchaseStatusRunnable(mainPresenter, 1));
                        }
                    }
                }

            }
            // The loading bar is shown even when there is no host or billing manager, or when
            // setup failed.
            p.loadingBar.setVisibility(View.VISIBLE);
            return true;
        } else if (id == R.id.mn_purchase_manage) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions"));
                // If startActivity throws, for example because no app handles the intent, the
                // exception is caught and reported with a toast.
                p.getContext().startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(p.getContext(), "Can't open Google Play", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }
}
