/*
 * One object implementing six interfaces, where the same kind field selects the target inside each
 * interface method. a(Bundle) singles out kind 8. a(Object) casts to Double or Long depending on
 * kind, a(List) checks kinds 7, 13 and 15, and y chooses among kinds 19 and 20.
 * onInitializationCompleted ignores kind. Calling a method under a kind it does not list sends the
 * call to that method's default branch.
 */
package dispatch;

import android.os.Bundle;
import android.view.View;

import java.util.List;
import java.util.NoSuchElementException;

import yads.c03;
import yads.e61;
import yads.e73;
import yads.ea1;
import yads.eg1;
import yads.em4;
import yads.en1;
import yads.f11;
import yads.f15;
import yads.f51;
import yads.f62;
import yads.fb1;
import yads.fi1;
import yads.g60;
import yads.nu;
import yads.ou;
import yads.vd1;
import yads.z95;

public final class DispatchMulti implements z95, c03, nu, g60, a2.f0_2, vd1 {
    public final int kind;

    public DispatchMulti(int kind) {
        this.kind = kind;
    }

    // Static helpers that always throw.
    public static void throwAssertion(Object message) {
        throw new AssertionError(message);
    }

    public static void throwNoSuchElement(String message) {
        throw new NoSuchElementException(message);
    }

    public static void throwWithMessage(String prefix, Object value, Throwable cause) {
        // The message is prefix followed by String.valueOf(value), so a null value appends "null";
        // cause is attached to the thrown exception.
        String message = new StringBuilder(prefix).append(value).toString();
        throw new RuntimeException(message, cause);
    }

    @Override
    public ou a(Bundle bundle) {
        switch (kind) {
            case 8: return e73.a(bundle);
            default: return f15.a(bundle);
        }
    }

    @Override
    public boolean a(Object v) {
        // The cast decides the overload. Kinds 2, 3, 5, 10, 18, 23 and 28 unbox a Double to
        // double, kinds 4, 6, 11 and 12 unbox a Long, and 9 and 24 to 26 pass the boxed Double. A
        // null value throws NullPointerException wherever it is unboxed.
        switch (kind) {
            case 2: return e61.a(((Double) v).doubleValue());
            case 3: return e61.b(((Double) v).doubleValue());
            case 4: return e61.a(((Long) v).longValue());
            case 5: return e61.c(((Double) v).doubleValue());
            case 6: return e61.b(((Long) v).longValue());
            case 9: return ea1.a((Double) v);
            case 10: return eg1.a(((Double) v).doubleValue());
            case 11: return eg1.a(((Long) v).longValue());
            case 12: return eg1.b(((Long) v).longValue());
            case 18: return f51.a(((Double) v).doubleValue());
            case 23: return fb1.a(((Double) v).doubleValue());
            case 24: return fb1.b((Double) v);
            case 25: return fb1.c((Double) v);
            case 26: return fb1.d((Double) v);
            case 28: return fi1.a(((Double) v).doubleValue());
            // Default covers every unlisted kind and expects a Long, so a Double argument here
            // throws ClassCastException.
            default: return fi1.a(((Long) v).longValue());
        }
    }

    @Override
    public boolean a(List list) {
        boolean result;
        switch (kind) {
            // Kind 7 uses e61.a, 13 eg1.a, 15 en1.a, and every other kind f11.a, with the list
            // passed through unchanged.
            case 7: result = e61.a(list); break;
            case 13: result = eg1.a(list); break;
            case 15: result = en1.a(list); break;
            default: result = f11.a(list); break;
        }
        return result;
    }

    @Override
    public void onInitializationCompleted() {
        // Runs em4.a() for any kind.
        em4.a();
    }

    @Override
    public a2.y2_2 y(View view, a2.y2_2 insets) {
        // Kind 19 maps to f62.a, 20 to f62.b and all others to f62.c; the view and insets are
        // passed through and the target's insets returned.
        switch (kind) {
            case 19: return f62.a(view, insets);
            case 20: return f62.b(view, insets);
            default: return f62.c(view, insets);
        }
    }
}
