/*
 * Contract for invoking a named call with an argument list, a call context and a scope.
 */
package ads.bridge;

import calls.CallContext;

import java.util.ArrayList;

public interface Invoker {
    Object invoke(AdProcessor processor, String name, ArrayList args, CallContext callback, ScopeContext scope);
}
