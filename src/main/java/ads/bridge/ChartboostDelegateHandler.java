/*
 * Extractor that wraps the ChartboostDelegate from the first list element in a new
 * ChartboostDelegateProxy on every call and returns the wrapper.
 */
package ads.bridge;

import com.chartboost.sdk.ChartboostDelegate;

import java.util.ArrayList;

import calls.CallContext;

public final class ChartboostDelegateHandler implements Extractor {
    @Override
    public final Object invoke(ArrayList list, CallContext context) {
        ChartboostDelegate delegate = (ChartboostDelegate)list.get(0);
        return new ChartboostDelegateProxy(delegate);
    }
}
