/*
 * Orders text-to-speech voices by the text of their locale, then by name, for every kind value.
 */
package compare;

import android.speech.tts.Voice;

import java.util.Comparator;

/** Comparator whose order the kind picks. */
public final class DispatchComparator implements Comparator {
    public final int kind;

    public DispatchComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object a, Object b) {
        // Kind 8 and every other value share this one branch.
        switch (this.kind) {
            case 8:
            default: {
                // TtsUtils.getVoicesForLanguage: voices of one country together, then by name, so
                // the per-country numbers of the voice picker follow a stable order.
                Voice first = (Voice) a;
                Voice second = (Voice) b;
                // A null locale counts as the empty string and sorts first; for example, en_GB
                // comes before en_US, and equal locales fall through to the names.
                String firstLocale = first.getLocale() == null ? "" : first.getLocale().toString();
                String secondLocale = second.getLocale() == null ? "" : second.getLocale().toString();
                int byLocale = firstLocale.compareTo(secondLocale);
                if (byLocale != 0) {
                    return byLocale;
                }
                // Equal names give 0, and getName is called without a null check.
                return first.getName().compareTo(second.getName());
            }
        }
    }
}
