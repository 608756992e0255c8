/*
 * Extractor that registers the ImpressionDataListener from the first list element with IronSource
 * and returns null, since the call yields no value.
 */
package ads.bridge;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;

import java.util.ArrayList;

import calls.CallContext;

public final class ImpressionListenerRegistrar implements Extractor {
    @Override
    public final Object invoke(ArrayList list, CallContext context) {
        ImpressionDataListener listener = (ImpressionDataListener)list.get(0);
        IronSource.addImpressionDataListener(listener);
        return null;
    }
}
