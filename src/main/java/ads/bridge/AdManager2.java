/*
 * Holds the ad-quality settings JSON in the inherited field b, plus encrypted storage and four
 * sub-config stores, and sends a config request. initialize must run first: it opens storage,
 * creates the main handler and the stores, then loads the cached settings and applies them through
 * w. w merges an optional nested object and pushes the settings to the base class and to each
 * store. The getters read the current settings under the instance lock and fall back to fixed
 * defaults. loadAd records the start time, may schedule a timeout, builds a payload, and submits
 * an AdRequest on a new single-thread executor unless the monitor is enabled or the target is
 * empty.
 */
package ads.bridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import callbacks.AfterSomething;
import listeners.AdListener2;
import providers.Provider4;

public final class AdManager2 extends AppHost {

    /**
     * Resolved once at class load through StringFog.decrypt. configKey and sessionKey name entries
     * in the encrypted storage, and storageKey and storageSalt are used to open that storage in
     * initialize.
     */
    public static final String logTag = StringFog.decrypt("","");
    public static final String configKey = StringFog.decrypt("","");
    public static final String storageKey = StringFog.decrypt("","");
    public static final String storageSalt = StringFog.decrypt("","");
    public static final String sessionKey;

    public boolean debugEnabled;
    public ArrayList queue;
    public boolean ready;
    /**
     * Volatile, so the start time written by loadAd is visible to other threads that read it
     * without taking the lock.
     */
    public volatile long startTime;
    /**
     * In loadAd it is compared with getTimeout() to decide whether a retry is allowed.
     */
    public int errorCount;
    public NetworkMonitor loader;
    public ArrayList pendingList;
    public ArrayList readyList;
    public Handler mainHandler;
    public AdListener2 listener;
    public AppInfo appInfo;
    public final String locale = StringFog.decrypt("","");
    public MultiTypeWrapper storage;
    public boolean loading;
    public ConfigHolder adConfigs;
    public UserConfigStore userConfigs;
    public ThemedActivity trackingConfigs;
    public JsonConfigReader sessionConfigs;
    public ConfigCheckTask eventConfigs;
    public AdQualityConfig callback;
    /**
     * Per-instance setting names decoded in the constructor. Several are read by the getters and
     * by loadAd, for example testModeKey in isTestMode and consentKey in loadAd.
     */
    public final String appIdKey;
    public final String publisherKey;
    public final String countryKey;
    public final String regionKey;
    public final String testModeKey;
    public final String sampleKey;
    public final String baseUrlKey;
    public final String timeoutKey;
    public final String retryKey;
    public final String userIdKey;
    public final String sessionKey2;
    public final String paramsKey;
    public final String bidKey;
    public final String adTypeKey;
    public final String placementKey;
    public final String versionKey;
    public final String debugKey;
    public final String collectorKey;
    public final String cacheKey;
    /**
     * Durations in milliseconds: minDelay 5000 (5 s), refreshDelay 43200000 (12 h), shortTimeout
     * 3000 (the fallback timeout in loadAd) and longTimeout 10000 (10 s).
     */
    public final int minDelay;
    public final int refreshDelay;
    public final int shortTimeout;
    public final int longTimeout;
    public final String consentKey;
    public final String defaultValue;

    static {
        StringFog.decrypt("","");
        sessionKey = StringFog.decrypt("","");
    }

