/*
 * Builds a wrapper around the first argument of a call, chosen by mode: an executor, a hash map or
 * a weak hash map. Each wrapper is tied to the owning invoker and the call context.
 */
package ads.bridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.WeakHashMap;
import java.util.concurrent.ThreadPoolExecutor;

public final class ArgsFunction implements Action {
    public final BaseInvoker owner;
    public final int mode;

    public ArgsFunction(BaseInvoker baseInvoker, int i) {
        this.mode = i;
        this.owner = baseInvoker;
    }

    @Override
    public final Object extractValue(ArrayList args, invoke.CallContext ctx) {
        // Modes 0 and 1 need a HookInvoker owner, and any other mode needs a WeakHookInvoker. A
        // mismatched owner or argument type throws ClassCastException.
        switch (this.mode) {
            case 0:
                HookInvoker invoker = (HookInvoker) this.owner;
                ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) args.get(0);
                return new HookedExecutor(invoker, threadPoolExecutor, ctx);
            case 1:
                HookInvoker invoker2 = (HookInvoker) this.owner;
                return new ParamsMap(invoker2, (HashMap) args.get(0), ctx);
            default:
                WeakHookInvoker weakInvoker = (WeakHookInvoker) this.owner;
                WeakHashMap weakHashMap = (WeakHashMap) args.get(0);
                return new HookedWeakMap(weakInvoker, weakHashMap, ctx);
        }
    }
}
