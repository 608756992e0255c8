/*
 * Starts the ad manager once. It refreshes two global flags from remote config, probes which ad
 * network adapters are present, and schedules adapter scanning and loading on the main thread. The
 * started flag is checked before the probe scan and again under the manager's lock after it, so
 * only one caller schedules loading and sets started. If loading has already begun, the listener
 * is told init is complete instead.
 */
package ads.bridge;

import android.content.Context;

import com.ironsource.adqualitysdk.sdk.IronSourceAdQuality;
import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public final class InitTask3 extends SafeTask {
    public final InitParams host;

    public InitTask3(InitParams params) {
        this.host = params;
    }

    @Override
    public final void execute3() {
        InitParams params = this.host;
        if (params.shouldStart) {
            AdManager adManager = params.owner.adManager;
            Context context = params.context;
            InitListener listener = new InitListener(this);
            // Returns without doing anything once the manager is initialized.
            if (adManager.initialized.get()) {
                return;
            }
            RemoteConfig config = AppHost.getConfig();
            JSONObject json;
            synchronized (config) {
                json = (JSONObject) config.b;
            }
            // Both flags become false when no remote config is loaded.
            TokenCache.enabled = json != null && json.optBoolean(config.tokenCacheKey, false);

            RemoteConfig lexerConfig = AppHost.getConfig();
            JSONObject lexerJson;
            synchronized (lexerConfig) {
                lexerJson = (JSONObject) lexerConfig.b;
            }
            TokenLexer.useMatcherCache = lexerJson != null && lexerJson.optBoolean(lexerConfig.matcherCacheKey, false);

            boolean started;
            synchronized (adManager) {
                started = adManager.started;
            }

            // A manager that is already starting only triggers the completion callback on the main
            // thread.
            if (started) {
                ThreadUtils.runOnMainThread(new InitCompleteTask(listener));
                return;
            }
            Set keys = ClassProbes.probes.keySet();
            ArrayList names = new ArrayList(keys);
            LinkedHashMap available = new LinkedHashMap();

            // For each name, the adapters whose probe succeeds are kept in insertion order. A name
            // with a null list is skipped, while a name whose adapters all fail maps to an empty
            // list.
            int size = names.size();
            for (int i = 0; i < size; i++) {
                String name = (String) names.get(i);
                List probes = (List) ClassProbes.probes.get(name);
                if (probes != null) {
                    ArrayList found = new ArrayList();
                    Iterator iterator = probes.iterator();

                    while (iterator.hasNext()) {
                        AdNetworkAdapter adapter = (AdNetworkAdapter) iterator.next();
                        if (ClassProbes.probe(adapter)) {
                            found.add(adapter);
                        }
                    }

                    available.put(name, found);
                }
            }

            synchronized (adManager) {
                // Checked again under the lock because another thread may have initialized or
                // started the manager while the probe scan ran unlocked.
                if (adManager.initialized.get()) {
                    return;
                }

                if (adManager.started) {
                    ThreadUtils.runOnMainThread(new InitCompleteTask(listener));
                    return;
                }
                String tag = StringFog.decrypt("", "");
                ErrorLogger.logMessage(tag, tag,
                        BaseBridge.joinMessage(new StringBuilder()
                        .append(StringFog.decrypt("", "")).append(IronSourceAdQuality.getSDKVersion()),
                        "", ""), true);
                boolean loadAll = adManager.useAllAdapters();
                RemoteConfig startupConfig = AppHost.getConfig();
                JSONObject startupJson;
                synchronized (startupConfig) {
                    startupJson = (JSONObject) startupConfig.b;
                }
                // A missing config or a missing key makes the startup flag false.
                boolean startupFlag = startupJson != null && startupJson.optBoolean(startupConfig.startupFlagKey);
                ThreadUtils.runOnMainThread(new AdapterScanTask(adManager, available, loadAll, context, startupFlag));
                StartupTask startupTask = new StartupTask(adManager, listener, context, available);
                SafeTask next = startupTask;
                if (loadAll) {
                    // Three adapters are paired with the probe names in order. The first runs at
                    // once with the first name, and the other two go to a chain task that ends
                    // with the startup task. ClassProbes.names needs at least one entry, or
                    // remove(0) throws.
                    List adapterList = Arrays.asList(new AdNetworkAdapter[]{new PurchaseDialog(1), new PurchaseDialog(3), new PurchaseDialog(4)});
                    ArrayList adapters = new ArrayList(adapterList);
                    List probeNames = ClassProbes.names;
                    ArrayList remainingNames = new ArrayList(probeNames);
                    if (!adapters.isEmpty()) {
                        AdNetworkAdapter adapter = (AdNetworkAdapter) adapters.remove(0);
                        String str = (String) remainingNames.remove(0);
                        // Remaining adapters are loaded one after another
                        if (!adapters.isEmpty()) {
                            next = new AdapterChainTask(adManager, context, adapters, remainingNames, startupTask);
                        }

                        ThreadUtils.runOnMainThread(new AdapterLoadTask(adManager, str, context, adapter, next));
                    }
                } else {
                    // Without the all-adapters mode, a single adapter loads under ClassProbes.key
                    // and then goes straight on to the startup task.
                    PurchaseDialog single = new PurchaseDialog(2);
                    String key = ClassProbes.key;
                    ThreadUtils.runOnMainThread(new AdapterLoadTask(adManager, key, context, single, next));
                }

                // Set while still holding the lock, so a later caller takes the started branch
                // instead of scheduling again.
                adManager.started = true;
            }
        }
    }
}
