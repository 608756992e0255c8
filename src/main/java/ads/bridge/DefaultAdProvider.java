/*
 * BaseInvoker with a fixed computed name. It returns a new empty handler map on each call and
 * resolves no classes, since resolveClass returns null for every name.
 */
package ads.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.HashMap;

public final class DefaultAdProvider
extends BaseInvoker {
    public DefaultAdProvider(String name) {
        super(name);
    }

    @Override
    public final String computeName() {
        return StringFog.decrypt("", "");
    }

    @Override
    public final HashMap getHandlerMap() {
        return new HashMap();
    }

    @Override
    public final Class resolveClass(String className) {
        return null;
    }
}
