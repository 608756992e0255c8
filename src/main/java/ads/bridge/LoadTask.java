/*
 * Decides whether a placement load proceeds, is skipped or is rejected on version limits, then
 * dispatches it. It first builds a status JSON for the waterfall and stores it in the manager's
 * status map under the config key. It then edits that JSON as the outcome is settled. A fixed
 * version value or a manager skip yields a SKIPPED notice. Otherwise the version must pass the
 * config flag, the wildcard or the min/max range. Accepted loads run an AdLoadTask on a worker,
 * either directly or through the callback's queue strategy. Rejected ones post a failure, report
 * it and may signal an ad quality init failure.
 */
package ads.bridge;

import android.text.TextUtils;

import app.codec.MultiTypeHolder;
import com.ironsource.adqualitysdk.sdk.ISAdQualityInitError;
import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoadTask extends SafeTask {
    public final AdManager manager;
    public final AdWaterfall request;
    public final String adId;
    public final String logPrefix;

    /**
     * adId is the placement id handed to every callback notice, and logPrefix starts the message
     * reported when the version is rejected.
     */
    public LoadTask(final AdManager adManager, final AdWaterfall aNullableWaterfall, final String aOriginalPlacementId, final String aSanitizedPlacementId) {
        super();
        this.manager = adManager;
        this.request = aNullableWaterfall;
        this.adId = aOriginalPlacementId;
        this.logPrefix = aSanitizedPlacementId;
    }

    @Override
    public final void reportError(final Throwable anException) {
        final MultiTypeHolder aCallback = manager.callback;
        if (aCallback != null) {
            ThreadUtils.post(new FailureNotifier(aCallback, this.adId, DefaultPolicy.LOAD_ERROR));
        }
        BaseBridge.report(StringFog.decrypt("", ""), StringFog.decrypt("", "") + this.adId, anException, true, true, true);
    }

    @Override
    public final void execute3() throws JSONException {
        final JSONObject localeHashMap = AdManager.createStatus(this.manager, this.request);
        localeHashMap.put(StringFog.decrypt("", ""), true);
        final HashMap aSafeLocalMap;
        // Only the statuses map reference is read under the manager's lock. The status object is
        // stored under the config store's key, so a later load with the same key replaces it.
        synchronized (this.manager) {
            aSafeLocalMap = this.manager.statuses;
        }
        aSafeLocalMap.put(this.request.configStore.key, localeHashMap);
        // The version string from the waterfall settings decides every branch below.
        final String aCachedConfig = this.request.settings.getVersion();
        final MultiTypeHolder aCallback = this.manager.callback;
        // A version equal to this fixed value counts as a skip: it logs a line, posts SKIPPED if a
        // callback exists and falls through to the final removal.
        if (StringFog.decrypt("", "").equals(aCachedConfig)) {
            ErrorLogger.info(StringFog.decrypt("", ""), this.request.configStore.name + StringFog.decrypt("", ""));
            if (aCallback != null) {
                ThreadUtils.post(new SkipNotifier(aCallback, this.adId, DefaultState.SKIPPED));
            }
        } else if (this.manager.shouldSkip(this.adId)) {
            ErrorLogger.info(StringFog.decrypt("", ""), this.request.configStore.name + StringFog.decrypt("", ""));
            if (aCallback != null) {
                ThreadUtils.post(new SkipNotifier(aCallback, this.adId, DefaultState.SKIPPED));
            }
            localeHashMap.put(StringFog.decrypt("", ""), true);
        } else {
            // The shared settings config is read under the settings object's lock.
            final AdManager2 appHost_ = AppHost.getSettings();
            final JSONObject aConfig;
            synchronized (appHost_) {
                aConfig = (JSONObject) appHost_.config;
            }
            // The version check is skipped when disabled by config or when the wildcard version is set
            if (aConfig.optBoolean(appHost_.placementKey)
                    || AdManager.WILDCARD_VERSION.equals(aCachedConfig)
                    || !(TextUtils.isEmpty(aCachedConfig)
                            || BaseBridge.compareVersions(aCachedConfig, this.request.configStore.minVersion) < 0
                            || BaseBridge.compareVersions(aCachedConfig, this.request.configStore.maxVersion) > 0)) {
                // Reached when the config flag for placementKey is true, when the version equals
                // WILDCARD_VERSION, or when a non-empty version ranks neither below minVersion nor
                // above maxVersion under compareVersions. For example, with min 4.0 and max 5.0,
                // version 4.2 passes, while 3.9 or an empty version goes to the rejection path.
                final AdLoadTask aLoadTask = new AdLoadTask(this.manager, this.request, this.adId);
                final boolean anEager;
                // The eager flag is read under the waterfall's lock, and eager loads go straight
                // to a worker.
                synchronized (this.request) {
                    anEager = this.request.settings.isEager();
                }
                if (anEager) {
                    ThreadUtils.postToWorker(aLoadTask);
                } else if (aCallback != null) {
                    final String aPlacementId = this.adId;
                    final androidx.appcompat.widget.a3_2 aRequestQueueStrategy_ = (androidx.appcompat.widget.a3_2) aCallback.quaternary;
                    // Without a queue strategy on the callback, the load runs on a worker at once.
                    if (aRequestQueueStrategy_ == null) {
                        ThreadUtils.postToWorker(aLoadTask);
                    } else {
                        final anim.AnimationRunnable runnable_ = new anim.AnimationRunnable(aLoadTask, 18);
                        // If a is true, the load goes to a worker at once. Otherwise a QueuedLoad
                        // holding the placement id, the wrapped task and the current time is
                        // appended to the d list.
                        if (aRequestQueueStrategy_.a) {
                            ThreadUtils.postToWorker(aLoadTask);
                        } else {
                            ((ArrayList<QueuedLoad>) aRequestQueueStrategy_.d).add(new QueuedLoad(aPlacementId, runnable_, System.currentTimeMillis()));
                            // When b is true, each queued entry not yet marked handled is marked
                            // and gets one QUEUED failure through the c callback, so no entry is
                            // notified twice. The loop walks a copy of d, so additions to d during
                            // notification do not break the iteration.
                            if (aRequestQueueStrategy_.b) {
                                final Iterator<QueuedLoad> iterator = new ArrayList<QueuedLoad>((ArrayList<QueuedLoad>) aRequestQueueStrategy_.d).iterator();
                                while (iterator.hasNext()) {
                                    final QueuedLoad anEntry = iterator.next();
                                    if (!anEntry.handled) {
                                        anEntry.handled = true;
                                        final MultiTypeHolder aQueueCallback = (MultiTypeHolder) aRequestQueueStrategy_.c;
                                        ThreadUtils.post(new FailureNotifier(aQueueCallback, anEntry.placementId, DefaultPolicy.QUEUED));
                                    }
                                }
                            }
                        }
                    }
                }
                // Accepted loads clear the entry and return here, bypassing the rejection path.
                localeHashMap.remove(StringFog.decrypt("", ""));
                return;
            }
            // Rejected version: the status records false, the callback gets UNSUPPORTED_VERSION,
            // and a report is built from logPrefix and the version.
            localeHashMap.put(StringFog.decrypt("", ""), false);
            if (aCallback != null) {
                ThreadUtils.post(new FailureNotifier(aCallback, this.adId, DefaultPolicy.UNSUPPORTED_VERSION));
            }
            final StringBuilder aMessage = new StringBuilder();
            aMessage.append(this.logPrefix);
            BaseBridge.appendWrapped("", "", aCachedConfig, aMessage);
            BaseBridge.report(StringFog.decrypt("", ""), BaseBridge.appendAndBuild(aMessage, "", ""), null, true, true, false);
            final AdWaterfall aSettings = this.request;
            final boolean b;
            synchronized (aSettings) {
                b = aSettings.settings.isEager();
            }
            // Only eager waterfalls pass the rejection on to the manager's init listener, as an
            // unsupported ad network version, with the network name and version in the message.
            if (b) {
                final AdManager adManager = this.manager;
                final InitListener adQualitySdkListener_;
                synchronized (adManager) {
                    adQualitySdkListener_ = adManager.listener;
                }
                adQualitySdkListener_.adQualitySdkInitFailed(ISAdQualityInitError.AD_NETWORK_VERSION_NOT_SUPPORTED_YET, BaseBridge.appendAndBuild(new StringBuilder().append(this.request.configStore.name).append(StringFog.decrypt("", "")).append(this.request.settings.getVersion()), "", ""));
            }
        }
        // The skip paths and the rejection path end here with the same removal call as the
        // accepted path.
        localeHashMap.remove(StringFog.decrypt("", ""));
    }
}
