/*
 * Holds one decoded string constant; the static block decodes another value without keeping it.
 */
package ads.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

public abstract class ConfigConstants {

    public static final String DEFAULT_VALUE = StringFog.decrypt("", "");

    static {
        StringFog.decrypt("", "");
    }
}
