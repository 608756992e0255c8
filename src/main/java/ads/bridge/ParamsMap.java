/*
 * A hash map, copied from a given map, that reports each put of a string key and a DTBFetchManager
 * value to its invoker before storing it. It returns itself as its provided value.
 */
package ads.bridge;

import com.amazon.device.ads.DTBFetchManager;
import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.HashMap;

public final class ParamsMap extends HashMap implements ValueProvider {
    public final HookInvoker owner;
    public final invoke.CallContext context;

    public ParamsMap(HookInvoker owner, HashMap map, invoke.CallContext context) {
        super(map);
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final Object get() {
        return this;
    }

    @Override
    public final Object put(Object obj, Object obj2) {
        // The casts run before dispatch, so a wrong key or value type throws ClassCastException
        // and nothing is reported or stored.
        Object[] objArr = new Object[2];
        String key = (String) (objArr[0] = (String) obj);
        DTBFetchManager manager = (DTBFetchManager) (objArr[1] = (DTBFetchManager) obj2);
        String str = StringFog.decrypt("", "");
        this.owner.dispatch(this, this.context, str, objArr);
        return (DTBFetchManager) super.put(key, manager);
    }
}
