/*
 * Bridge action that casts its first argument to a campaign entity and returns its icon URL.
 */
package ads.bridge;

import com.mintegral.msdk.base.entity.CampaignEx;

import java.util.ArrayList;

public final class IconUrlGetter implements Action
{
    @Override
    public final Object apply(final ArrayList params, final runtime.CallContext context) {
        return ((CampaignEx)params.get(0)).getIconUrl();
    }
}
