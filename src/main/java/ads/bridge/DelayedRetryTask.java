/*
 * Worker task that picks a delay for the retry host and posts a ReleaseTask after that delay,
 * clearing anything already queued on its handler first.
 */
package ads.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import org.json.JSONObject;

import webbridge.DelegatingAdapter;

public final class DelayedRetryTask extends SafeTask {

    public final AdapterHolder holder;
    public final int attempt;

    public DelayedRetryTask(AdapterHolder adapterHolder, int retryCount) {
        this.holder = adapterHolder;
        this.attempt = retryCount;
    }

    @Override
    public final void execute() {
        DelegatingAdapter adapter = this.holder.adapter;
        int currentAttempt = this.attempt;

        androidx.appcompat.app.z_2 configHolder = ((RetryHost) adapter.delegate).getConfigHolder();
        JSONObject jsonObj;
        synchronized (configHolder) {
            jsonObj = (JSONObject) configHolder.b;
        }

        int delay;
        // Once the attempt count reaches the configured limit, which defaults to 40, the delay
        // drops to 0. For example, attempt 40 with no limit configured posts the release
        // immediately.
        if (currentAttempt >= jsonObj.optInt(StringFog.decrypt("", ""), 40)) {
            delay = 0;
        } else {
            RetryHost retryHost = (RetryHost) adapter.delegate;
            // Below the limit, the delay comes from the config store, falling back to its
            // defaultValue, unless the app host is in debug mode or there is no store. In those
            // cases 100 ms is used.
            if (retryHost.getConfigHolder() != null && !AppHost.getInstance().isDebug) {
                UserConfigStore configStore = retryHost.getConfigHolder();
                JSONObject configObj;
                synchronized (configStore) {
                    configObj = (JSONObject) configStore.b;
                }
                delay = configObj.optInt(StringFog.decrypt("", ""), configStore.defaultValue);
            } else {
                delay = 100;
            }
        }

        RetryHost retryHost = (RetryHost) adapter.delegate;
        // Passing null removes every pending callback and message on this handler, so only the
        // newest release stays queued.
        retryHost.handler.removeCallbacksAndMessages(null);
        Runnable releaseTask = new ReleaseTask(retryHost);
        retryHost.handler.postDelayed(releaseTask, delay);
    }
}
