/*
 * Returns the location of the Chartboost in-play ad passed as the first implicit argument.
 */
package ads.bridge;

import com.chartboost.sdk.InPlay.CBInPlay;

import java.util.ArrayList;

public final class LocationExtractor implements Action {
    @Override
    public final Object extractValue(ArrayList implicitArguments, invoke.CallContext context) {
        return ((CBInPlay) implicitArguments.get(0)).getLocation();
    }
}
