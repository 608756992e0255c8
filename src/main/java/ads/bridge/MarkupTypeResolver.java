/*
 * Maps a markup type name from the script layer to the matching InMobi AdMarkupType constant, and
 * returns null for any name it does not match.
 */
package ads.bridge;

import com.inmobi.ads.AdUnit;
import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;

import r2.CallContext;

public final class MarkupTypeResolver implements Action {
    @Override
    public final Object invoke(ArrayList values, CallContext callContext) {
        String type = (String) values.get(0);
        // Names are compared in order and the first match wins; a null input throws
        // NullPointerException at this first equals.
        if (type.equals(StringFog.decrypt("", ""))) {
            return AdUnit.AdMarkupType.AD_MARKUP_TYPE_INM_HTML;
        } else if (type.equals(StringFog.decrypt("", ""))) {
            return AdUnit.AdMarkupType.AD_MARKUP_TYPE_INM_JSON;
        } else if (type.equals(StringFog.decrypt("", ""))) {
            return AdUnit.AdMarkupType.AD_MARKUP_TYPE_UNKNOWN;
        } else {
            return null;
        }
    }
}
