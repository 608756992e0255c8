/*
 * Runs a list of expression nodes in order within one scope and returns a new f0_2 built with
 * null. Before each node resolves, any name that node binds is entered in the scope's variables.
 * Equality and hashing go by the item list. The text form is a decoded prefix followed by the
 * items joined with a decoded separator.
 */
package ads.bridge;

import android.text.TextUtils;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class ActionList extends BaseAction {

    /**
     * Each element is cast to ExpressionNode in execute, so an element of another type throws
     * ClassCastException there.
     */
    public final ArrayList items;

    public ActionList(ArrayList items) {

        this.items = items;

    }

    @Override
    public final com.google.android.material.internal.f0_2 execute(ScopeContext scope, AdProcessor processor) {

        ArrayList itemsList      = this.items;
        int       listSize = itemsList.size();

        int idx = 0;
        // Nodes resolve strictly in list order, so each node sees the names declared by earlier
        // ones.
        while (idx < listSize) {

            ExpressionNode item        = (ExpressionNode) itemsList.get(idx);

            Identifier     identifier = null;

            // Only a bare Identifier or the target of an AssignExpr is declared; any other node
            // resolves without a scope entry.
            if (item instanceof Identifier) {

                identifier = (Identifier) item;

            } else if (item instanceof AssignExpr) {

                identifier = ((AssignExpr) item).target;

            }

            if (identifier != null) {

                List<String> idNames = Arrays.asList(new String[]{identifier.name});

                if (idNames != null) {

                    Iterator   nameIter = idNames.iterator();

                    while (nameIter.hasNext()) {

                        // Putting null declares the name in the current scope, and overwrites any
                        // value already stored under that name.
                        scope.variables.put((String) nameIter.next(), null);

                    }

                }

            }

            // Resolving after the declaration means the node's own name is already present in
            // scope while it runs.
            item.resolve(scope, processor);
            idx++;

        }

        com.google.android.material.internal.f0_2 result = new com.google.android.material.internal.f0_2(null);
        return result;

    }

    @Override
    public final boolean equals(Object other) {

        if (this == other) return true;
        // The cast below depends on super.equals returning false for anything that is not an
        // ActionList.
        if (!super.equals(other)) return false;

        ActionList typed = (ActionList) other;
        if (!this.items.equals(typed.items)) return false;

        return true;

    }

    @Override
    public final int hashCode() {

        // The runtime class and the item list feed the hash, so two equal lists of the same class
        // give equal hashes, as equals requires.
        int result = getClass().hashCode() * 31;
        result = result + this.items.hashCode();
        return result;

    }

    @Override
    public final String toString() {

        StringBuilder sb = new StringBuilder();

        String prefix  = StringFog.decrypt("","");
        sb.append(prefix);

        String arrayStr = TextUtils.join(StringFog.decrypt("",""), this.items);
        sb.append(arrayStr);

        return BaseBridge.finishString(sb, "", "");

    }

}
