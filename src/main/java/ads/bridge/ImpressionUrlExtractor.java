/*
 * Returns the impression URL of the Amazon ad response passed as the first implicit argument.
 */
package ads.bridge;

import com.amazon.device.ads.DTBAdResponse;

import java.util.ArrayList;

public final class ImpressionUrlExtractor implements Action {
    @Override
    public final Object extractValue(ArrayList implicitArguments, invoke.CallContext context) {
        return ((DTBAdResponse) implicitArguments.get(0)).getImpressionUrl();
    }
}
