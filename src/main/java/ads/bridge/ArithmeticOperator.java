/*
 * Binary expression node that applies one of four arithmetic operations to two Number operands,
 * chosen by an integer code. symbol returns the display text for the same code.
 */
package ads.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

public final class ArithmeticOperator extends BinaryOperatorNode {
    /**
     * 0 multiplies, 1 takes the remainder, 2 subtracts and any other value divides; symbol and
     * apply switch on it the same way.
     */
    public final int operator;

    public ArithmeticOperator(ExpressionNode left, ExpressionNode right, int operator) {
        super(left, right, 0);
        this.operator = operator;
    }

    @Override public String symbol() {
        switch (this.operator) {
        case 0:
            return StringFog.decrypt("", "");
        case 1:
            return StringFog.decrypt("", "");
        case 2:
            return StringFog.decrypt("", "");
        default:
            return StringFog.decrypt("", "");
        }
    }

    /**
     * The result type follows the widest operand: a Double on either side gives a double, else a
     * Long gives a long, else both are read as int. For example, code 1 with Integer 7 and Long 2
     * computes 7L % 2L = 1L.
     */
    @SuppressWarnings("UnnecessaryUnboxing")
    @Override public Number apply(Number a, Number b) {
        switch (this.operator) {
        case 0:
            if (a instanceof Double || b instanceof Double)
                return a.doubleValue() * b.doubleValue();
            if (a instanceof Long || b instanceof Long)
                return a.longValue() * b.longValue();
            return a.intValue() * b.intValue();
        case 1:
            if (a instanceof Double || b instanceof Double)
                return a.doubleValue() % b.doubleValue();
            if (a instanceof Long || b instanceof Long)
                return a.longValue() % b.longValue();
            return a.intValue() % b.intValue();
        case 2:
            if (a instanceof Double || b instanceof Double)
                return a.doubleValue() - b.doubleValue();
            if (a instanceof Long || b instanceof Long)
                return a.longValue() - b.longValue();
            return a.intValue() - b.intValue();
        // Int and long division and remainder throw ArithmeticException on a zero divisor, while
        // the double branches return Infinity or NaN instead.
        default:
            if (a instanceof Double || b instanceof Double)
                return a.doubleValue() / b.doubleValue();
            if (a instanceof Long || b instanceof Long)
                return a.longValue() / b.longValue();
            return a.intValue() / b.intValue();
        }
    }
}