    public AdManager2(){
        super((byte) 0, 8);

        StringFog.decrypt("","");
        appIdKey=StringFog.decrypt("","");
        publisherKey=StringFog.decrypt("","");
        countryKey=StringFog.decrypt("","");
        regionKey=StringFog.decrypt("","");
        testModeKey=StringFog.decrypt("","");
        sampleKey=StringFog.decrypt("","");
        baseUrlKey=StringFog.decrypt("","");
        timeoutKey=StringFog.decrypt("","");
        retryKey=StringFog.decrypt("","");
        userIdKey=StringFog.decrypt("","");
        sessionKey2=StringFog.decrypt("","");
        paramsKey=StringFog.decrypt("","");
        bidKey=StringFog.decrypt("","");
        adTypeKey=StringFog.decrypt("","");
        placementKey=StringFog.decrypt("","");
        versionKey=StringFog.decrypt("","");
        debugKey=StringFog.decrypt("","");
        collectorKey=StringFog.decrypt("","");
        cacheKey=StringFog.decrypt("","");
        // The casts through long leave these small constants unchanged.
        minDelay = (int) (long) 5000;
        refreshDelay = (int) (long) 43200000;
        shortTimeout = (int) (long) 3000;
        longTimeout = (int) (long) 10000;
        consentKey=StringFog.decrypt("","");
        defaultValue=StringFog.decrypt("","");

        // Starts not ready, with no queue and no errors. Most other fields stay null until
        // initialize runs.
        errorCount = 0;
        queue = (ArrayList) null;
        ready = false;
        startTime = 0L;

    }

    /**
     * Reads the current settings under the lock. optBoolean yields false when the test-mode key is
     * missing.
     */
    public final boolean isTestMode() {
        JSONObject settings;
        synchronized (this) {
            settings = (JSONObject) this.b;
        }

        return settings.optBoolean(testModeKey);
    }

    /**
     * Requires initialize to have created mainHandler. It drops every pending callback and
     * message, detaches the handler, and posts a ResetTask to the main thread.
     */
    public final synchronized void reset() {
        this.mainHandler.removeCallbacksAndMessages(null);
        this.mainHandler = null;
        Runnable ResetTask = new ResetTask(this);
        ThreadUtils.runOnMainThread(ResetTask);
    }

    /**
     * Returns null when no settings are loaded. When the settings value is empty, it falls back to
     * the defaults held in c under KEY_PRIMARY, with KEY_TERTIARY itself as the last-resort value.
     */
    public final String getPublisherId() {
        JSONObject settings;
        synchronized (this) {
            settings = (JSONObject) this.b;
        }

        if (settings != null) {
            JSONObject currentSettings;
            synchronized (this) {
                currentSettings = (JSONObject) this.b;
            }

            String publisherId = currentSettings.optString(StringFog.decrypt("",""));
            if (TextUtils.isEmpty(publisherId)) {

                publisherId = ((ConfigDefaults) this.c).values.optString(ConfigDefaults.KEY_PRIMARY, ConfigDefaults.KEY_TERTIARY);
            }

            return publisherId;
        } else {

            return null;
        }
    }

    /**
     * The settings field holds a JSON string. Each top-level key becomes an AdParams2 that wraps
     * its nested object (optJSONObject gives null for non-object values). For example, an input
     * with keys "a" and "b" yields a map a→AdParams2 and b→AdParams2 in iteration order. An empty
     * field or a parse failure returns an empty HashMap.
     */
    public final HashMap getCustomParams() {
        HashMap params = new HashMap<>();

        try {
            JSONObject settings;
            synchronized (this) {
                settings = (JSONObject) this.b;
            }

            String paramsJson = settings.optString(StringFog.decrypt("",""));
            if (TextUtils.isEmpty(paramsJson)) {
                return params;
            }

            JSONObject parsed = new JSONObject(paramsJson);
            LinkedHashMap result = new LinkedHashMap<>();
            Iterator keys = parsed.keys();

            while (keys.hasNext()) {
                String key = (String) keys.next();
                result.put(key, new AdParams2(parsed.optJSONObject(key)));
            }

            return result;
        } catch (JSONException e) {
            BaseBridge.reportError(e, logTag, false, StringFog.decrypt("",""));
            return params;
        }
    }

    /**
     * Defaults to 100 when the key is absent. The nested lock on the same monitor is re-entrant,
     * so it does not deadlock.
     */
    public final int getSamplePercent() {
        synchronized (this) {
            JSONObject settings;
            synchronized (this) {
                settings = (JSONObject) this.b;
            }

            return settings.optInt(sampleKey, 100);
        }
    }

    /**
     * Falls back to defaultValue when the settings lack the key.
     */
    public final String getBaseUrl() {
        JSONObject settings;
        synchronized (this) {
            settings = (JSONObject) this.b;
        }

       return settings.optString(StringFog.decrypt("",""),  defaultValue);
    }

