/*
 * Reflection helpers that take a script-style argument list: argument 0 is either a Class or an
 * object whose runtime class is searched, and argument 1 is a MethodQuery. findMethods returns
 * every method that matchMethods accepts, and findMethod returns the first match or null.
 * newWebCallHandler simply creates a new handler.
 */
package ads.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.lang.reflect.Method;
import java.util.ArrayList;

public final class ReflectHelper extends BaseBridge {

    static {
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
    }

    public static ArrayList findMethods(ArrayList arrayList) {
        MethodQuery query = (MethodQuery) BaseBridge.argAt(arrayList, 1, MethodQuery.class);
        // The instanceof test lets a Class passed directly be searched as itself rather than as
        // java.lang.Class.
        if (arrayList.get(0) instanceof Class) {
            return matchMethods((Class) BaseBridge.argAt(arrayList, 0, Class.class), query);
        }
        return matchMethods(BaseBridge.argAt(arrayList, 0, Object.class).getClass(), query);
    }

    public static Method findMethod(ArrayList arrayList) {
        MethodQuery query = (MethodQuery) BaseBridge.argAt(arrayList, 1, MethodQuery.class);
        if (arrayList.get(0) instanceof Class) {
            ArrayList methods = matchMethods((Class) BaseBridge.argAt(arrayList, 0, Class.class), query);
            if (!methods.isEmpty()) {
                return (Method) methods.get(0);
            }
        } else {
            ArrayList methods = matchMethods(BaseBridge.argAt(arrayList, 0, Object.class).getClass(), query);
            if (!methods.isEmpty()) {
                return (Method) methods.get(0);
            }
        }
        // Null means the query matched no method in either branch.
        return null;
    }

    public static WebCallHandler newWebCallHandler() {
        return new WebCallHandler();
    }

    public ReflectHelper(int i) {
        super(i);
    }
}
