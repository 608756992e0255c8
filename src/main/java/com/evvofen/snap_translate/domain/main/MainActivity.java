package com.evvofen.snap_translate.domain.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import c.a.a.a.k;
import c.f.a.a_2;
import c.f.a.b_2;
import c.j.a.g_2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.leeapk.msg.ads;
import com.evvofen.snap_translate.MainApplication;
import com.evvofen.snap_translate.R;
import com.evvofen.snap_translate.feature.billing.BillingManager;
import com.evvofen.snap_translate.feature.billing.remote.AppInfo;
import com.evvofen.snap_translate.feature.billing.remote.UpdateChecker;
import com.evvofen.snap_translate.feature.billing.remote.UpdateDialog;
import com.evvofen.snap_translate.feature.dialog.PurchaseDialog;
import com.evvofen.snap_translate.feature.dialog.RatingDialog;
import com.evvofen.snap_translate.feature.tab.home.HomeFragment;
import com.evvofen.snap_translate.feature.tab.home.HomeFragment_;
import com.evvofen.snap_translate.feature.tab.home.MainPagerAdapter;
import com.evvofen.snap_translate.feature.tab.settings.SettingsFragment;
import com.evvofen.snap_translate.feature.tab.settings.SettingsFragment_;
import com.evvofen.snap_translate.feature.tab.translate.TranslateFragment;
import com.evvofen.snap_translate.feature.tab.translate.TranslateFragment_;
import com.evvofen.snap_translate.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the three tabs, the purchase dialog and billing. The view fields are bound by
 * MainActivity_ before init() runs.
 */
public class MainActivity extends AppCompatActivity implements UpdateChecker.Listener {

    public BottomNavigationView bottomNavigation;
    public ViewPager viewPager;

    public BillingManager billingClient;
    public PurchaseDialog purchaseDialog;

    public HomeFragment homeFragment;
    public TranslateFragment translateFragment;
    public SettingsFragment settingsFragment;

    public void onVipClicked() {
        // Purchases are rechecked on every VIP tap. The offer only shows once init() has created
        // the dialog and the activity is not closing.
        billingClient.checkPurchases(false);
        if (purchaseDialog != null && !isFinishing()) {
            purchaseDialog.showOffer();
        }
    }

