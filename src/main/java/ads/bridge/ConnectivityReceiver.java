/*
 * Broadcast receiver, registered on the application context, that holds a connected flag and a set
 * of Refreshable listeners. Each received intent is handed to an IntentTask on a worker thread.
 * notifyListeners refreshes a snapshot of the listeners, so the set can change while refresh calls
 * run.
 */
package ads.bridge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.HashSet;

public final class ConnectivityReceiver extends BroadcastReceiver {
    public static final String TAG;
    public boolean connected = false;
    public final HashSet listeners = new HashSet();
    public final Context appContext;

    static {
        TAG = StringFog.decrypt("", "");
    }

    public ConnectivityReceiver(Context context) {
        // Registering on the application context keeps the receiver from being tied to a
        // shorter-lived caller context.
        this.appContext = context.getApplicationContext();
        String message = StringFog.decrypt("", "");
        ErrorLogger.register(TAG, message);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringFog.decrypt("", ""));
        this.appContext.registerReceiver(this, intentFilter);
    }

    /**
     * The receiver argument is not read. Returns false for a null context, for no active network,
     * or for a network that is not connected. The network type name is logged only on success.
     */
    public static boolean isNetworkAvailable(ConnectivityReceiver connectivityReceiver, Context context) {
        NetworkInfo activeNetworkInfo = context != null ? ((ConnectivityManager) context.getSystemService(StringFog.decrypt("", ""))).getActiveNetworkInfo() : null;
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
            return false;
        }
        ErrorLogger.logInfo(TAG, StringFog.decrypt("", "") + activeNetworkInfo.getTypeName() + StringFog.decrypt("", ""));
        return true;
    }

    public final void notifyListeners() {
        HashSet hashSet;
        synchronized (this) {
            // The copy is taken under the lock and iterated outside it, so refresh callbacks run
            // without holding this receiver's monitor.
            hashSet = new HashSet(this.listeners);
        }
        for (Refreshable refreshable : (HashSet<Refreshable>) hashSet) {
            refreshable.refresh();
        }
    }

    public final synchronized boolean isConnected() {
        return this.connected;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // onReceive runs on the main thread, so the handling is moved to a worker.
        ThreadUtils.postToWorker(new IntentTask(this, intent, context));
    }
}
