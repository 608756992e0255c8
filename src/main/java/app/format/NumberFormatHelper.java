/*
 * Static helpers that each make one call on an ICU LocalizedNumberFormatter or an Android
 * CloseGuard. Formatter settings are immutable, so each helper returns a new settings object and
 * leaves its argument unchanged.
 */
package app.format;

import android.icu.number.LocalizedNumberFormatter;
import android.icu.number.NumberFormatter;
import android.icu.number.NumberFormatterSettings;
import android.util.CloseGuard;

import java.math.RoundingMode;

public abstract class NumberFormatHelper {

    /**
     * HALF_UP rounds ties away from zero, so 2.5 becomes 3 and -2.5 becomes -3.
     */
    public static NumberFormatterSettings applyHalfUpRounding(LocalizedNumberFormatter localizedNumberFormatter) {
        return localizedNumberFormatter.roundingMode(RoundingMode.HALF_UP);
    }

    public static CloseGuard createCloseGuard() {
        return new CloseGuard();
    }

    public static void openCloseGuard(CloseGuard closeGuard) {
        // CloseGuard reports this string as the close call that was missed if the guarded object
        // is dropped without closing.
        closeGuard.open("response.body().close()");
    }

    /**
     * ISO_CODE writes a currency as its three-letter code, such as "USD".
     */
    public static NumberFormatterSettings applyIsoCodeUnit(LocalizedNumberFormatter localizedNumberFormatter) {
        return localizedNumberFormatter.unitWidth(NumberFormatter.UnitWidth.ISO_CODE);
    }

    /**
     * NARROW uses the shortest symbol, such as "$".
     */
    public static NumberFormatterSettings applyNarrowUnit(LocalizedNumberFormatter localizedNumberFormatter) {
        return localizedNumberFormatter.unitWidth(NumberFormatter.UnitWidth.NARROW);
    }
}
