/*
 * Action that ignores its arguments and returns the shared DTBFetchFactory instance.
 */
package ads.bridge;

import com.amazon.device.ads.DTBFetchFactory;

import java.util.ArrayList;

public final class DtbFetchFactoryProvider implements Action {
    @Override
    public final Object invoke(ArrayList arrayList, runtime.CallContext callContext) {
        return DTBFetchFactory.getInstance();
    }
}
