/*
 * Bridges a method call whose first argument is a CreativeParams and returns that object's
 * environment variables.
 */
package ads.bridge;

import java.util.ArrayList;

import net.pubnative.lite.sdk.vpaid.models.vpaid.CreativeParams;

import runtime.ExecutionContext;

public final class EnvironmentVarsHandler implements MethodHandler {
    @Override
    public final Object handle(ArrayList arguments, ExecutionContext executionContext) {
        // An empty argument list throws IndexOutOfBoundsException, and a first argument of any
        // other type throws ClassCastException.
        return ((CreativeParams) arguments.get(0)).getEnvironmentVars();
    }
}
