/*
 * Loop action that evaluates an expression node before each pass and runs a body action while the
 * node says to continue. It returns the first found result from the body. A stop result or a
 * failed condition ends the loop with a result built from null. The size comes from the body, and
 * the order is fixed at 0. Equality and hashing cover both parts.
 */
package ads.bridge;

import com.google.android.material.internal.ResolveResult;
import com.ironsource.adqualitysdk.sdk.StringFog;

public final class ChainedResolver extends BaseAction {

    public final ExpressionNode first;
    public final BaseAction second;

    public ChainedResolver(ExpressionNode first, BaseAction second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final int size() {
        return second.size();
    }

    @Override
    public final int getOrder(ScopeContext scope) {
        return 0;
    }

    @Override
    public final ResolveResult resolve(ScopeContext scope, AdProcessor processor) {
        // Runs the body while the condition holds; a stop result ends the loop, a found result is returned.
        while (true) {
            // Because the condition is re-evaluated before every pass, the loop never ends if the
            // condition never fails and the body never stops or finds.
            if (first.evaluate(scope, processor).shouldContinue()) {
                ResolveResult result = second.execute(scope, processor);
                // Stop is checked before found, so a result with both flags set ends the loop and
                // its value is dropped.
                if (result.stop)
                    break;
                if (result.found) {
                    return result;
                }
            } else break;
        }
        return new ResolveResult(null);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o)
            return true;
        if (!super.equals(o))
            return false;
        ChainedResolver that = (ChainedResolver) o;
        if (first != null ? !first.equals(that.first) : that.first != null)
            return false;
        return second != null ? second.equals(that.second) : that.second == null;
    }

    @Override
    public final int hashCode() {
        // Both parts are combined with the usual 31 multiplier, and a null part counts as 0,
        // matching the null handling in equals.
        int result = first != null ? first.hashCode() : 0;
        result = 31 * result + (second != null ? second.hashCode() : 0);
        return result;
    }

    @Override
    public final String toString() {
        return StringFog.decrypt("", "") + first + StringFog.decrypt("", "") + second;
    }

}