    public final void loadAd(Context context, AdQualityConfig config, boolean scheduleTimeout) {
        String name = Constants2.NAME;

        // elapsedRealtime is a monotonic clock, so this start time is not affected by changes to
        // the wall clock.
        this.startTime = SystemClock.elapsedRealtime();

        this.callback = config;
        if (scheduleTimeout) {
            LoadTimeoutTask timeoutTask = new LoadTimeoutTask(this);
            AdManager2 manager = AppHost.getInstance();
            JSONObject managerSettings;
            synchronized (manager) {
                managerSettings = (JSONObject) manager.b;
            }
            // The timeout is read from the AppHost instance's settings under appIdKey, with a
            // fallback of shortTimeout (3000 ms).
            ThreadUtils.postToMainDelayed(timeoutTask, managerSettings.optInt(manager.appIdKey, manager.shortTimeout));
        }

        synchronized (this) {
            this.loading = false;
        }

        JSONObject payload = new JSONObject();

        try {
            String storedValue;
            // A missing or empty stored session value counts as 0. Otherwise the stored text is
            // parsed as a long.
            long sessionValue = !TextUtils.isEmpty(storedValue = this.storage.getDecryptedValue(sessionKey))
                    ? Long.parseLong(storedValue) : 0L;

            BaseEventLogger eventLogger = new BaseEventLogger(context, config, sessionValue);

            NetworkMonitor monitor;
            synchronized (this) {
                monitor = loader;
            }

            // If building the payload throws JSONException, the error is logged and the empty
            // payload created above is sent instead.
            payload = eventLogger.buildPayload(monitor.receiver.collect());
        } catch (JSONException e) {
            String tag=logTag;
            ErrorLogger.logError(tag, tag, StringFog.decrypt("",""), e, null, false);
        }

        NetworkMonitor monitor;
        synchronized (this) {
            monitor = loader;
        }

        String tail = StringFog.decrypt("","");
        String tailValue = tail;
        String prefix = appInfo.prefix;
        if (prefix == null) {
            prefix = "";
        }

        StringBuilder targetBuilder = new StringBuilder();
        targetBuilder.append(prefix);
        String joiner = StringFog.decrypt("","");
        targetBuilder.append(joiner);

        if (tail == null) {
            tailValue = "";
        }

        // The target is built as prefix + joiner + tail, with a null prefix or tail treated as
        // empty. For example, prefix P, joiner J and tail T give "PJT", and a null prefix gives
        // "JT".
        String target = targetBuilder.append(tailValue).toString();

        JSONObject currentSettings;
        synchronized (this) {
            currentSettings = (JSONObject) this.b;
        }
        // A retry is allowed only when the consent flag is set and errorCount differs from
        // getTimeout(). With the default of 3, an errorCount of 3 gives false.
        boolean retryAllowed = currentSettings.optBoolean(consentKey, false) && errorCount != getTimeout();

        AfterSomething afterLoad = new AfterSomething(25, this, context, config, false);

        if (!TextUtils.isEmpty(target)) {
            AdRequest request = new AdRequest(payload, target, config, context, retryAllowed);
            // While the monitor is enabled the request is not sent; only a message is logged.
            boolean enabled = monitor.enabled;
            if (enabled) {
                String monitorTag = NetworkMonitor.TAG;
                String message = StringFog.decrypt("","");
                ErrorLogger.logMessage(monitorTag, message);
            } else {


                AfterConfigFailed requestTask = new AfterConfigFailed(monitor, afterLoad, request);
                name = Constants2.NAME;


                // Each call creates its own single-thread executor for one task. A failure to
                // submit is reported and not rethrown.
                try {
                    ExecutorService singleThreadExecutor;
                    singleThreadExecutor = Executors.newSingleThreadExecutor();
                    singleThreadExecutor.execute(requestTask);
                } catch (Throwable throwable) {
                    BaseBridge.reportError(throwable, Constants2.NAME, false, StringFog.decrypt("", ""));
                }
            }
        } else {
            // An empty target sends nothing and only logs a warning.
            String TAG_loader = NetworkMonitor.TAG;
            String message = StringFog.decrypt("","");
            ErrorLogger.logWarning(TAG_loader, TAG_loader, message, true);
        }

    }

