/*
 * Expression node that evaluates each child in order and gathers their results into a list wrapped
 * in an f0_2. Equality and hashing rest on the child array.
 */
package ads.bridge;

import com.google.android.material.internal.f0_2;
import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.Arrays;

public final class CompositeSpec extends ExpressionNode {
    public final ExpressionNode[] parts;

    public CompositeSpec(ArrayList<ExpressionNode> parts) {
        // Copies into a fixed array, so later changes to the caller's list do not alter this node.
        this.parts = new ExpressionNode[parts.size()];
        parts.toArray(this.parts);
    }

    @Override
    public final f0_2 resolve(ScopeContext scope, AdProcessor processor) {
        ArrayList<Object> list = new ArrayList();
        ExpressionNode[] expressionNodes = parts;

        for (ExpressionNode part : expressionNodes) {
            // Children run left to right, so any side effects occur in list order; only field f of
            // each result is kept.
            Object obj = part.evaluate(scope, processor).f;
            list.add(obj);
        }

        return new f0_2(list);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!super.equals(obj)) {
            return false;
        } else {
            CompositeSpec other = (CompositeSpec) obj;
            return Arrays.equals(parts, other.parts);
        }
    }

    @Override
    public final int hashCode() {
        // Objects that are equal have equal parts element by element, so they get the same hash
        // here.
        return Arrays.hashCode(parts);
    }

    @Override
    public final String toString() {
        // Text is a prefix, the joined parts, then a suffix added by appendAndBuild.
        StringBuilder sb = new StringBuilder();
        sb.append(StringFog.decrypt("", ""));
        sb.append(ExpressionNode.join(parts));
        return BaseBridge.appendAndBuild(sb, "", "");
    }
}
