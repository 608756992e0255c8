/*
 * Provides one ServiceDispatcher variant with platform calls. It reports the network type from the
 * telephony data state. It creates and registers a notification channel configured from a registry
 * flag, and checks whether that channel is blocked. It also builds an intent for the app's
 * notification settings and returns a new sz built from the ad loader arguments.
 */
package app.core;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.google.android.gms.internal.ads.al_2;
import com.google.android.gms.internal.ads.jz;
import com.google.android.gms.internal.ads.ri;
import com.google.android.gms.internal.ads.rz;
import com.google.android.gms.internal.ads.sz;
import com.google.android.gms.internal.ads.vg0;
import com.google.android.gms.internal.ads.vk_2;

import adconfig.FlagRegistry;

import dispatch.NotificationChannels;

import ads.bridge.ServiceDispatcher;

import registry.ServiceRegistry;

public class PlatformBridge extends ServiceDispatcher {
    public PlatformBridge(int variant) {
        super(variant);
    }

    @Override
    public final int getDataNetworkType(Context context, TelephonyManager telephonyManager) {
        DeviceUtil deviceUtil = ServiceRegistry.INSTANCE.deviceUtil;
        // Returns 2 only when ACCESS_NETWORK_STATE is granted and mobile data is enabled, and 1
        // otherwise. Because of short-circuiting, isDataEnabled is never called without the
        // permission.
        if (DeviceUtil.hasPermission(context, "android.permission.ACCESS_NETWORK_STATE") && telephonyManager.isDataEnabled()) {
            return 2;
        }
        return 1;
    }

    @Override
    public final void initialize(Context context) {
        // The channel is fully configured before createNotificationChannel, because the app cannot
        // change importance and similar settings once the channel exists.
        NotificationChannels.prepare();
        vk_2 flag = al_2.S9;
        // The flag's value is read from FlagRegistry and cast to Integer before it is passed to
        // create.
        NotificationChannel channel = NotificationChannels.create((Integer) FlagRegistry.INSTANCE.flags.read(flag));
        NotificationChannels.configure(channel);
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        notificationManager.createNotificationChannel(channel);
    }

    @Override
    public final boolean shouldShowConsent(Context context) {
        NotificationChannel channel = NotificationChannels.getChannel(context.getSystemService(NotificationManager.class));
        // Importance 0 is IMPORTANCE_NONE, meaning the user blocked the channel. A missing channel
        // gives false.
        return channel != null && channel.getImportance() == 0;
    }

    @Override
    public final Intent createNotificationSettingsIntent(Activity activity) {
        Intent intent = new Intent();
        // This action and package extra open the system notification settings screen for this app.
        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
        intent.putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
        return intent;
    }

    @Override
    public final rz createAdLoader(jz adConfig, ri adRequest, boolean enabled, vg0 signals) {
        return new sz(adConfig, adRequest, enabled, signals);
    }
}
