/*
 * Keeps a static map from language to an elapsed-realtime deadline and answers whether a language
 * is still declined, pruning expired entries on every query. The first query in the process also
 * deletes the persisted Hawk key for declined languages, so declines recorded in earlier runs are
 * dropped.
 */
package app.core4;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Tracks declined languages; each entry expires at its stored elapsed-realtime deadline.
 */

public abstract class LanguageDeclineTracker {
    public static final HashMap declinedUntil = new HashMap();
    public static boolean smartLangInitialized;

    public static synchronized boolean isDeclined(String lang) {
        if (!smartLangInitialized) {
            smartLangInitialized = true;
            try {
                com.orhanobut.hawk.Hawk.delete("HAWK_SMART_LANGUAGE_DECLINED");
            } catch (Exception ignored) {
            }
        }
        long now = SystemClock.elapsedRealtime();

        Iterator it = declinedUntil.values().iterator();
        while (it.hasNext()) {
            // An entry expires exactly at its deadline: with now at 10000 and a stored 10000, it
            // is removed. Stored values must be Long, or the cast throws.
            if (now >= ((Long) it.next())) {
                it.remove();
            }
        }
        return declinedUntil.containsKey(lang);
    }

    public static boolean isSmartLanguageEnabled() {
        return (boolean) PrefsCache.read(true, "HAWK_SMART_LANGUAGE");
    }
}
