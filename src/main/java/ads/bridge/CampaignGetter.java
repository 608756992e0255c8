/*
 * Action that returns the campaign of the Vungle Advertisement passed as the first argument,
 * ignoring the call context.
 */
package ads.bridge;

import com.vungle.warren.model.Advertisement;

import java.util.ArrayList;

import runtime.CallContext;

public final class CampaignGetter implements Action {
    @Override
    public Object invoke(ArrayList args, CallContext ctx) {
        Advertisement ad = (Advertisement)args.get(0);
        return ad.getCampaign();
    }
}
