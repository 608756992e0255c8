/*
 * Bridge action that registers a receiver with a broadcast manager for an intent filter, taking
 * the manager, receiver and filter from the first three arguments in that order. It returns null.
 */
package ads.bridge;

import android.content.IntentFilter;

import com.applovin.impl.sdk.AppLovinBroadcastManager;

import java.util.ArrayList;

public final class ReceiverRegistrar implements Action
{
    @Override
    public final Object apply(final ArrayList params, final runtime.CallContext context) {
        ((AppLovinBroadcastManager) params.get(0))
                .registerReceiver((AppLovinBroadcastManager.Receiver) params.get(1), (IntentFilter) params.get(2));
        return null;
    }
}
