/*
 * Runs one step of the billing UI refresh for MainActivity, picked by kind. The activity's
 * BillingManager and PlansDialog are read when the runnable runs, not when it is created, so the
 * latest dialog is updated. The plans dialog may not exist, so every kind checks it before using
 * it. A dialog whose loadingBar is null gets no redraw.
 */
package app.listeners;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.evvofen.snap_translate.R;
import com.evvofen.snap_translate.domain.main.activitys.MainActivity;

import org.greenrobot.eventbus.EventBus;

import ads.bridge.MultiTypeWrapper;
import app.core4.BillingManager;
import app.core4.PrefsCache;
import app.events.SettingChangedEvent;
import app.tts.AppUtil;
import app.ui.PlansDialog;

/**
 * Refreshes the purchase UI of MainActivity (the presenter's value) on its UI thread. Kind 0: the
 * premium state was re-read; 1: a billing call ended without a purchase; 2: the product list
 * arrived; 3: a purchase went through.
 */
public final class PurchaseStatusRunnable implements Runnable {
    public final int kind;
    public final MultiTypeWrapper presenter;

    public PurchaseStatusRunnable(MultiTypeWrapper presenter, int kind) {
        this.kind = kind;
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        // The presenter's value must be a MainActivity, or the cast throws before any kind is
        // handled.
        MainActivity activity = (MainActivity) this.presenter.value;
        BillingManager billingManager = activity.billingManager;
        PlansDialog plansDialog = activity.plansDialog;
        switch (this.kind) {
            case 0:
                Log.e("handlebilling", "caocap:" + PrefsCache.read(false, "caocap"));
                if (AppUtil.isPremium()) {
                    // The home tab re-reads its settings, which drops the premium locks.
                    EventBus.getDefault().post(new SettingChangedEvent());
                    // countNotVip counts non-premium re-reads since the last premium one. Premium
                    // resets it to 0; otherwise, for example, 2 becomes 3.
                    PrefsCache.write(0, "countNotVip");
                } else {
                    PrefsCache.write((Integer) PrefsCache.read(0, "countNotVip") + 1, "countNotVip");
                }
                // A non-null loadingBar means the dialog's views exist. Only then are the owned
                // ids copied in and the plan state redrawn.
                if (plansDialog != null && plansDialog.loadingBar != null) {
                    plansDialog.loadingBar.setVisibility(View.GONE);
                    plansDialog.currentProductId = billingManager.purchasedIds;
                    plansDialog.refreshPlanState();
                }
                return;
            case 1:
                if (plansDialog != null && plansDialog.loadingBar != null) {
                    plansDialog.loadingBar.setVisibility(View.GONE);
                    plansDialog.currentProductId = billingManager.purchasedIds;
                    plansDialog.refreshPlanState();
                }
                return;
            case 2:
                if (plansDialog != null) {
                    // The product list is stored even when the views are not ready, but prices are
                    // only redrawn once loadingBar exists.
                    plansDialog.products = billingManager.purchaseList;
                    if (plansDialog.loadingBar != null) {
                        plansDialog.updatePrices();
                    }
                }
                return;
            case 3:
                Toast.makeText(activity, R.string.purchase_success, Toast.LENGTH_SHORT).show();
                if (plansDialog != null) {
                    // The toast shows first. If dismissing fails, the exception is swallowed and
                    // the purchase still counts as reported.
                    try {
                        if (plansDialog.isShowing()) {
                            plansDialog.dismiss();
                        }
                    } catch (Exception ignored) {
                    }
                }
                return;
            default:
                return;
        }
    }
}
