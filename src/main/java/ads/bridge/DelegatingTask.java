/*
 * Callback that its parent task registers with a connectivity receiver. On refresh it removes
 * itself from the receiver and resumes the parent's postponed work. Kind 0 re-runs the host's
 * fetch with the stored key and listener. Any other kind starts a new ad response task on a fresh
 * single-thread executor, unless the monitor is enabled.
 */
package ads.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.concurrent.Executors;

public final class DelegatingTask implements Refreshable {
    /**
     * A value of 0 selects the config-fetch branch and any other value selects the ad-response
     * branch; first and second are cast to match the chosen branch.
     */
    public final int kind;
    public final SafeTask parent;
    public final Object first;
    public final Object second;

    public DelegatingTask(SafeTask parent, Object first, Object second, int kind) {
        this.kind = kind;
        this.parent = parent;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void refresh() {
        switch (this.kind) {
            case 0:
                final ConfigFetchTask this0 = ((ConfigFetchTask) (this.parent));
                final ConnectivityReceiver aConnectivityManager = this0.host.networkMonitor.receiver;
                // Removes itself under the receiver's lock before retrying, so after a refresh the
                // listener list no longer holds this callback.
                synchronized (aConnectivityManager) {
                    aConnectivityManager.listeners.remove(this);
                }
                this0.host.fetch((AdRequestKey) (this.first), (ErrorListener2) (this.second));
                return;
            default:
                final ConnectivityReceiver connectivityManager = ((AdResponseTask) (this.parent)).monitor.receiver;
                synchronized (connectivityManager) {
                    connectivityManager.listeners.remove(this);
                }
                NetworkMonitor monitor = ((AdResponseTask) (this.parent)).monitor;
                ResponseHandler bid = (ResponseHandler) (this.first);
                AdRequest adsSource = (AdRequest) (this.second);
                // When the monitor is enabled, only a warning is logged and no new response task
                // is started.
                if (monitor.enabled) {
                    ErrorLogger.warn(NetworkMonitor.TAG, StringFog.decrypt("", ""));
                    return;
                }
                AdResponseTask handleAdResponseTask = new AdResponseTask(monitor, bid, adsSource);
                String stringFog = Constants2.NAME;
                try {
                    Executors.newSingleThreadExecutor().execute(handleAdResponseTask);
                    return;
                } catch (Throwable th) {
                    // A failure to start the executor is reported under Constants2.NAME instead of
                    // being thrown.
                    BaseBridge.reportException(th, stringFog, false, StringFog.decrypt("", ""));
                }
        }
    }
}
