/*
 * Keeps one shared String per distinct value in a static HashMap. The first string seen for a
 * value is stored and returned for every later equal string, so interning "a" twice gives the same
 * instance both times.
 */
package ads.bridge;

import java.util.HashMap;

public abstract class StringInterner {

    public static final HashMap internPool = new HashMap();

    public static String intern(String s) {
        final HashMap map = internPool;
        String value = (String)map.get(s);
        if (value == null) {
            map.put(s, s);
            value = s;
        }
        return value;
    }
}
