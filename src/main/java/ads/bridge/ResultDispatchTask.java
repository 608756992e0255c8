/*
 * Task that passes a stored result to the settings object reached through the callback holder's
 * target. Both casts fail with ClassCastException if the holder or the provider carries another
 * type.
 */
package ads.bridge;

import com.google.android.gms.internal.ads.gz;

import app.listeners.CallbackHolder;
import providers.ProviderRef;
import settings.AdRequestSettings;

public final class ResultDispatchTask extends SafeTask {
    
    public final CallbackHolder holder;
    public final gz result;
    
    public ResultDispatchTask(CallbackHolder callbackHolder, gz gzResult) {
        this.holder = callbackHolder;
        this.result = gzResult;
    }
    
    @Override
    public final void execute() {
        ProviderRef providerRef = (ProviderRef) this.holder.target;
        AdRequestSettings adRequestSettings = (AdRequestSettings) providerRef.adapter;
        adRequestSettings.onResult(this.result);
    }
}
