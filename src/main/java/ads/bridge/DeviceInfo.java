/*
 * Gathers device facts into JSON: screen size, Wi-Fi connection state and free memory. Screen size
 * lives in one shared JSONObject that getDefaultInfo creates lazily with -1 for width and height.
 * updateScreenSize overwrites it in place through putScreenSize once real, positive sizes are
 * known. Wi-Fi data is cached in volatile fields and reused for a window read from the SdkSettings
 * config; callers receive a JsonUtils.copyJson copy rather than the cache itself. Memory is read
 * fresh on each call.
 */
package ads.bridge;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.ironsource.adqualitysdk.sdk.StringFog;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DeviceInfo {

    /** Logging tag for this class */
    public static final String LOG_TAG = StringFog.decrypt(
        "", "");

    public static JSONObject cachedJson;
    /**
     * Written by getWifiInfo on each refresh; the time comes from elapsedRealtime, so the cache
     * window is not affected by wall-clock changes.
     */
    public static volatile JSONObject cachedWifiInfo;
    public static volatile long cachedWifiTime;

    /**
     * Keys are decoded once at class initialisation and reused for every JSON put.
     */
    public static final String keyB = StringFog.decrypt("", "");
    public static final String keyC = StringFog.decrypt("", "");
    public static final String keyD = StringFog.decrypt("", "");
    public static final String keyE = StringFog.decrypt("", "");
    public static final String keyF = StringFog.decrypt("", "");
    public static final String keyG = StringFog.decrypt("", "");
    public static final String widthKey = StringFog.decrypt("", "");
    public static final String heightKey = StringFog.decrypt("", "");
    public static final String keyJ = StringFog.decrypt("", "");
    public static final String supplicantStateKey = StringFog.decrypt("", "");
    public static final String rssiKey = StringFog.decrypt("", "");
    public static final String linkSpeedKey = StringFog.decrypt("", "");
    public static final String timestampKey = StringFog.decrypt("", "");
    public static final String keyO = StringFog.decrypt("", "");
    public static final String keyP = StringFog.decrypt("", "");
    public static final String keyQ = StringFog.decrypt("", "");
    public static final String keyR = StringFog.decrypt("", "");
    public static final String keyS = StringFog.decrypt("", "");
    public static final String keyT = StringFog.decrypt("", "");
    public static final String keyU = StringFog.decrypt("", "");
    public static final String keyV = StringFog.decrypt("", "");
    public static final String keyW = StringFog.decrypt("", "");
    public static final String keyX = StringFog.decrypt("", "");
    public static final String keyY = StringFog.decrypt("", "");
    public static final String keyZ = StringFog.decrypt("", "");

    /**
     * Created on first use by getDefaultInfo and then changed in place, never replaced, so a
     * reference taken earlier sees later sizes.
     */
    public static JSONObject defaultInfo = null;
    
    /**
     * Synchronized on the class so two updates do not interleave; a null context does nothing.
     */
    public static synchronized void updateScreenSize(Context context) {
        if (context == null) {
            return;
        }

        try {
            WindowManager windowManager = ((WindowManager)context.getSystemService(StringFog.decrypt("", "")));
            // Window metrics exist only from API 30. A missing WindowManager or an older device
            // goes straight to the resource fallback.
            if (windowManager != null && Build.VERSION.SDK_INT >= 30) {
                try {
                    Rect bounds = windowManager.getCurrentWindowMetrics().getBounds();
                    if (bounds != null) {
                        // Arguments go height first, then width, matching the order putScreenSize
                        // expects.
                        putScreenSize(bounds.height(), bounds.width());
                        // Returns early so the resource metrics do not overwrite the window
                        // bounds.
                        return;
                    }
                }  catch (Throwable e) {
                    // Logs the error and falls through to the resource metrics instead of giving
                    // up.
                    ErrorLogger.logError(LOG_TAG, LOG_TAG, StringFog.decrypt("", ""), e, null, false);
                }
            }

            // Запасной вариант: размеры экрана из ресурсов
            Resources resources = context.getResources();
            // Any failure here is caught by the outer handler and logged, and the stored size is
            // left as it was.
            if (resources != null) {
                DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                if (displayMetrics != null) {
                    putScreenSize(displayMetrics.heightPixels, displayMetrics.widthPixels);
                }
            }
        } catch (Throwable e) {
            ErrorLogger.logError(LOG_TAG, LOG_TAG, StringFog.decrypt("", ""), e, null, false);
        }
    }
    
    /**
     * Takes no lock of its own, and lets JSONException and failures of the Wi-Fi service calls
     * reach the caller.
     */
    public static JSONObject getWifiInfo(Context context) throws JSONException {
        if (cachedWifiInfo != null) {
            SdkSettings settings = AppHost.getAdManager();
            JSONObject config;
            // Reads the config while holding the settings object's lock.
            synchronized (settings) {
                config = (JSONObject) settings.config;
            }
            // Gives the cache window in ms. A missing config or key gives 0, and a negative value
            // is raised to 0; since the elapsed time is never below 0, every call then refreshes.
            // With a window of 5000, a call 3000 ms after the last refresh returns the cached
            // data.
            int intervalMs = config == null ? 0 : Math.max(0, config.optInt(settings.wifiCacheIntervalKey, 0));
            if (SystemClock.elapsedRealtime() - cachedWifiTime < intervalMs) {
                return JsonUtils.copyJson(cachedWifiInfo, false);
            }
        }

        WifiManager wm = (WifiManager) context.getSystemService(StringFog.decrypt("", ""));
        WifiInfo info = wm.getConnectionInfo();

        JSONObject wifiInfo = new JSONObject();
        // The stored timestamp is wall-clock time, while expiry is measured with elapsedRealtime.
        wifiInfo.put(timestampKey, System.currentTimeMillis());
        if (info != null) {
            // The state is stored whenever connection info exists, but RSSI and link speed are
            // added only when the supplicant reports COMPLETED.
            wifiInfo.put(supplicantStateKey, info.getSupplicantState());
            if (info.getSupplicantState() == SupplicantState.COMPLETED) {
                wifiInfo.put(rssiKey, info.getRssi());
                wifiInfo.put(linkSpeedKey, info.getLinkSpeed());
            }
        }
        cachedWifiInfo = wifiInfo;
        cachedWifiTime = SystemClock.elapsedRealtime();
        // Returns a copy made by JsonUtils.copyJson, not the cached object.
        return JsonUtils.copyJson(cachedWifiInfo, false);
    }

    /**
     * Returns 0 after logging the message when the service lookup or the memory query fails.
     */
    public static int getAvailableMemoryMb(Context context) {
        int availableMemoryMb;
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(StringFog.decrypt("", ""));
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            // 1048576 is 1024 × 1024, so bytes become whole MiB with the remainder dropped. For
            // example, 3,221,225,472 bytes gives 3072 and 1,572,864 gives 1.
            availableMemoryMb = (int) (memoryInfo.availMem / 1048576);
        } catch (Throwable th) {
            ErrorLogger.log(LOG_TAG, StringFog.decrypt("", "") + th.getLocalizedMessage());
            availableMemoryMb = 0;
        }
        return availableMemoryMb;
    }
    
    /**
     * Synchronized so that concurrent first calls create only one object; width and height start
     * at -1 to mark an unknown size.
     */
    public static synchronized JSONObject getDefaultInfo() {
        if (defaultInfo == null) {
            defaultInfo = new JSONObject();
            try {
                defaultInfo.put(widthKey, -1);
                defaultInfo.put(heightKey, -1);
            } catch (JSONException ignored) { /* no op */ }
        }
        return defaultInfo;
    }

    public static void putScreenSize(int newHeight, int newWidth) {
        // Zero or negative sizes are ignored, so a failed measurement never replaces a known size
        // or the -1 defaults.
        if (newHeight <= 0 || newWidth <= 0) {
            return;
        }

        try {
            final JSONObject screenSizeJson = getDefaultInfo();
            screenSizeJson.put(widthKey, newWidth);
            screenSizeJson.put(heightKey, newHeight);
        } catch (Throwable e) {
            ErrorLogger.logError(LOG_TAG, LOG_TAG, StringFog.decrypt("", ""), e, null, false);
        }
    }
}
