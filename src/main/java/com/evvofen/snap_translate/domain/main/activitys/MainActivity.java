package com.evvofen.snap_translate.domain.main.activitys;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.evvofen.snap_translate.MainApplication;
import com.evvofen.snap_translate.R;

import ads.bridge.MultiTypeWrapper;
import app.core2.DelegatingHandler;
import app.core4.BillingManager;
import app.core4.PrefsCache;
import app.home.HomeFragment;
import app.home.SettingsFragment;
import app.listeners.MainPagerAdapter;
import app.main.InsetsHelper;
import app.prompts.PromptTexts;
import app.tts.AppUtil;
import app.ui.PlansDialog;
import callback.ActivityTask;
import components.PermissionRequest;
import tutorial.FloatingTutorialView;
import v3.DelayedAction;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the home and settings tabs, the plans dialog and billing.
 */
public class MainActivity extends AppCompatActivity {
    public static int state = 0;

    public BottomNavigationView bottomNavigation;
    public ViewPager2 viewPager;

    public BillingManager billingManager;
    public PlansDialog plansDialog;
    public PermissionRequest notificationRequest;
    public FloatingTutorialView tutorialView;

    public HomeFragment homeFragment;
    public SettingsFragment settingsFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        setContentView(R.layout.activity_main);
        AppUtil.applyInitialPadding(findViewById(R.id.rootView));
        bottomNavigation = findViewById(R.id.activity_main_bottom_navigation);
        viewPager = findViewById(R.id.activity_main_viewpager);
        findViewById(R.id.activity_main_iv_vip).setOnClickListener(v -> openPremium());
        // Registered here, before the activity starts, as the result API requires.
        notificationRequest = new PermissionRequest(this, new PromptTexts(getString(R.string.notification_permission), getString(R.string.warning_permisstion_post_noti), getString(R.string.cancel), getString(R.string.settings)), null);
        notificationRequest.launcher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new DelegatingHandler(notificationRequest, 0));
        init();
    }

    public void openPremium() {
        // Purchases are rechecked on every VIP tap. The offer only shows once init() has created
        // the dialog and the activity is not closing.
        billingManager.queryPurchases(false);
        if (plansDialog != null && !isFinishing()) {
            plansDialog.showPlans();
        }
    }

    /** A premium-only choice was refused: offer the plans. */
    public void onChooserAction() {
        openPremium();
    }

    /**
     * The billing callbacks can fire before initPurchaseDialog() at the end of this method, which
     * is why every plansDialog use checks for null.
     */
    public void init() {
        // countNotVip rises by one on each non-VIP billing update and drops to 0 on VIP. After
        // more than three non-VIP updates in a row, the styling keys below go back to their
        // defaults and the count restarts.
        if ((Integer) PrefsCache.read(0, "countNotVip") > 3) {
            Log.e("handlebilling", "reset hawk.....:");
            PrefsCache.write(0, "HAWK_STYLE");
            PrefsCache.write("Roboto-Regular", "HAWK_FONT_FULL");
            PrefsCache.write(false, "HAWK_UPCASE");
            PrefsCache.write(false, "HAWK_CENTER");
            PrefsCache.write(0, "HAWK_ICON");
            PrefsCache.write(getResources().getColor(R.color.iconColorDefault), "HAWK_ICON_COLOR");
            PrefsCache.write(55, "HAWK_ICON_AlPHA");
            PrefsCache.write(false, "HAWK_HIDE_CLOSE-Medium");
            PrefsCache.write(false, "HAWK_HIDE_SETTING-Medium");
            PrefsCache.write(0, "countNotVip");
        }
        // skuId is derived once by the home tab (PermissionChecker kind 1) or TransparentActivity.
        MainApplication mainApp = (MainApplication) getApplication();
        // The app-open ad shown when the app comes back to the foreground is offered to this
        // task (TaskRunner kind 12).
        mainApp.pendingTask = new ActivityTask() {
            @Override
            public void onShowing() {
                Log.e("AppOpenAdManager", "MainActivity.. onShowOpenAdFromForeground");
            }

            @Override
            public void onFinished() {
                Log.e("AppOpenAdManager", "MainActivity.. onShowAdComplete");
            }
        };

        // The connection starts before the dialog exists, so early price results reach only
        // billingManager. initPurchaseDialog() then reads the current list from it.
        billingManager = new BillingManager(this, new MultiTypeWrapper((Object) this, 0));
        PrefsCache.write(getFilesDir().toString(), "filePath");

        homeFragment = new HomeFragment();
        settingsFragment = new SettingsFragment();

        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(homeFragment);
        fragmentList.add(settingsFragment);

        MainPagerAdapter adapter = new MainPagerAdapter(this);
        adapter.fragments.addAll(fragmentList);

        // A limit equal to the tab count keeps both fragments alive.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0, false);
        // The listener returns false, so the menu does not mark the item itself.
        // selectTabForMenuItem checks it by hand instead.
        bottomNavigation.setOnNavigationItemSelectedListener(item -> selectTabForMenuItem(item));
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the bottom bar in step with swipes. Page positions 0..1 must match the
                // menu item order.
                bottomNavigation.getMenu().getItem(position).setChecked(true);
            }
        });

        showRatingIfNeeded();
        initPurchaseDialog();
        viewPager.post(this::showTutorialIfNeeded);
    }

    private boolean selectTabForMenuItem(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.mn_home:
                viewPager.setCurrentItem(0, true);
                bottomNavigation.getMenu().getItem(0).setChecked(true);
                break;
            case R.id.mn_settings:
                viewPager.setCurrentItem(1, true);
                bottomNavigation.getMenu().getItem(1).setChecked(true);
                break;
        }
        // Returning false leaves selection display to the explicit setChecked calls above.
        return false;
    }

    public final void initPurchaseDialog() {
        plansDialog = new PlansDialog(this, R.style.AppFullScreenDialog);
        plansDialog.host = new InsetsHelper(this);
        plansDialog.products = billingManager.purchaseList;
        // The value read is the pre-increment one. Non-VIP users get the dialog when it is 0, 3, 6
        // and so on, which is the 1st, 4th, 7th call.
        int purchase = (Integer) PrefsCache.read(0, "purchase");
        PrefsCache.write(purchase + 1, "purchase");
        if (!AppUtil.isPremium()) {
            if (purchase == 0 || purchase % 3 == 0) {
                if (!isFinishing()) {
                    if (plansDialog != null) {
                        plansDialog.showPlans();
                    }
                }
            }
        }
    }

    /** The plans dialog was closed (back key or close button). */
    public final void onPlansClosed() {
        // firstTimeNoti makes this a one-time prompt on the first close of the purchase
        // dialog. POST_NOTIFICATIONS is a runtime permission only from Android 13
        // (TIRAMISU), so older versions skip it.
        if (!(Boolean) PrefsCache.read(false, "firstTimeNoti")) {
            PrefsCache.write(true, "firstTimeNoti");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                notificationRequest.request(Manifest.permission.POST_NOTIFICATIONS);
            }
        }
    }

    public final void showRatingIfNeeded() {
        // rating starts at 1 and rises by one per call. The review prompt appears when the value
        // read is 12, 24 and so on, which is the 12th, 24th call, until rated is set.
        final int rating = (Integer) PrefsCache.read(1, "rating");
        final boolean rated = (Boolean) PrefsCache.read(false, "rated");
        PrefsCache.write(rating + 1, "rating");
        if (rating != 0 && rating % 12 == 0 && !rated) {
            // TransparentActivity type 9 runs the in-app review flow.
            Intent intent = new Intent(this, TransparentActivity.class);
            intent.putExtra("type", 9);
            startActivity(intent);
        }
    }

    /** On the first run, a dimmed overlay points at the start button of the home tab. */
    public final void showTutorialIfNeeded() {
        if ((Boolean) PrefsCache.read(false, "tutorialShown") || isFinishing() || tutorialView != null) {
            return;
        }
        View anchor = findViewById(R.id.fragment_home_tv_start_stop);
        tutorialView = new FloatingTutorialView(this, anchor, R.string.tutorial_start_title, R.string.tutorial_start_detail, new DelayedAction(this, 0));
        ((ViewGroup) getWindow().getDecorView()).addView(tutorialView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Dismisses the first-run tutorial for good. */
    public final void dismissTutorial() {
        PrefsCache.write(true, "tutorialShown");
        if (tutorialView != null) {
            ((ViewGroup) getWindow().getDecorView()).removeView(tutorialView);
            tutorialView = null;
        }
    }
}
