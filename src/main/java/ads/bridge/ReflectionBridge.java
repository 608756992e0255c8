/*
 * Static reflection helpers that read their inputs from an argument list and look up fields on a
 * class or on an object's runtime class. findMember, findMembers and findMethod delegate to the
 * InvocationRequest from ServiceLocator.current(). findFieldByType scans the fields itself,
 * collects the matches into that request's shared results list under a class-wide lock, and
 * returns the first match.
 */
package ads.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ReflectionBridge extends BaseBridge {
    static {
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
    }

    /**
     * Matches fields whose type's fully qualified name starts with the prefix, ignoring case. For
     * example, the prefix "java.lang.str" matches a String field. Each match is made accessible.
     * Returns the first match in the order the field array gives, or null when there is none.
     */
    public static Field findFieldByType(ArrayList arrayList) {
        Field field;
        Class targetClass = (Class) BaseBridge.getArgument(arrayList, 0, Class.class);
        String typePrefix = (String) BaseBridge.getArgument(arrayList, 1, String.class);
        InvocationRequest invocationRequest = (InvocationRequest) ServiceLocator.current().invocation;
        // Locking on the InvocationRequest class serializes every caller because the results list
        // is shared. The list is cleared at the start of each call and keeps the latest call's
        // matches afterwards.
        synchronized (InvocationRequest.class) {
            if (invocationRequest.results == null) {
                invocationRequest.results = new ArrayList<>();
            }
            ((ArrayList) invocationRequest.results).clear();
            ArrayList resultList = (ArrayList) invocationRequest.results;
            Field[] fields;
            try {
                fields = targetClass.getDeclaredFields();
            } catch (Error error) {
                fields = targetClass.getFields();
            }
            for (Field field2 : fields) {
                if (field2.getType().getName().toLowerCase().startsWith(typePrefix.toLowerCase())) {
                    field2.setAccessible(true);
                    resultList.add(field2);
                }
            }
            field = !((ArrayList) invocationRequest.results).isEmpty() ? (Field) ((ArrayList) invocationRequest.results).get(0) : null;
        }
        return field;
    }

    /**
     * Two-argument lookup. When the first argument is a class, the second is either a field type
     * or a MemberFilter. When it is anything else, its runtime class is searched for a field of
     * the given type.
     */
    public static Field findMember(ArrayList arrayList) {
        if (arrayList.get(0) instanceof Class) {
            Class targetClass = (Class) BaseBridge.getArgument(arrayList, 0, Class.class);
            if (arrayList.get(1) instanceof Class) {
                Class fieldType = (Class) BaseBridge.getArgument(arrayList, 1, Class.class);
                return ((InvocationRequest) ServiceLocator.current().invocation).findFieldByClass(targetClass, fieldType);
            }
            MemberFilter fieldFilter = (MemberFilter) BaseBridge.getArgument(arrayList, 1, MemberFilter.class);
            return ((InvocationRequest) ServiceLocator.current().invocation).findFieldByFilter(targetClass, fieldFilter);
        }
        Object argument = BaseBridge.getArgument(arrayList, 0, Object.class);
        Class fieldType = (Class) BaseBridge.getArgument(arrayList, 1, Class.class);
        return ((InvocationRequest) ServiceLocator.current().invocation).findFieldByClass(argument.getClass(), fieldType);
    }

    /**
     * A class plus a filter collects the matching fields into a new list, and a class on its own
     * yields an empty list. For an object, the result is getMembers on its runtime class, and the
     * optional boolean flag defaults to false.
     */
    public static List findMembers(ArrayList arrayList) {
        if (arrayList.get(0) instanceof Class) {
            if (arrayList.size() > 1) {
                Class targetClass = (Class) BaseBridge.getArgument(arrayList, 0, Class.class);
                MemberFilter fieldFilter = (MemberFilter) BaseBridge.getArgument(arrayList, 1, MemberFilter.class);
                InvocationRequest invocationRequest = (InvocationRequest) ServiceLocator.current().invocation;
                ArrayList<Field> arrayList2 = new ArrayList<>();
                invocationRequest.collectFields(targetClass, fieldFilter, arrayList2);
                return arrayList2;
            }
            return new ArrayList();
        }
        Object argument = BaseBridge.getArgument(arrayList, 0, Object.class);
        boolean flag = arrayList.size() > 1 ? ((Boolean) BaseBridge.getArgument(arrayList, 1, Boolean.class)).booleanValue() : false;
        Object invocation = ServiceLocator.current().invocation;
        return Arrays.asList(InvocationRequest.getMembers(argument.getClass(), flag, -1, null));
    }

    /**
     * Same lookup as the class-and-filter path of findMember, but both arguments are read without
     * any type check.
     */
    public static Field findMethod(ArrayList arrayList) {
        Class targetClass = (Class) BaseBridge.getArgument(arrayList, 0, Class.class);
        MemberFilter methodFilter = (MemberFilter) BaseBridge.getArgument(arrayList, 1, MemberFilter.class);
        return ((InvocationRequest) ServiceLocator.current().invocation).findFieldByFilter(targetClass, methodFilter);
    }

    /**
     * Returns a new SessionHelper on every call.
     */
    public static SessionHelper newSessionHelper() {
        Object invocation = ServiceLocator.current().invocation;
        return new SessionHelper();
    }

    /**
     * The int is passed straight to BaseBridge.
     */
    public ReflectionBridge(int i) {
        super(i);
    }
}
