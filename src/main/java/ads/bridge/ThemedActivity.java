/*
 * Subclass that passes its byte and int constructor arguments unchanged to its superclass. It also
 * declares three string constants whose values come from StringFog.decrypt.
 */
package ads.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

public final class ThemedActivity extends androidx.appcompat.app.z_2 {

    public static final String KEY_A = StringFog.decrypt("", "");
    public static final String KEY_B = StringFog.decrypt("", "");
    public static final String KEY_C = StringFog.decrypt("", "");

    public ThemedActivity(byte type, int value) {
        super(type, value);
    }
}
