/*
 * Checks at class load whether java.sql.Date can be loaded, and publishes the three SQL adapter
 * factories only then. When it cannot, available is false and all three factories are null, so
 * callers must check available before registering them.
 */
package sqltypes;

import json.JsonTypeAdapterFactory;

public abstract class SqlTypes {
    public static final boolean available;
    public static JsonTypeAdapterFactory dateFactory;
    public static JsonTypeAdapterFactory timeFactory;
    public static SqlTimestampFactory timestampFactory;

    static {
        boolean supports;
        try {
            Class.forName("java.sql.Date");
            supports = true;
        } catch (ClassNotFoundException e) {
            supports = false;
        }
        available = supports;

        if (available) {
            dateFactory = SqlDateAdapter.factory;
            timeFactory = SqlTimeAdapter.factory;
            timestampFactory = SqlTimestampAdapter.factory;
        } else {
            dateFactory = null;
            timeFactory = null;
            timestampFactory = null;
        }
    }
}