    /**
     * The billing callbacks can fire before initPurchaseDialog() at the end of this method, which
     * is why every purchaseDialog use checks for null.
     */
    public void init() {
        // countNotVip rises by one on each non-VIP billing update and drops to 0 on VIP. After
        // more than three non-VIP updates in a row, the styling keys below go back to their
        // defaults and the count restarts.
        if (g_2.b("countNotVip", 0) > 3) {
            Log.e("handlebilling", "reset hawk.....:");
            g_2.d("HAWK_STYLE", 0);
            g_2.d("HAWK_FONT_FULL", "Roboto-Regular");
            g_2.d("HAWK_UPCASE", false);
            g_2.d("HAWK_CENTER", false);
            g_2.d("HAWK_ICON", 0);
            g_2.d("HAWK_ICON_COLOR", getResources().getColor(R.color.iconColorDefault));
            g_2.d("HAWK_ICON_AlPHA", 55);
            g_2.d("HAWK_HIDE_CLOSE-Medium", false);
            g_2.d("HAWK_HIDE_SETTING-Medium", false);
            g_2.d("countNotVip", 0);
        }
        // firstSkuId guards this block, so skuId is derived only on the first launch. It is the
        // package name in Base64 without line breaks, or the name with underscores removed if
        // encoding throws.
        if (g_2.b("firstSkuId", true)) {
            g_2.d("firstSkuId", false);
            String strSkuId;
            try {
                byte[] text = getApplicationContext().getPackageName().getBytes();
                strSkuId = Base64.encodeToString(text, Base64.NO_WRAP);
            } catch (Exception e) {
                strSkuId = getApplicationContext().getPackageName().replaceAll("_", "");
            }
            g_2.d("skuId", strSkuId);
            Log.e("firstSkuId", g_2.b("skuId", ""));
        }
        MainApplication mainApp = (MainApplication) getApplication();
        // An app-open ad shown from the foreground refreshes the tabs at once. A finished ad
        // refreshes them after a delay.
        mainApp.setOpenAdListener(new MainApplication.OpenAdListener() {
            @Override
            public void onShowOpenAdFromForeground() {
                Log.e("AppOpenAdManager", "MainActivity.. onShowOpenAdFromForeground");
                refreshFragmentsAfterAd();
            }

            @Override
            public void onShowAdComplete() {
                Log.e("AppOpenAdManager", "MainActivity.. onShowAdComplete");
                refreshFragmentsDelayed();
            }
        });

        billingClient = new BillingManager(this, new BillingManager.Callback() {
            @Override
            public void onQuerySkuSuccess() {
                Log.e("handlebilling", "onQuerySkuSuccess");
                // These callbacks are moved onto the UI thread so the dialog and fragments are
                // only touched there, whatever thread calls back.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (purchaseDialog != null) {
                            purchaseDialog.setPriceText(billingClient.getPriceText());
                            purchaseDialog.setSkuDetailsList(billingClient.getSkuDetailsList());
                        }
                    }
                });
            }

            @Override
            public void onPurchaseResult(boolean isSuccess) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (purchaseDialog != null) {
                            purchaseDialog.showPurchaseResult(isSuccess);
                        }
                    }
                });
            }

            @Override
            public void onUpdateUI() {
                Log.e("handlebilling", "onUpdateUI");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("handlebilling", "caocap:" + g_2.b("caocap", false) + " str:" + billingClient.getPriceText());
                        if (purchaseDialog != null) {
                            purchaseDialog.setPriceText(billingClient.getPriceText());
                        }
                        if (Utils.isVip()) {
                            refreshFragmentsOnVip();
                            g_2.d("countNotVip", 0);
                        } else {
                            g_2.d("countNotVip", g_2.b("countNotVip", 0) + 1);
                        }
                    }
                });

            }
        });
        // The connection starts before the dialog exists, so early price results reach only
        // billingClient. initPurchaseDialog() then reads the current price and list from it.
        billingClient.startConnection();
        g_2.d("filePath", getFilesDir().toString());
        Utils.setup(this);

        homeFragment = new HomeFragment_();
        translateFragment = new TranslateFragment_();
        settingsFragment = new SettingsFragment_();

        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(homeFragment);
        fragmentList.add(translateFragment);
        fragmentList.add(settingsFragment);

        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager(), fragmentList, null);

        // A limit equal to the tab count keeps all three fragments alive. The refresh methods
        // below call every fragment directly.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0, false);
        // The listener returns false, so the menu does not mark the item itself.
        // selectTabForMenuItem checks it by hand instead.
        BottomNavigationView.OnNavigationItemSelectedListener onNavigationItemSelectedListener = item -> selectTabForMenuItem(item);
        bottomNavigation.setOnNavigationItemSelectedListener(onNavigationItemSelectedListener);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the bottom bar in step with swipes. Page positions 0..2 must match the
                // menu item order.
                bottomNavigation.getMenu().getItem(position).setChecked(true);
                refreshFragmentsOnPageSelected();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        showRatingIfNeeded();
        UpdateChecker abc = new UpdateChecker(this);
        abc.check();
        initPurchaseDialog();
    }

    private boolean selectTabForMenuItem(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.mn_home:
                viewPager.setCurrentItem(0, true);
                bottomNavigation.getMenu().getItem(0).setChecked(true);
                break;
            case R.id.mn_translate:
                viewPager.setCurrentItem(1, true);
                bottomNavigation.getMenu().getItem(1).setChecked(true);
                break;
            case R.id.mn_settings:
                viewPager.setCurrentItem(2, true);
                bottomNavigation.getMenu().getItem(2).setChecked(true);
                break;
        }
        // Returning false leaves selection display to the explicit setChecked calls above.
        return false;
    }

    @Override
    public void onError(Throwable throwable) {
    }

    @Override
    public void onAppsLoaded(List<AppInfo> list) {
        // Only the entry whose package name matches this app is applied. A null list is ignored.
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getPackageName().equals(getApplicationContext().getPackageName())) {
                Log.e("abc", "z\u00f4 dk 1");
                try {
                    g_2.d("packageTarget", list.get(i).getPackageTarget());
                    g_2.d("backup", list.get(i).getBackup());
                    g_2.d("idKey", list.get(i).getIdKey());
                    g_2.d("urlTranslate", list.get(i).getUrlTranslate());
                    if (homeFragment != null) {
                        homeFragment.setRemoteData(list.get(i).getRemoteData());
                    }
                    int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                    Log.e("abc", "versionCodeCurrent " + versionCode);
                    // A newer remote version counts only when updates are enabled. countUpdateApp
                    // starts from 1, so the first outdated launch stores 2. A mandatory update
                    // shows the dialog on every such launch. An optional one shows it only when
                    // the count is a multiple of the interval: with interval 3, at counts 3, 6, 9
                    // and so on.
                    if (list.get(i).getVersionCode() > versionCode && list.get(i).isUpdateEnabled()) {
                        int countUpdate = g_2.b("countUpdateApp", 1) + 1;
                        g_2.d("countUpdateApp", countUpdate);
                        if (!list.get(i).isOptional()) {
                            if (!isFinishing()) {
                                new UpdateDialog(this, false).display();
                            }
                        } else if (countUpdate % list.get(i).getUpdateInterval() == 0 && !isFinishing()) {
                            // optional updates are offered only every few launches
                            new UpdateDialog(this, true).display();
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("abc", "main activity onActivityResult");
        // Only request 203 with RESULT_OK goes on to the translate tab. Other results stop at
        // super.
        if (requestCode == 203 && resultCode == RESULT_OK) {
            translateFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResume() {
        ads.ShowMyMsg(this);
        super.onResume();
    }
    public final void initPurchaseDialog() {
        purchaseDialog = new PurchaseDialog(this, billingClient.getSkuDetailsList(), billingClient.getPriceText(), new PurchaseDialog.Listener() {
            @Override
            public void onClosed() {
                // firstTimeNoti makes this a one-time prompt on the first close of the purchase
                // dialog. POST_NOTIFICATIONS is a runtime permission only from Android 13
                // (TIRAMISU), so older versions skip it.
                if (!g_2.b("firstTimeNoti", false)) {
                    g_2.d("firstTimeNoti", true);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        a_2 permissionBuilder = c.f.a.e_2.k(MainActivity.this);
                        permissionBuilder.c(new b_2() {
                            @Override
                            public void a() {

                            }

                            @Override
                            public void b(List<String> deniedPermissions) {

                            }
                        });
                        permissionBuilder.b(getResources().getString(R.string.warning_permisstion_post_noti));
                        permissionBuilder.d(Manifest.permission.POST_NOTIFICATIONS);
                        ((c.f.a.e_2.b_2) permissionBuilder).e();
                    }
                }
            }

            @Override
            public void onRestore() {
                billingClient.restorePurchases();
            }

            @Override
            public void onBuy(k skuDetail) {
                // A null product is ignored rather than passed to launchPurchase.
                if (skuDetail != null) {
                    billingClient.launchPurchase(skuDetail);
                }
            }
        });
        // The value read is the pre-increment one. Non-VIP users get the dialog when it is 0, 3, 6
        // and so on, which is the 1st, 4th, 7th call.
        int purchase = g_2.b("purchase", 0);
        g_2.d("purchase", purchase + 1);
        if (!Utils.isVip()) {
            if (purchase == 0 || purchase % 3 == 0) {
                if (!isFinishing()) {
                    if (purchaseDialog != null) {
                        purchaseDialog.show();
                    }
                }
            }
        }
    }

    public final void showRatingIfNeeded() {
        // rating starts at 1 and rises by one per call. The dialog appears when the value read is
        // 12, 24 and so on, which is the 12th, 24th call, until rated is set.
        final int rating = g_2.b("rating", 1);
        final boolean rated = g_2.b("rated", false);
        g_2.d("rating", rating + 1);
        if (rating != 0 && rating % 12 == 0 && !rated) {
            new RatingDialog(this).display();
        }
    }

    public void refreshPurchaseDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (purchaseDialog != null) {
                    purchaseDialog.showOffer();
                }
            }
        });

    }

    public final void refreshFragmentsAfterAd() {
        homeFragment.onOpenAdShown();
        translateFragment.refreshAds();
        settingsFragment.refreshAds();
    }

    public final void refreshFragmentsOnVip() {
        homeFragment.onVipUpdated();
        translateFragment.refreshAds();
        settingsFragment.refreshAds();
    }

    public final void refreshFragmentsDelayed() {
        // The handler is created on the calling thread's looper. The fragments are told the ad
        // closed 300 ms after completion.
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                homeFragment.onOpenAdClosed();
                translateFragment.onOpenAdClosed();
                settingsFragment.onOpenAdClosed();
            }
        }, 300);
    }

    public final void refreshFragmentsOnPageSelected() {
        // The settings tab is not notified of tab changes.
        homeFragment.onTabChanged();
        translateFragment.onTabChanged();
    }

}
