/*
 * Expression node that resolves by evaluating its wrapped node with the same scope and processor.
 * Equality and hashing follow the wrapped node, so two wrappers around equal nodes compare equal.
 */
package ads.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

// wraps another expression node and delegates evaluation to it
public final class DelegatingTemplate extends ExpressionNode {

    public final ExpressionNode delegate;

    public DelegatingTemplate(ExpressionNode delegate) {
        this.delegate = delegate;
    }

    @Override
    public final com.google.android.material.internal.f0_2 resolve(ScopeContext scopeContext, AdProcessor adProcessor) {
        return this.delegate.evaluate(scopeContext, adProcessor);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The cast below relies on super.equals having already returned false for any object that
        // is not a DelegatingTemplate.
        if (!super.equals(obj)) {
            return false;
        }
        DelegatingTemplate other = (DelegatingTemplate) obj;
        if (this.delegate != null) {
            return this.delegate.equals(other.delegate);
        }
        // Two wrappers with null delegates are equal, which is consistent with hashCode returning
        // 0 for a null delegate.
        return other.delegate == null;
    }

    @Override
    public final int hashCode() {
        if (this.delegate != null) {
            return this.delegate.hashCode();
        }
        return 0;
    }

    @Override
    public final String toString() {
        // The result is a fixed label followed by the delegate's own string form, assembled
        // through appendAndBuild.
        return BaseBridge.appendAndBuild(new StringBuilder().append(StringFog.decrypt("", "")).append(this.delegate), "", "");
    }
}
