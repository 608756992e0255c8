package com.evvofen.snap_translate;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.evvofen.snap_translate.domain.main.activitys.MainActivity;

import app.core4.PrefsCache;
import app.tts.AppUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app sells subscriptions: one the store holds makes the user premium when the app starts. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

    @After
    public void forgetPurchases() {
        BillingClient.resetForTest();
        PrefsCache.cache.clear();
    }

    @Test
    public void boughtSubscriptionUnlocksPremium() {
        forgetPurchases();
        BillingClient.markPurchasedForTest("vip_month_trial", BillingClient.ProductType.SUBS);
        assertFalse(AppUtil.isPremium());

        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppUtil.isPremium());
    }
}
