/*
 * Holds one static string constant, produced by StringFog.decrypt when the class is loaded.
 */
package ads.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

public abstract class Constants2 {
    public static final String NAME = StringFog.decrypt("", "");

    static {
        StringFog.decrypt("", "");
    }
}
