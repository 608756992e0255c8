/*
 * Action that returns the uri field of the VastBeacon at index 0.
 */
package ads.bridge;

import calls.CallContext;

import com.smaato.sdk.video.vast.model.VastBeacon;

import java.util.ArrayList;

public final class VastBeaconUriExtractor implements Action {

    @Override
    public final Object extract(ArrayList list, CallContext callContext) {
        return ((VastBeacon) list.get(0)).uri;
    }

}
