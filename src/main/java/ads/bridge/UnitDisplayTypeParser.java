/*
 * Action that turns the display-type name in the first argument into a Fyber UnitDisplayType,
 * mapping eight names to their constants.
 */
package ads.bridge;

import com.fyber.inneractive.sdk.config.enums.UnitDisplayType;
import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;

public final class UnitDisplayTypeParser implements Action {
    @Override
    public final Object invoke(ArrayList arrayList, runtime.CallContext callContext) {
        String str = (String) arrayList.get(0);
        // Each hash case is confirmed with equals, since different strings can share a hash code.
        // A string whose hash matches but fails equals falls through to the null return, and a
        // null argument throws at hashCode.
        switch (str.hashCode()) {
            case -2032180703:
                if (str.equals(StringFog.decrypt("", ""))) {
                    return UnitDisplayType.DEFAULT;
                }
                break;
            case -1841345251:
                if (str.equals(StringFog.decrypt("", ""))) {
                    return UnitDisplayType.SQUARE;
                }
                break;
            case -1372958932:
                if (str.equals(StringFog.decrypt("", ""))) {
                    return UnitDisplayType.INTERSTITIAL;
                }
                break;
            case -1201514634:
                if (str.equals(StringFog.decrypt("", ""))) {
                    return UnitDisplayType.VERTICAL;
                }
                break;
            case -77725029:
                if (str.equals(StringFog.decrypt("", ""))) {
                    return UnitDisplayType.LANDSCAPE;
                }
                break;
            case 73622449:
                if (str.equals(StringFog.decrypt("", ""))) {
                    return UnitDisplayType.MRECT;
                }
                break;
            case 543046670:
                if (str.equals(StringFog.decrypt("", ""))) {
                    return UnitDisplayType.REWARDED;
                }
                break;
            case 1951953708:
                if (str.equals(StringFog.decrypt("", ""))) {
                    return UnitDisplayType.BANNER;
                }
                break;
            default:
                break;
        }
        // Unknown names return null rather than a default, so callers must handle null.
        return null;
    }
}
