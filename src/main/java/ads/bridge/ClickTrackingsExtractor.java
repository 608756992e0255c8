/*
 * Action that returns the clickTrackings list of the first argument, read directly from a
 * VideoClicks field.
 */
package ads.bridge;

import com.smaato.sdk.video.vast.model.VideoClicks;

import java.util.ArrayList;
import java.util.List;

import runtime.CallContext;

public final class ClickTrackingsExtractor implements Action {

    @Override
    public final Object invoke(ArrayList arguments, CallContext callContext) {

        ArrayList args = arguments;
        Object      obj  = args.get(0);

        VideoClicks videoClicks = (VideoClicks) obj;
        // The field's own list is returned, so changes a caller makes to it reach the VideoClicks
        // object.
        List        result      = videoClicks.clickTrackings;

        return result;

    }

}
