/*
 * Click handler for PlansDialog's plan buttons and its close action. Actions 0 to 3 pick the week,
 * month, year or forever plan: the chosen button turns blue and the other three gray,
 * selectedProduct takes that plan's details, and priceText and buttonText are rebuilt from the
 * plan's price and localized strings. Any other action dismisses the dialog and tells the host
 * InsetsHelper it closed. Every branch reads PlansDialog fields directly, so the prices, offer
 * counts and details must be filled before a plan is tapped.
 */
package app.ui;

import android.view.View;

import com.evvofen.snap_translate.R;

import app.main.InsetsHelper;

public final class PurchasePlanListener implements View.OnClickListener {
    public final int action;
    public final PlansDialog dialog;

    public PurchasePlanListener(PlansDialog plansDialog, int action) {
        this.action = action;
        this.dialog = plansDialog;
    }

    @Override
    public final void onClick(View view) {
        PlansDialog plansDialog = this.dialog;
        switch (this.action) {
            case 0:
                plansDialog.weekButton.setBackground(plansDialog.getContext().getResources().getDrawable(R.drawable.bg_item_purchase_blue));
                plansDialog.monthButton.setBackground(plansDialog.getContext().getResources().getDrawable(R.drawable.bg_item_purchase_gray));
                plansDialog.yearButton.setBackground(plansDialog.getContext().getResources().getDrawable(R.drawable.bg_item_purchase_gray));
                plansDialog.foreverButton.setBackground(plansDialog.getContext().getResources().getDrawable(R.drawable.bg_item_purchase_gray));
                // The plan's details become the dialog's current product. Only this field records
                // the choice; the button backgrounds just display it.
                plansDialog.selectedProduct = plansDialog.weekTrialDetails;
                // An offer count of exactly 2 selects the trial wording and the try_free label.
                // Any other count shows the plain price and the purchase label.
                if (plansDialog.weekOfferCount == 2) {
                    // Joins three_day_trial, price/week, after_trial_end and the renewal notice
                    // with spaces. With weekPrice "1.99" it reads "<three_day_trial> 1.99/<week>
                    // <after_trial_end> <subscription_renewal_notice>".
                    plansDialog.priceText.setText(plansDialog.getContext().getString(R.string.three_day_trial) + " " + plansDialog.weekPrice + "/" + plansDialog.getContext().getString(R.string.week) + " " + plansDialog.getContext().getString(R.string.after_trial_end) + " " + plansDialog.getContext().getString(R.string.subscription_renewal_notice));
                    plansDialog.buttonText.setText(plansDialog.getContext().getString(R.string.try_free));
                    return;
                }
                // Without a trial the text is price/unit, a period, then the renewal notice, for
                // example "1.99/<week>. <subscription_renewal_notice>".
                plansDialog.priceText.setText(plansDialog.weekPrice + "/" + plansDialog.getContext().getString(R.string.week) + ". " + plansDialog.getContext().getString(R.string.subscription_renewal_notice));
                plansDialog.buttonText.setText(plansDialog.getContext().getString(R.string.purchase));
                return;
            // Same pattern as the week branch, using the month button, monthTrialDetails,
            // monthOfferCount, monthPrice and the month string.
            case 1:
                plansDialog.monthButton.setBackground(plansDialog.getContext().getResources().getDrawable(R.drawable.bg_item_purchase_blue));
                plansDialog.weekButton.setBackground(plansDialog.getContext().getResources().getDrawable(R.drawable.bg_item_purchase_gray));
                plansDialog.yearButton.setBackground(plansDialog.getContext().getResources().getDrawable(R.drawable.bg_item_purchase_gray));
                plansDialog.foreverButton.setBackground(plansDialog.getContext().getResources().getDrawable(R.drawable.bg_item_purchase_gray));
                plansDialog.selectedProduct = plansDialog.monthTrialDetails;
                if (plansDialog.monthOfferCount == 2) {
                    plansDialog.priceText.setText(plansDialog.getContext().getString(R.string.three_day_trial) + " " + plansDialog.monthPrice + "/" + plansDialog.getContext().getString(R.string.month) + " " + plansDialog.getContext().getString(R.string.after_trial_end) + " " + plansDialog.getContext().getString(R.string.subscription_renewal_notice));
                    plansDialog.buttonText.setText(plansDialog.getContext().getString(R.string.try_free));
                    return;
                }
                plansDialog.priceText.setText(plansDialog.monthPrice + "/" + plansDialog.getContext().getString(R.string.month) + ". " + plansDialog.getContext().getString(R.string.subscription_renewal_notice));
                plansDialog.buttonText.setText(plansDialog.getContext().getString(R.string.purchase));
                return;
            // Same pattern again for the year plan, with yearOfferCount choosing between trial and
            // plain text.
            case 2:
                plansDialog.yearButton.setBackground(plansDialog.getContext().getResources().getDrawable(R.drawable.bg_item_purchase_blue));
                plansDialog.weekButton.setBackground(plansDialog.getContext().getResources().getDrawable(R.drawable.bg_item_purchase_gray));
                plansDialog.monthButton.setBackground(plansDialog.getContext().getResources().getDrawable(R.drawable.bg_item_purchase_gray));
                plansDialog.foreverButton.setBackground(plansDialog.getContext().getResources().getDrawable(R.drawable.bg_item_purchase_gray));
                plansDialog.selectedProduct = plansDialog.yearTrialDetails;
                if (plansDialog.yearOfferCount == 2) {
                    plansDialog.priceText.setText(plansDialog.getContext().getString(R.string.three_day_trial) + " " + plansDialog.yearPrice + "/" + plansDialog.getContext().getString(R.string.year) + " " + plansDialog.getContext().getString(R.string.after_trial_end) + " " + plansDialog.getContext().getString(R.string.subscription_renewal_notice));
                    plansDialog.buttonText.setText(plansDialog.getContext().getString(R.string.try_free));
                    return;
                }
                plansDialog.priceText.setText(plansDialog.yearPrice + "/" + plansDialog.getContext().getString(R.string.year) + ". " + plansDialog.getContext().getString(R.string.subscription_renewal_notice));
                plansDialog.buttonText.setText(plansDialog.getContext().getString(R.string.purchase));
                return;
            // The forever plan has no offer-count check. It shows the one-time price, a period and
            // a line break before buy_once, with the purchase label.
            case 3:
                plansDialog.foreverButton.setBackground(plansDialog.getContext().getResources().getDrawable(R.drawable.bg_item_purchase_blue));
                plansDialog.weekButton.setBackground(plansDialog.getContext().getResources().getDrawable(R.drawable.bg_item_purchase_gray));
                plansDialog.monthButton.setBackground(plansDialog.getContext().getResources().getDrawable(R.drawable.bg_item_purchase_gray));
                plansDialog.yearButton.setBackground(plansDialog.getContext().getResources().getDrawable(R.drawable.bg_item_purchase_gray));
                plansDialog.selectedProduct = plansDialog.foreverDetails;
                plansDialog.priceText.setText(plansDialog.foreverPrice + ". \n" + plansDialog.getContext().getString(R.string.buy_once));
                plansDialog.buttonText.setText(plansDialog.getContext().getString(R.string.purchase));
                return;
            // Any action above 3 closes the plans dialog.
            default:
                // Dismiss errors are swallowed so the host is still told about the close.
                try {
                    if (plansDialog.isShowing()) {
                        plansDialog.dismiss();
                    }
                } catch (Exception ignored) {
                }
                // With no host set, the click only dismisses.
                InsetsHelper insetsHelper = plansDialog.host;
                if (insetsHelper != null) {
                    insetsHelper.onPlansClosed();
                    return;
                }
                return;
        }
    }
}
