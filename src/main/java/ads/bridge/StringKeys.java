/*
 * Holds two string constants, decoded once when the class is first initialized.
 */
package ads.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

public abstract class StringKeys {

    public static final String primaryKey = StringFog.decrypt("","");
    public static final String secondaryKey = StringFog.decrypt("","");

}
