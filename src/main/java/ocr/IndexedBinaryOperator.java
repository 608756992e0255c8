package ocr;

import java.util.function.BiFunction;

/**
 * Adds two Integers (Integer::sum) for Map.merge counts; callers make it with kind 0.
 */
public final class IndexedBinaryOperator implements BiFunction {

    public final int kind;

    public IndexedBinaryOperator(int i) {
        kind = i;
    }

    @Override
    public final Object apply(Object obj, Object obj2) {
        switch (kind) {
            default:
            case 0:
                int intValue = (Integer) obj;
                int intValue2 = (Integer) obj2;
                // Null operands throw on unboxing. The sum wraps on overflow, so MAX_VALUE + 1
                // gives MIN_VALUE.
                return Integer.sum(intValue, intValue2);
        }
    }
}
