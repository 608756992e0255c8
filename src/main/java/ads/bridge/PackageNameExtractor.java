/*
 * Action that returns the package name of the CampaignEx at index 0. An empty list throws
 * IndexOutOfBoundsException, and any other type throws ClassCastException.
 */
package ads.bridge;

import com.mintegral.msdk.base.entity.CampaignEx;

import java.util.ArrayList;

import calls.CallContext;

public final class PackageNameExtractor implements Action {

    @Override
    public final Object extractValue(ArrayList list, CallContext callContext) {
        Object firstItem = list.get(0);
        String packageName = ((CampaignEx) firstItem).getPackageName();
        return packageName;
    }
}
