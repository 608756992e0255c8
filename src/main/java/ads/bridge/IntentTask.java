/*
 * Task that handles a broadcast Intent for its ConnectivityReceiver owner. For one action it
 * checks a boolean extra and then current network availability, and posts one of three runnables
 * to the main thread.
 */
package ads.bridge;

import android.content.Context;
import android.content.Intent;

import com.ironsource.adqualitysdk.sdk.StringFog;

public final class IntentTask extends SafeTask {

    public final Intent intent;
    public final Context context;
    public final ConnectivityReceiver owner;

    public IntentTask(ConnectivityReceiver owner, Intent intent, Context context) {
        this.owner = owner;
        this.intent = intent;
        this.context = context;
    }

    @Override
    public final void execute3() {
        Intent intent = this.intent;
        Context context = this.context;
        try {
            // The action is dereferenced first, so an intent with a null action throws, and the
            // catch below logs it.
            if (intent.getAction().equals(StringFog.decrypt("", ""))) {
                ErrorLogger.log(ConnectivityReceiver.TAG, StringFog.decrypt("", ""));
                // The extra takes precedence over the live check: when it is true,
                // isNetworkAvailable is never called.
                if (intent.getBooleanExtra(StringFog.decrypt("", ""), false)) {
                    ErrorLogger.log(ConnectivityReceiver.TAG, StringFog.decrypt("", ""));
                    ThreadUtils.runOnMainThread(new ReportingRunnable(this));
                } else if (ConnectivityReceiver.isNetworkAvailable(this.owner, context)) {
                    ThreadUtils.runOnMainThread(new ListenerFlushTask(this));
                } else {
                    ThreadUtils.runOnMainThread(new NotifyTask(this));
                }
            }
        } catch (Exception e) {
            // Any failure is logged and not rethrown, so the broadcast handler does not crash.
            BaseBridge.logError(e, ConnectivityReceiver.TAG, false, StringFog.decrypt("", ""));
        }
    }
}
