/*
 * Action that returns the clickThrough field of the first argument, read directly from a
 * VideoClicks.
 */
package ads.bridge;

import com.smaato.sdk.video.vast.model.VideoClicks;

import java.util.ArrayList;

import runtime.CallContext;

public final class ClickThroughExtractor implements Action {

    @Override
    public final Object invoke(ArrayList arguments, CallContext callContext) {

        ArrayList args = arguments;
        // An empty argument list throws IndexOutOfBoundsException, and a first argument of another
        // type fails the cast.
        Object    first = args.get(0);

        VideoClicks videoClicks = (VideoClicks) first;
        Object clickThrough = videoClicks.clickThrough;

        return clickThrough;

    }

}
