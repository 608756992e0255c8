/*
 * Action that maps the creative-type name in the first argument to the matching InMobi
 * AdUnit.AdCreativeType, returning null for any other name.
 */
package ads.bridge;

import com.inmobi.ads.AdUnit;
import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;

public final class CreativeTypeMapper implements Action {
    @Override
    public final Object invoke(ArrayList arrayList, runtime.CallContext callContext) {
        String str = (String) arrayList.get(0);
        // The hash switch picks a candidate case, and the equals check inside each case rules out
        // hash collisions; a null argument throws here.
        switch (str.hashCode()) {
            case -2102692847:
                if (str.equals(StringFog.decrypt("", ""))) {
                    return AdUnit.AdCreativeType.AD_CREATIVE_TYPE_DISPLAY;
                }
                break;
            case -1357644918:
                if (str.equals(StringFog.decrypt("", ""))) {
                    return AdUnit.AdCreativeType.AD_CREATIVE_TYPE_VIDEO;
                }
                break;
            case 235669401:
                if (str.equals(StringFog.decrypt("", ""))) {
                    return AdUnit.AdCreativeType.AD_CREATIVE_TYPE_UNSUPPORTED_OR_UNKNOWN;
                }
                break;
            default:
                break;
        }
        return null;
    }
}
