/*
 * Covers the purchase gate: the plans dialog on the first start, and a refused buy that leaves the
 * caocap flag false. It also covers the hide-close switch, which reopens the plans for an unpaid
 * user, and BillingClient.markPurchasedForTest, which lets a later billing query find a purchase.
 * The marked purchase takes effect only once something queries billing: the VIP icon in the first
 * test, or the main screen's start in the second, where isPremium is still false before startMain.
 */
package com.evvofen.snap_translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.evvofen.snap_translate.domain.main.activitys.MainActivity;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;

import app.home.HomeFragment;
import app.tts.AppUtil;
import app.ui.PlansDialog;

/** Premium: the plans dialog, buying through billing, a premium-only row, and subscriptions. */
public class PremiumTest extends AppTest {

    @Test
    public void onlyAMarkedPurchaseUnlocksTheGatedRows() {
        MainActivity main = startMain();
        HomeFragment home = main.homeFragment;
        PlansDialog plans = main.plansDialog;
        // The first start offers the plans; the year plan is chosen and bought, which billing refuses.
        assertTrue(plans.isShowing());
        assertEquals("vip_year_trial", plans.selectedProduct.getProductId());
        plans.findViewById(R.id.dialog_plans_ll_purchase).performClick();
        // idle lets the billing flow answer; nothing is marked as bought, so caocap stays false.
        idle();
        assertFalse((Boolean) Hawk.get("caocap"));
        plans.findViewById(R.id.dialog_plans_iv_close).performClick();
        assertFalse(plans.isShowing());

        // An unpaid user can't hide the close button: the row stays off and the plans come back.
        home.hideCloseSwitch.rootLayout.performClick();
        idle();
        assertFalse(home.hideCloseSwitch.switchView.isChecked());
        assertTrue(plans.isShowing());

        // Once a product is marked, the VIP icon's query sets caocap and shows the owned banner,
        // and the gated row then turns on.
        BillingClient.markPurchasedForTest("vip_forever", BillingClient.ProductType.INAPP);
        main.findViewById(R.id.activity_main_iv_vip).performClick();
        idle();
        assertTrue((Boolean) Hawk.get("caocap"));
        assertEquals(View.VISIBLE, plans.ownedBanner.getVisibility());
        home.hideCloseSwitch.rootLayout.performClick();
        assertTrue((Boolean) Hawk.get("HAWK_HIDE_CLOSE-Medium"));
    }

    @Test
    public void boughtSubscriptionUnlocksPremium() {
        BillingClient.markPurchasedForTest("vip_month_trial", BillingClient.ProductType.SUBS);
        assertFalse(AppUtil.isPremium());
        startMain();
        assertTrue(AppUtil.isPremium());
    }
}
