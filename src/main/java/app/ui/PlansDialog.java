/*
 * Full-screen purchase dialog that offers four plans: week, month, year and forever. products
 * holds billing ProductDetails and currentProductId holds the id of any product already owned.
 * onCreate binds the views and listeners, then updatePrices turns the products into price labels
 * and preselects the year plan, and refreshPlanState marks the owned plan. Clicks go to
 * PurchasePlanListener and PurchaseClickListener, which read selectedProduct, host and menuAnchor
 * from this dialog. showPlans opens the dialog and uses a preference to decide whether the plan
 * list is visible.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.core4.PrefsCache;
import app.main.InsetsHelper;
import com.android.billingclient.api.ProductDetails;
import com.evvofen.snap_translate.R;

import java.util.ArrayList;

public final class PlansDialog extends Dialog {

    public LinearLayout weekButton;
    public LinearLayout monthButton;
    public LinearLayout yearButton;
    public LinearLayout foreverButton;
    public LinearLayout ownedBanner;
    public TextView headerText;
    public TextView footerText;
    public TextView priceText;
    public TextView freeLabel;
    public TextView buttonText;
    public TextView weekPriceText;
    public TextView monthPriceText;
    public TextView yearPriceText;
    public TextView foreverPriceText;
    public ProgressBar loadingBar;
    public ImageView weekCheck;
    public ImageView monthCheck;
    public ImageView yearCheck;
    public ImageView foreverCheck;
    /**
     * Host screen. The back key calls its onPlansClosed, and purchases reach the billing manager
     * through its activity, so with a null host neither happens.
     */
    public InsetsHelper host;
    public ImageView menuAnchor;
    public LinearLayout plansContainer;

    /**
     * Raw list whose items are cast to ProductDetails in updatePrices; onCreate replaces a null
     * list with an empty one so the loop can run.
     */
    public ArrayList products;
    /**
     * Product the purchase button buys. updatePrices sets it to the year product, so it stays null
     * until a product with id vip_year_trial has been seen.
     */
    public ProductDetails selectedProduct;
    public ProductDetails weekTrialDetails;
    public ProductDetails monthTrialDetails;
    public ProductDetails yearTrialDetails;
    public ProductDetails foreverDetails;

    /**
     * Id of the product already owned; null or empty means none. refreshPlanState matches it by
     * substring.
     */
    public String currentProductId;

    public String weekPrice;
    public String monthPrice;
    public String yearPrice;
    public String foreverPrice;

    /**
     * Number of subscription offers on each product. A count of 2 makes updatePrices show the
     * second offer's price, and for the year plan it also switches the text to the trial wording.
     */
    public int weekOfferCount;
    public int monthOfferCount;
    public int yearOfferCount;

    public PlansDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Runs on the first show: binds the views and their listeners, then fills in whatever
     * products have arrived so far.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // It must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_plans);
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        weekButton = findViewById(R.id.dialog_plans_ll_week);
        monthButton = findViewById(R.id.dialog_plans_ll_month);
        yearButton = findViewById(R.id.dialog_plans_ll_year);
        foreverButton = findViewById(R.id.dialog_plans_ll_forever);
        ownedBanner = findViewById(R.id.dialog_plans_ll_owned);
        headerText = findViewById(R.id.dialog_plans_tv_header);
        footerText = findViewById(R.id.dialog_plans_tv_footer);
        priceText = findViewById(R.id.dialog_plans_tv_price);
        freeLabel = findViewById(R.id.dialog_plans_tv_free);
        buttonText = findViewById(R.id.dialog_plans_tv_button);
        weekPriceText = findViewById(R.id.dialog_plans_tv_week_price);
        monthPriceText = findViewById(R.id.dialog_plans_tv_month_price);
        yearPriceText = findViewById(R.id.dialog_plans_tv_year_price);
        foreverPriceText = findViewById(R.id.dialog_plans_tv_forever_price);
        loadingBar = findViewById(R.id.dialog_plans_pb_loading);
        weekCheck = findViewById(R.id.dialog_plans_iv_week_check);
        monthCheck = findViewById(R.id.dialog_plans_iv_month_check);
        yearCheck = findViewById(R.id.dialog_plans_iv_year_check);
        foreverCheck = findViewById(R.id.dialog_plans_iv_forever_check);
        menuAnchor = findViewById(R.id.dialog_plans_iv_menu);
        plansContainer = findViewById(R.id.dialog_plans_ll_plans);
        weekButton.setOnClickListener(new PurchasePlanListener(this, 0));
        monthButton.setOnClickListener(new PurchasePlanListener(this, 1));
        yearButton.setOnClickListener(new PurchasePlanListener(this, 2));
        foreverButton.setOnClickListener(new PurchasePlanListener(this, 3));
        findViewById(R.id.dialog_plans_iv_close).setOnClickListener(new PurchasePlanListener(this, 4));
        findViewById(R.id.dialog_plans_tv_terms).setOnClickListener(new PurchaseClickListener(this, 0));
        findViewById(R.id.dialog_plans_tv_privacy).setOnClickListener(new PurchaseClickListener(this, 1));
        menuAnchor.setOnClickListener(new PurchaseClickListener(this, 2));
        findViewById(R.id.dialog_plans_ll_purchase).setOnClickListener(new PurchaseClickListener(this, 3));
        setOnKeyListener(new KeyDismissListener(this, 7));
        // products may already have been assigned before the first show; only a null list is
        // replaced.
        if (products == null) {
            products = new ArrayList();
        }
        updatePrices();
        refreshPlanState();
    }

    /**
     * Needs the views bound in onCreate. Unlike updatePrices it has no try, so calling it before
     * the first show throws NullPointerException on freeLabel.
     */
    public void refreshPlanState() {
        if (currentProductId == null || currentProductId.isEmpty()) {
            freeLabel.setVisibility(View.VISIBLE);

            ownedBanner.setVisibility(View.GONE);

            // week

            weekCheck.setVisibility(View.GONE);
            weekButton.setEnabled(true);

            // month

            monthCheck.setVisibility(View.GONE);
            monthButton.setEnabled(true);

            // year

            yearCheck.setVisibility(View.GONE);
            yearButton.setEnabled(true);

            // forever

            foreverCheck.setVisibility(View.GONE);
            foreverButton.setEnabled(true);

        } else {

            // The conditions are tried in order and the first match wins. Only the matching plan's
            // check, button and labels change; the other plans keep whatever state they already
            // had. For example, "vip_year2" marks the year plan, while an id matching none of the
            // four leaves every view unchanged.
            if (currentProductId.contains("vip_week_trial") || currentProductId.contains("vip_week")) {
                weekCheck.setVisibility(View.VISIBLE);
                // A disabled button receives no clicks, so the owned plan cannot be picked again.
                weekButton.setEnabled(false);

                freeLabel.setVisibility(View.GONE);

                ownedBanner.setVisibility(View.VISIBLE);
            } else if (currentProductId.contains("vip_month_trial") || currentProductId.contains("vip_month")) {
                monthCheck.setVisibility(View.VISIBLE);
                monthButton.setEnabled(false);

                freeLabel.setVisibility(View.GONE);

                ownedBanner.setVisibility(View.VISIBLE);
            } else if (currentProductId.contains("vip_year_trial") || currentProductId.contains("vip_year2")) {
                yearCheck.setVisibility(View.VISIBLE);
                yearButton.setEnabled(false);

                freeLabel.setVisibility(View.GONE);

                ownedBanner.setVisibility(View.VISIBLE);
            } else if (currentProductId.contains("vip_forever")) {
                foreverCheck.setVisibility(View.VISIBLE);
                foreverButton.setEnabled(false);

                freeLabel.setVisibility(View.GONE);

                ownedBanner.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Walks products and extracts each item's display price and offer count. Exact product-id
     * matches store them in the week, month, year or forever fields; other ids are read but not
     * stored. Afterwards it resets the buttons to the year-plan selection. Any exception,
     * including one from views not yet bound, silently ends the whole method.
     */
    public void updatePrices() {
        try {
            for (Object item : products) {
                ProductDetails details = (ProductDetails) item;
                String productId = details.getProductId();
                // Stays empty when a subscription's offer list or pricing phases are missing,
                // because the inner catch keeps this default.
                String formattedPrice = "";
                int offerCount = 0;

                // A product with a one-time offer takes that price and keeps an offerCount of 0.
                if (details.getOneTimePurchaseOfferDetails() != null) {
                    formattedPrice = details.getOneTimePurchaseOfferDetails().getFormattedPrice();
                } else {
                    try {
                        // The size is read first. If the list is null, offerCount stays 0; if it
                        // is empty, the get(0) below throws and the price stays empty.
                        offerCount = details.getSubscriptionOfferDetails().size();
                        formattedPrice = details.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
                        // With exactly two offers, the price shown is the first pricing phase of
                        // the second offer instead of the first offer.
                        if (offerCount == 2) {
                            formattedPrice = details.getSubscriptionOfferDetails().get(1).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
                        }
                    } catch (Exception e) {
                    }
                }

                if ("vip_week_trial".equals(productId)) {
                    weekPrice = formattedPrice;
                    weekTrialDetails = details;
                    weekOfferCount = offerCount;
                } else if ("vip_month_trial".equals(productId)) {
                    monthPrice = formattedPrice;
                    monthTrialDetails = details;
                    monthOfferCount = offerCount;
                } else if ("vip_year_trial".equals(productId)) {
                    yearPrice = formattedPrice;
                    yearTrialDetails = details;
                    yearOfferCount = offerCount;
                } else if ("vip_forever".equals(productId)) {
                    foreverPrice = formattedPrice;
                    foreverDetails = details;
                }

                // The labels are rewritten after every item, so once the loop ends they reflect
                // every product seen.
                weekPriceText.setText(weekPrice + "/" + getContext().getString(R.string.week));
                monthPriceText.setText(monthPrice + "/" + getContext().getString(R.string.month));
                yearPriceText.setText(yearPrice + "/" + getContext().getString(R.string.year));
                foreverPriceText.setText(foreverPrice);
            }

            // Default to year plan
            monthButton.setBackground(getContext().getResources().getDrawable(R.drawable.bg_item_purchase_gray));
            weekButton.setBackground(getContext().getResources().getDrawable(R.drawable.bg_item_purchase_gray));
            yearButton.setBackground(getContext().getResources().getDrawable(R.drawable.bg_item_purchase_blue));
            foreverButton.setBackground(getContext().getResources().getDrawable(R.drawable.bg_item_purchase_gray));

            // Null when no year product was found; PurchaseClickListener then ignores the purchase
            // tap.
            selectedProduct = yearTrialDetails;
            // Two offers on the year product select the free-trial wording and button text; any
            // other count shows the plain yearly price and the purchase label.
            if (yearOfferCount == 2) {
                priceText.setText(getContext().getString(R.string.three_day_trial) + " " + yearPrice + "/" + getContext().getString(R.string.year) + " " + getContext().getString(R.string.after_trial_end) + " " + getContext().getString(R.string.subscription_renewal_notice));
                buttonText.setText(getContext().getString(R.string.try_free));
            } else {
                priceText.setText(yearPrice + "/" + getContext().getString(R.string.year) + ". " + getContext().getString(R.string.subscription_renewal_notice));
                buttonText.setText(getContext().getString(R.string.purchase));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sets the slide-in window animation before show so it applies to this opening, and shows the
     * dialog only if it is not already visible. The first show runs onCreate, which binds
     * plansContainer before the check below. Failures in either block are swallowed separately.
     */
    public void showPlans() {
        try {
            if (getWindow() != null) {
                getWindow().getAttributes().windowAnimations = R.style.DialogAnimationSlideRightNoAnimOut;
            }
            if (!isShowing()) {
                show();
            }
        } catch (Exception e) {
        }
        try {
            // The preference defaults to TRUE, so the plan list is visible unless the stored flag
            // is false.
            if ((boolean) PrefsCache.read(Boolean.TRUE, "isShowPlans")) {
                plansContainer.setVisibility(View.VISIBLE);
            } else {
                plansContainer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }
}
