/*
 * A final class that holds an immutable int kind, plus static helpers that never return normally.
 * Each helper appends its values to a prefix with a StringBuilder and throws the result as an
 * IllegalArgumentException, IllegalStateException or IOException.
 */
package app.support;

import java.io.IOException;

public final class ComponentDispatcher {
    public final int kind;

    public ComponentDispatcher(int kind) {
        this.kind = kind;
    }

    public ComponentDispatcher(Object owner, int kind) {
        this.kind = kind;
    }

/**
 * The cause passed in is attached to the thrown exception, so its stack trace is kept.
 */
public static void throwArgumentWithCause(String prefix, Object value, Throwable cause) {
        throw new IllegalArgumentException(new StringBuilder(prefix).append(value).toString(), cause);
    }
public static void throwArgumentWithThreeValues(String prefix, Object first, Object second, Object third) {
        throw new IllegalArgumentException(new StringBuilder(prefix).append(first).append(second).append(third).toString());
    }
/**
 * A period is added after the value. For example, prefix "Bad size " with 5 gives "Bad size 5.".
 */
public static void throwIntArgument(int value, String prefix) {
        String text = new StringBuilder(prefix).append(value).append('.').toString();
        throw new IllegalArgumentException(text);
    }
/**
 * This helper throws a checked IOException, so callers must declare it or catch it.
 */
public static void throwIoException(int value, String prefix) throws java.io.IOException {
        String text = new StringBuilder(prefix).append(value).toString();
        throw new IOException(text);
    }
/**
 * The value comes before the prefix here and in the following helpers, unlike the helpers above.
 */
public static void throwArgumentWithValue(Object value, String prefix) {
        String text = new StringBuilder(prefix).append(value).toString();
        throw new IllegalArgumentException(text);
    }
public static void throwStateWithValue(Object value, String prefix) {
        throw new IllegalStateException(new StringBuilder(prefix).append(value).toString());
    }
public static void throwStateWithValues(Object first, Object second, String prefix) {
        String text = new StringBuilder(prefix).append(first).append(second).toString();
        throw new IllegalStateException(text);
    }
}
