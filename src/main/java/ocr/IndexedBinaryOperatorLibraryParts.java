/*
 * Puts six two-argument operator functions behind one BiFunction, with kind choosing which static
 * method of the expression operator class receives both arguments.
 */
package ocr;

// Library code that R8 merged into IndexedBinaryOperator; it stays out of the build because the Mintegral SDK's expression operators are not part of this program.
import java.util.function.BiFunction;


public final class IndexedBinaryOperatorLibraryParts implements BiFunction {
    public final int kind;

    public IndexedBinaryOperatorLibraryParts(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object obj, Object obj2) {
        // Kinds 1 to 5 map to j, i, k, g and h in that order, and every other kind, such as 0 or
        // 6, uses l. Both arguments are cast to Comparable, so passing a value that is not
        // Comparable throws ClassCastException.
        switch (kind) {
            case 1:
                return com.mbridge.msdk.config.component.common.express.operator.f_2.j((Comparable) obj, (Comparable) obj2);
            case 2:
                return com.mbridge.msdk.config.component.common.express.operator.f_2.i((Comparable) obj, (Comparable) obj2);
            case 3:
                return com.mbridge.msdk.config.component.common.express.operator.f_2.k((Comparable) obj, (Comparable) obj2);
            case 4:
                return com.mbridge.msdk.config.component.common.express.operator.f_2.g((Comparable) obj, (Comparable) obj2);
            case 5:
                return com.mbridge.msdk.config.component.common.express.operator.f_2.h((Comparable) obj, (Comparable) obj2);
            default:
                return com.mbridge.msdk.config.component.common.express.operator.f_2.l((Comparable) obj, (Comparable) obj2);
        }
    }
}
