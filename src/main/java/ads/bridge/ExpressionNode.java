/*
 * Base for expression nodes. Subclasses implement resolve, and evaluate keeps resolving until the
 * result no longer wraps another node. join renders values as text.
 */
package ads.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

public abstract class ExpressionNode {

    /**
     * Puts the separator before every value except the first, and wraps String values in the fixed
     * marker on both sides. Other values go through StringBuilder.append, so null becomes "null";
     * an empty array yields an empty string.
     */
    public static String join(Object[] values) {
        StringBuilder builder = new StringBuilder();
        boolean first = true;
        int count = values.length;
        int index = 0;

        while (true) {
            if (index >= count) {
                return builder.toString();
            }

            Object value = values[index];
            if (!first) {
                builder.append(StringFog.decrypt("", ""));
            }

            if (value instanceof String) {
                builder.append(StringFog.decrypt("", ""));
                builder.append(value);
                builder.append(StringFog.decrypt("", ""));
            } else {
                builder.append(value);
            }

            first = false;
            ++index;
        }
    }

    // Resolves repeatedly while the result wraps another node.
    public final com.google.android.material.internal.f0_2 evaluate(ScopeContext ctx, AdProcessor processor) {
        // A null result is returned unchanged. The recursion goes one level deeper for each nested
        // node.
        com.google.android.material.internal.f0_2 result = this.resolve(ctx, processor);
        if (result != null) {
            Object value = result.f;
            if (value instanceof ExpressionNode) {
                return ((ExpressionNode) value).evaluate(ctx, processor);
            }
        }
        return result;
    }

    public abstract com.google.android.material.internal.f0_2 resolve(ScopeContext ctx, AdProcessor processor);

    @Override
    public boolean equals(Object other) {
        // Equality depends only on the runtime class, so any two instances of one subclass are
        // equal; hashCode hashes the class to match.
        if (this == other) {
            return true;
        } else if (other != null && this.getClass() == other.getClass()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return this.getClass().hashCode();
    }

}
