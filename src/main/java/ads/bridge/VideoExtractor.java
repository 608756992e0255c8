/*
 * Action that returns the video part of the first argument, an Ad.
 */
package ads.bridge;

import com.explorestack.protobuf.adcom.Ad;

import java.util.ArrayList;

import runtime.CallContext;

public final class VideoExtractor implements Action {

    @Override
    public final Object invoke(ArrayList arguments, CallContext callContext) {

        ArrayList items = arguments;
        Object  ad    = items.get(0);

        // Any other type in the first position fails this cast with ClassCastException.
        Ad adEntry    = (Ad) ad;
        Ad.Video video = adEntry.getVideo();

        return video;

    }

}
