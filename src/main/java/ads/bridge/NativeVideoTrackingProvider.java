/*
 * Action that returns the native video tracking string of the Mintegral CampaignEx passed as its
 * first argument.
 */
package ads.bridge;

import com.mintegral.msdk.base.entity.CampaignEx;

import java.util.ArrayList;

public final class NativeVideoTrackingProvider implements Action {
    @Override
    public final Object createListener(ArrayList args, callback.CallContext callContext) {
        return ((CampaignEx) args.get(0)).getNativeVideoTrackingString();
    }
}
