/*
 * Binary expression node whose operator code picks one of three evaluations of its left and right
 * children. Code 0 is a short-circuit and, and code 1 adds or concatenates. Any other code returns
 * the left result when its b() is true, otherwise the right result. getSymbol maps the same codes
 * to their display symbols.
 */
package ads.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

public final class OperatorNode extends Expression {
    /**
     * Either 0, 1 or any other value; it picks both the symbol and the evaluation in compute.
     */
    public final int operator;

    public OperatorNode(final ExpressionNode aLeft, final ExpressionNode aRight, final int anOperator) {
        super(aLeft, aRight);
        this.operator = anOperator;
    }

    @Override
    public final String getSymbol() {
        // The default branch covers every code other than 0 and 1.
        switch (this.operator) {
            default: {
                return StringFog.decrypt("", "");
            }
            case 1: {
                return StringFog.decrypt("", "");
            }
            case 0: {
                return StringFog.decrypt("", "");
            }
        }
    }

    @Override
    public final com.google.android.material.internal.f0_2 compute(final ScopeContext aScope, final AdProcessor aRegistry) {
        com.google.android.material.internal.f0_2 anEvaluated;
        switch (this.operator) {
            default: {
                // The right child is evaluated only when b() on the left result is false;
                // otherwise the left result itself is returned.
                anEvaluated = this.left.evaluate(aScope, aRegistry);
                if (!anEvaluated.b()) {
                    anEvaluated = this.right.evaluate(aScope, aRegistry);
                    break;
                }
                break;
            }
            case 1: {
                final com.google.android.material.internal.f0_2 aFirst = this.left.evaluate(aScope, aRegistry);
                final com.google.android.material.internal.f0_2 aSecond = this.right.evaluate(aScope, aRegistry);
                // If either operand's f is a String, both are joined by string conversion, so "ab"
                // and 3 give "ab3".
                if (aFirst.f instanceof String || aSecond.f instanceof String) {
                    anEvaluated = new com.google.android.material.internal.f0_2("" + aFirst.f + aSecond.f);
                    break;
                }
                final Number aFirstNumber = aFirst.a();
                final Number aSecondNumber = aSecond.a();
                // Widening rule: any Double gives a double sum, else any Long gives a long sum,
                // else an int sum. For example, 2 and 3L give 5L, 2 and 1.5 give 3.5, and int
                // addition wraps, so Integer.MAX_VALUE plus 1 gives Integer.MIN_VALUE.
                if (!(aFirstNumber instanceof Double) && !(aSecondNumber instanceof Double)) {
                    if (!(aFirstNumber instanceof Long) && !(aSecondNumber instanceof Long)) {
                        anEvaluated = new com.google.android.material.internal.f0_2(aFirstNumber.intValue() + aSecondNumber.intValue());
                        break;
                    }
                    anEvaluated = new com.google.android.material.internal.f0_2(aFirstNumber.longValue() + aSecondNumber.longValue());
                    break;
                }
                else {
                    anEvaluated = new com.google.android.material.internal.f0_2(aFirstNumber.doubleValue() + aSecondNumber.doubleValue());
                    break;
                }
            }
            case 0: {
                final com.google.android.material.internal.f0_2 aFirst = this.left.evaluate(aScope, aRegistry);
                // The && skips the right child when b() on the left result is false, so the right
                // side is evaluated only when needed.
                anEvaluated = new com.google.android.material.internal.f0_2(aFirst.b() && this.right.evaluate(aScope, aRegistry).b());
                break;
            }
        }
        return anEvaluated;
    }
}
