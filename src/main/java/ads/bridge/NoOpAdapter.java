/*
 * Invoker that answers true to both type checks, reports a fixed decoded name, has no handlers and
 * resolves no class.
 */
package ads.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.HashMap;

public final class NoOpAdapter extends BaseInvoker {

    @Override
    public final boolean isTypeA() {

        boolean result = true;
        return result;

    }

    @Override
    public final boolean isTypeB() {

        boolean result = true;
        return result;

    }

    @Override
    public final String computeName() {

        String result = StringFog.decrypt("","");
        return result;

    }

    @Override
    public final HashMap getHandlerMap() {

        // A new empty map is returned on each call, so no handler is ever registered through it.
        HashMap map = new HashMap();
        return map;

    }

    @Override
    public final Class resolveClass(String className) {

        // Every class name, including null, resolves to null.
        return null;

    }

    public NoOpAdapter(String name) {

        super(name);

    }

}
