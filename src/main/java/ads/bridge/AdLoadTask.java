/*
 * Loads an ad waterfall in one pass. It builds the AdConfig from the config store's JSON if none
 * is cached and stores it as the request's pending ad. It then creates one AdProcessor per enabled
 * unit descriptor and dispatches each processor's named actions: load, update and dual-webview
 * actions queue cache work on the main thread, while event and quality-check actions install
 * listeners. Each processor then gets preload, report and schedule tasks that share one results
 * list. After that, FinishTask and an optional tracking notice are posted; reportError posts
 * FailTask and a deferred tracking update instead.
 */
package ads.bridge;

import android.text.TextUtils;

import com.ironsource.adqualitysdk.sdk.ISAdQualityAdType;
import com.ironsource.adqualitysdk.sdk.StringFog;

import engine.EngineHolder;
import app.ui.EventRouter;
import node.AdNode;
import tracking.AdTrackingListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AdLoadTask extends SafeTask {
	public final String placementId;
	public final AdManager adUnit;
	public final AdWaterfall adRequest;

	public AdLoadTask(AdManager adUnit, AdWaterfall adRequest, String placementId) {
		this.adUnit        = adUnit;
		this.adRequest     = adRequest;
		this.placementId   = placementId;
	}

	@Override  
	public final void execute3()  {
		AdWaterfall adRequest = this.adRequest;

		ConfigStore configStore = adRequest.configStore;
		// The config is parsed only while the store holds none, so later runs on the same store
		// reuse the cached AdConfig.
		if (configStore.config == null) {
			JSONObject object = configStore.json.optJSONObject(ConfigStore.CONFIG_KEY);
			configStore.config = new AdConfig(object);
		}
		AdConfig config = configStore.config;
		if (config != null) {
			// pendingAd is written under the request's monitor, the same lock held below while
			// type B processors are assigned to scopes.
			synchronized(adRequest) {
				adRequest.pendingAd = config;
			}
			// Only type A settings publish the config as AdConfig2.sharedInstance, replacing
			// whatever an earlier request stored there.
			if (adRequest.settings.isTypeA()) {
				AdConfig2.sharedInstance = config;
			}
		}

		ScopeContext rootDict = adRequest.configStore.createScope();
		rootDict.assign(adRequest.settings, StringFog.decrypt("", ""));

		// Disabled descriptors get no processor. Each enabled one gets its own fresh scope, and
		// items are added in the key iteration order of the units map.
		for (String adFormat : (Set<String>) adRequest.configStore.getUnits().keySet()) {
			AdUnitDescriptor data = (AdUnitDescriptor) adRequest.configStore.getUnits().get(adFormat);
			if (data.disabled) {
				continue;
			}

			AdNode loadNode = adRequest.buildNode(data);
			adRequest.items.add(new AdProcessor(adRequest, adRequest.sessionState, adRequest.settings, loadNode, adRequest.configStore.createScope()));
		}

		synchronized(adRequest) {
			// Under type B, each processor is assigned into the parent of a new scope under its
			// primary descriptor's id. This assumes node.primary is an AdUnitDescriptor.
			if (adRequest.settings.isTypeB()) {
				for (AdProcessor item : adRequest.getItems()) {
					ScopeContext scope = adRequest.configStore.createScope();
					scope.parent.assign(item, ((AdUnitDescriptor) item.node.primary).id);
				}
			}
		}

		for ( AdProcessor item : adRequest.getItems() ) {

			for (AdActionParams action : item.node.collectNames()) {
				HostSettings hostSettings = AppHost.getInstance();
				// The excluded list is read from the host JSON only while the cached value is
				// null. If the array is missing, null is stored again, so the JSON is re-read for
				// the next action. Integers that fromInt maps to null are dropped.
				if (hostSettings.excludedAdTypes == null) {
					JSONObject json;
					synchronized (hostSettings) {
						json = (JSONObject) hostSettings.json;
					}
					JSONArray array = json.optJSONArray(hostSettings.adTypesKey);
					ArrayList<ISAdQualityAdType> types;
					if (array != null) {
						types = new ArrayList<>();
						for (int index = 0; index < array.length(); index++) {
							ISAdQualityAdType type = ISAdQualityAdType.fromInt(array.optInt(index));
							if (type != null) {
								types.add(type);
							}
						}
					} else {
						types = null;
					}
					hostSettings.excludedAdTypes = types;
				}
				List excludedTypes = hostSettings.excludedAdTypes;
				ISAdQualityAdType adType = action.adType;

				// actions whose ad type is listed in the host settings are skipped
				if (excludedTypes == null || adType == ISAdQualityAdType.UNKNOWN || !excludedTypes.contains(adType)) {
					String name = action.name;
					// handleAction runs even when the payload fails to parse. A key that is given
					// but not found is logged, and the cache update is skipped. An empty key
					// updates the cache without an entry node.
					if (name.equals(AdProcessor.ACTION_LOAD)) {
						JSONObject object = item.parseObject(action.payload);
						if (object != null) {
							final String key = action.target;

							final AdEventCallback onSuccess = new AdEventCallback(item, true);
							final AdEventCallback onFailure = new AdEventCallback(item, false);

							if (!TextUtils.isEmpty(key)) {
								TemplateNode entry = item.node.findEntry(key);
								if (entry != null) {
									final AdNode entryNode = new AdNode(21, item, entry, false);
				
									final AdCache cache = item.cache;
									final TrackerAdapter callback = new TrackerAdapter(onSuccess, onFailure);

									// The success and failure callbacks both wrap this processor,
									// so the cache task reports its outcome back to the same item.
									ThreadUtils.runOnMainThread(new CacheUpdateTask(cache, object, entryNode, callback));
								} else {
									String source = item.describe();
									StringBuilder builder = new StringBuilder();
									TargetClassDescriptor.appendField("", "", key, builder);
									ErrorReporter.log(source, TargetClassDescriptor.toStringValue(builder, "", ""), null, null);
								}
							} else {
								final AdCache cache = item.cache;
								final TrackerAdapter callback = new TrackerAdapter(onSuccess, onFailure);
				
								ThreadUtils.runOnMainThread(new CacheUpdateTask(cache, object, null, callback));
							}
						}
						item.handleAction(action.name, action);
					} else if (name.equals(AdProcessor.ACTION_UPDATE)) {
						// Unlike the load branch, an unresolved field is logged but the update
						// still runs, with a null entry. For example, a field naming no template
						// entry yields UpdateInstanceTask(cache, object, null, ...).
						JSONObject object = item.parseObject(action.payload);
						if (object != null) {
							final String key = action.field;

							EngineHolder entry = null;
							if (!TextUtils.isEmpty(key)) {
								TemplateNode templateNode = null;
								if (key != null) {
									templateNode = item.node.findEntry(key);
								}
								if (templateNode != null) {
									entry = new EngineHolder(22, item, templateNode, key, false);
								} else {
									String source = item.describe();
									StringBuilder builder = new StringBuilder();
									TargetClassDescriptor.appendField("", "", key, builder);
									ErrorReporter.log(source, TargetClassDescriptor.toStringValue(builder, "", ""), null, null);
								}
							}

							final AdResultCallback onFailure = new AdResultCallback(item, false);
							final AdResultCallback onSuccess = new AdResultCallback(item, true);

							final AdCache cache = item.cache;
							final UpdateCallbackAdapter callback = new UpdateCallbackAdapter(onSuccess, onFailure);

							ThreadUtils.runOnMainThread(new UpdateInstanceTask(cache, object, entry, callback, new LifecycleCallbacks(item, 3)));
						}
						item.handleAction(action.name, action);
					} else if (name.equals(AdProcessor.ACTION_EVENT)) {
						// This replaces any earlier bridgeSink. The event and quality-check
						// branches do not call handleAction.
						final ArrayList eventTags = item.resolveList(action.args);
						item.bridgeSink = new com.google.android.gms.internal.ads.d_2(new EventRouter(item, eventTags));
					} else if (name.equals(AdProcessor.ACTION_QUALITY_CHECK)) {
						// The check is built once per processor and registered with the shared
						// ActivityTracker under its lock, so a repeated action adds no second
						// listener.
						if (item.qualityCheck == null) {
							final ArrayList qc = item.resolveList(action.args);
							item.qualityCheck = new AdQualityCheck(item, qc);

							ActivityTracker tracker = ActivityTracker.getInstance();
							AdQualityCheck check = item.qualityCheck;
							synchronized (tracker) {
								tracker.listeners.add(check);
							}
						}
					} else if (name.equals(AdProcessor.ACTION_DUAL_WEBVIEW)) {
						JSONObject obj = item.parseObject(action.payload);
						if (obj != null) {
							final WebViewEventBridge primaryHandler = new WebViewEventBridge(item, false);
							final WebViewEventBridge secondaryHandler = new WebViewEventBridge(item, true);

							final AdCache cache = item.cache;
							// The listener takes the secondary (true) bridge first and the primary
							// (false) bridge second.
							final DualWebViewListener listener = new DualWebViewListener(secondaryHandler, primaryHandler);

							ThreadUtils.runOnMainThread(new DualWebViewTask(cache, obj, listener));
						}
						item.handleAction(AdProcessor.ACTION_DUAL_WEBVIEW, action);
					}
				}

			}

			final String targetName = StringFog.decrypt("", "");
			// One results list is shared by the worker-thread preload, the main-thread report and
			// the guarded scheduled task.
			final ArrayList results = new ArrayList();

			ThreadUtils.runOnWorkerThread(new PreloadTask(item, targetName, results));
			ThreadUtils.runOnMainThread(new ReportTask(item, targetName, results));
			ScheduleTask scheduleTask = new ScheduleTask(item, targetName, results);
			// A failure while posting the schedule task is swallowed, so the remaining processors
			// still get their tasks.
			try {
				ThreadUtils.postToMain(new GuardTask(scheduleTask));
			} catch (Throwable ignored) {}
		}


		// Finish is posted only after every processor's tasks have been queued. Tracking is
		// notified only when the manager has a listener.
		ThreadUtils.runOnMainThread(new FinishTask(adUnit, adRequest));

		AdTrackingListener adListener = adUnit.tracking;
		if (adListener != null) {
			ThreadUtils.runOnMainThread(new NotifyTask(adListener, placementId, DefaultState.INSTANCE));
		}

		Logger2.info(StringFog.decrypt("", ""), adRequest.configStore.sessionId + StringFog.decrypt("", ""));
	}

	@Override  
	public final void reportError(Throwable e)  {
		final AdManager _adUnit = this.adUnit;
		final AdWaterfall _adRequest = this.adRequest;
		ThreadUtils.runOnMainThread(new FailTask(_adUnit, _adRequest));

		AdTrackingListener adUnitListener = this.adUnit.tracking;
		if (adUnitListener != null) {
			ThreadUtils.runOnMainThread(new DeferredSetTask(adUnitListener, placementId, DefaultPolicy.INSTANCE));
		}
		ErrorReporter.logFailure(StringFog.decrypt("", ""), TargetClassDescriptor.toStringValue(new StringBuilder().append(StringFog.decrypt("", "")).append(adRequest.configStore.sessionId), "", ""), e, true, true, true);
		Logger2.error(StringFog.decrypt("", ""), StringFog.decrypt("", "") + adRequest.configStore.sessionId + StringFog.decrypt("", ""));
	}

}
