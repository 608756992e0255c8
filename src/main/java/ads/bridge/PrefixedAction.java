/*
 * Step that runs the parent step and sets c to true on the result it returns. Its text form is a
 * decoded prefix plus the parent's text, or a decoded fixed text when there is no operand.
 */
package ads.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

public final class PrefixedAction extends BaseStep {

    @Override
    public final com.google.android.material.internal.f0_2 execute(ScopeContext scope, AdProcessor processor) {

        ScopeContext   ctx = scope;
        AdProcessor  proc = processor;
        // The parent's result object is changed in place and returned; no new result is made.
        com.google.android.material.internal.f0_2 supper = super.execute(ctx, proc);

        boolean flag = true;
        supper.c = flag;

        return supper;

    }

    @Override
    public final String toString() {

        ExpressionNode node = this.operand;
        String text;

        // A null operand skips super.toString and uses a fixed text instead.
        if (node != null) {

            String prefix = StringFog.decrypt("","");
            String expr = super.toString();
            text = prefix + expr;

        } else {

            text = StringFog.decrypt("","");

        }

        return text;

    }

    public PrefixedAction(ExpressionNode expr) {

        super(expr);

    }

}
