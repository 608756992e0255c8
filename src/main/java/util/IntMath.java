/*
 * Static integer arithmetic with no state; the private constructor blocks instances.
 */
package util;

/**
 * Integer helpers for ColorScanner's sampling positions.
 */
public final class IntMath {
    private IntMath() {
    }

    /**
     * The position numerator/denominator of the way along length, from base. Example: length 40,
     * 1 of 4, base 100 gives 110.
     */
    public static int scaledOffset(int length, int numerator, int denominator, int base) {
        // Multiplying first keeps precision: length 10, 1 of 3, base 0 gives 3, while dividing
        // first would give 0. A zero denominator throws ArithmeticException.
        return base + length * numerator / denominator;
    }
}
