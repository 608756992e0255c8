/*
 * Holds a ConnectivityReceiver built on the application context, which registers itself for
 * broadcasts as soon as this monitor is created, plus an enabled flag that starts false.
 */
package ads.bridge;

import android.content.Context;

import com.ironsource.adqualitysdk.sdk.StringFog;

public final class NetworkMonitor {
    public static final String TAG;
    public final ConnectivityReceiver receiver;
    public boolean enabled = false;

    static {
        TAG = StringFog.decrypt("", "");
    }

    public NetworkMonitor(Context context) {
        this.receiver = new ConnectivityReceiver(context.getApplicationContext());
    }
}
