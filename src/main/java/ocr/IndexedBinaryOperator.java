package ocr;

import java.util.function.BiFunction;

/**
 * Adds two Integers (Integer::sum) for Map.merge counts; callers make it with kind 0.
 */
public final class IndexedBinaryOperator implements BiFunction {

    public final int kind;

    public IndexedBinaryOperator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object first, Object second) {
        switch (kind) {
            default:
            case 0:
                // Null operands throw on unboxing. The sum wraps on overflow, so MAX_VALUE + 1
                // gives MIN_VALUE.
                return Integer.sum((Integer) first, (Integer) second);
        }
    }
}
