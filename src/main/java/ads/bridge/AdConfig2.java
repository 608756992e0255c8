/*
 * Immutable name and enabled pair, plus a static log tag and a static AdConfig slot that starts
 * null. The StringFog calls in the static block run once, when the class loads.
 */
package ads.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

public final class AdConfig2 {
    public static final String logTag = StringFog.decrypt("", "");

    // The decoded values are not kept
    static {
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
    }

    /**
     * Typed AdConfig rather than AdConfig2, so readers must handle null until another class
     * assigns it.
     */
    public static AdConfig sharedInstance = null;

    public final String name;
    public final boolean enabled;

    public AdConfig2(String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }
}
