/*
 * Builds an object by reflection from bridge arguments: a class, an optional argument list and an
 * optional list of parameter types. With types it calls that exact public constructor. Without
 * them it takes the first public constructor whose parameter count matches and whose types
 * FieldFilter.matchesParams accepts. Any failure becomes an AdException naming the class and
 * arguments.
 */
package ads.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public final class ReflectionInstantiator extends BaseBridge {

    static {
        // These results are discarded and set no state.
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
    }

    /**
     * Argument 0 is required, a missing argument 1 means no constructor arguments, and a missing
     * argument 2 means the types are inferred. Example: [Foo.class, [1, "x"]] searches Foo's
     * public constructors for one with two parameters that match 1 and "x".
     */
    public static Object createInstance(Workflow workflow, ArrayList positionalArgs) {
        Class<?> clazz = (Class<?>) BaseBridge.getArg(positionalArgs, 0, Class.class);
        List<Object> parameters = new ArrayList<>();
        if (positionalArgs.size() > 1) {
            parameters = (List) BaseBridge.getArg(positionalArgs, 1, List.class);
        }
        List<Object> argumentTypes = null;
        if (positionalArgs.size() > 2) {
            argumentTypes = (List) BaseBridge.getArg(positionalArgs, 2, List.class);
        }
        try {
            String tag = FieldFilter.TAG;
            if (argumentTypes != null) {
                Class<?>[] cls = new Class[argumentTypes.size()];
                // Every element must be a Class, or toArray throws ArrayStoreException, which the
                // catch below handles.
                argumentTypes.toArray(cls);
                return clazz.getConstructor(cls).newInstance(parameters.toArray());
            }
            // Without explicit types, take the first public constructor whose parameters accept the arguments
            Constructor<?> constructor = null;
            Constructor<?>[] constructors = clazz.getConstructors();
            int length = constructors.length;
            int index = 0;
            while (true) {
                if (index >= length) {
                    break;
                }
                Constructor<?> constructor2 = constructors[index];
                if (constructor2.getParameterTypes().length == parameters.size() && FieldFilter.matchesParams(parameters, constructor2.getParameterTypes())) {
                    constructor = constructor2;
                    break;
                }
                index++;
            }
            // If no constructor matched, constructor is still null and this line throws, which the
            // catch turns into an AdException.
            return constructor.newInstance(parameters.toArray());
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder(StringFog.decrypt("", ""));
            sb.append(clazz.getName());
            sb.append(StringFog.decrypt("", ""));
            sb.append(parameters);
            if (argumentTypes != null) {
                StringBuilder typesPart = new StringBuilder(StringFog.decrypt("", ""));
                typesPart.append(argumentTypes);
                sb.append(typesPart.toString());
            }
            // The caught exception is kept as the cause; the message lists the class name and
            // arguments, plus the types when they were given.
            throw new AdException(workflow, workflow.adUnit, sb.toString(), e);
        }
    }

    public ReflectionInstantiator(int value) {
        super(value);
    }
}