    /**
     * The order matters: storage must exist before the cached config is read, and every sub-config
     * store must exist before w runs, because w forwards the settings to each of them. All the
     * stores share one ConfigDefaults instance.
     */
    public final void initialize(Context context, NetworkMonitor network_monitor, AppInfo appinfo, AdListener2 ad_listener2, boolean debug) {
        this.storage = new MultiTypeWrapper(context, storageKey, storageSalt);
        this.loader = network_monitor;
        this.loading = false;
        this.debugEnabled = debug;
        this.appInfo = appinfo;
        this.mainHandler = new Handler(Looper.getMainLooper());
        ConfigDefaults defaults = new ConfigDefaults();

        ConfigHolder configHolder = new ConfigHolder((byte) 0, 8);
        configHolder.c = defaults;
        this.adConfigs = configHolder;
        this.userConfigs = new UserConfigStore(defaults);
        this.sessionConfigs = new JsonConfigReader(defaults);
        this.trackingConfigs = new ThemedActivity((byte) 0, 8);

        // load cached config
        String settings_str = this.storage.getDecryptedValue(configKey);
        JSONObject settings = new JSONObject();
        // A null stored value or malformed JSON leaves the empty settings object, so w still runs
        // and the stores get initialized.
        if (settings_str != null) {
            try {
                settings = new JSONObject(settings_str);
            } catch (JSONException e) {
                // fall back to an empty config
            }
        }
        this.w(settings);
        // The defaults are kept in c, which getPublisherId reads as its fallback.
        this.c = defaults;
        this.listener = ad_listener2;
        this.pendingList = new ArrayList();
        this.readyList = new ArrayList();
    }

    /**
     * Synchronized on this, the same monitor the getters lock, so they read settings that were
     * applied completely. When a nested object exists under its key, it is first merged into the
     * top-level settings. The result then goes to the base class and then to each of the four
     * stores, in that order.
     */
    @Override
    public final synchronized void w(JSONObject settings) {
        if (settings.has(StringFog.decrypt("",""))) {
            JSONObject eventConfig = settings.optJSONObject(StringFog.decrypt("",""));
            JsonUtils.merge(settings, eventConfig, false);
        }

        super.w(settings);
        this.adConfigs.w(settings);
        this.userConfigs.w(settings);
        this.sessionConfigs.w(settings);
        this.trackingConfigs.w(settings);
    }

    /**
     * Defaults to 3 when the key is absent. loadAd compares errorCount against this value.
     */
    public final int getTimeout() {
        JSONObject settings;
        synchronized (this) {
            settings = (JSONObject) this.b;
        }

        return settings.optInt(StringFog.decrypt("","") , 3);
    }

    /**
     * Does nothing unless the collector flag is true. The provider is checked outside and again
     * inside the collector's lock, so concurrent callers set it at most once. If there is no
     * session or collectResults returns null, the provider stays null and a later call tries
     * again. Exceptions are logged and not rethrown.
     */
    public final void initCollector() {
        JSONObject settings;
        synchronized (this) {
            settings = (JSONObject) this.b;
        }
        boolean collectorEnabled = settings.optBoolean(collectorKey, false);

        if (!collectorEnabled) {
            return;
        }

        Collector collector = Collector.instance;

        try {

            if (collector.provider == null) {
                // ensure singleton
                synchronized (collector) {


                    if (collector.provider == null) {
                        ProtectionManager session = SdkInitializer.INSTANCE.session;

                        Provider4 results = null;

                        if (session != null) {
                            results = session.collectResults();
                        }

                        if (results != null) {
                            collector.provider = results;
                        }

                    }


                }
            }
        } catch (Exception e) {
            String tag = Collector.TAG;
            ErrorLogger.logError(tag, tag, StringFog.decrypt("",""), e, null, false);
        }
        return;

    }

}
