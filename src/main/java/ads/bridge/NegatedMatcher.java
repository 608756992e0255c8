/*
 * Expression node that negates the boolean result of a single inner node; equality and hashing
 * depend only on that inner node.
 */
package ads.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

public final class NegatedMatcher extends ExpressionNode {
    public final ExpressionNode inner;

    public NegatedMatcher(ExpressionNode expressionNode) {
        this.inner = expressionNode;
    }

    @Override
    public final com.google.android.material.internal.f0_2 resolve(ScopeContext scopeContext, AdProcessor adProcessor) {
        // Evaluates the inner node with the same scope and processor, inverts the boolean from the
        // result's b(), and wraps the inverse in a new result.
        return new com.google.android.material.internal.f0_2(Boolean.valueOf(!this.inner.evaluate(scopeContext, adProcessor).b()));
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Returns false whenever the superclass check fails, and only after it passes is obj cast.
        // Two null inner nodes count as equal.
        if (!super.equals(obj)) {
            return false;
        }
        NegatedMatcher other = (NegatedMatcher) obj;
        ExpressionNode expressionNode = this.inner;
        ExpressionNode expressionNode2 = other.inner;
        return expressionNode != null ? expressionNode.equals(expressionNode2) : expressionNode2 == null;
    }

    @Override
    public final int hashCode() {
        // Class hash times 31 plus the inner node's hash, with 0 for a null inner node, which
        // keeps hashCode consistent with equals.
        int hash = NegatedMatcher.class.hashCode() * 31;
        ExpressionNode expressionNode = this.inner;
        return hash + (expressionNode != null ? expressionNode.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return StringFog.decrypt("", "") + this.inner;
    }
}
