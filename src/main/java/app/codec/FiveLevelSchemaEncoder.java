/*
 * Holds a shared encoder whose a method accepts no value, and registers once, at class
 * initialisation, a five-deep chain of Message.class nodes nested through fields 5, 4, 3 and 2
 * around FieldMarker(1).
 */
package app.codec;

import app.LogFormatter;
import ce.d_2;
import ce.e_2;

public final class FiveLevelSchemaEncoder implements d_2 {

    public static final FiveLevelSchemaEncoder INSTANCE = new FiveLevelSchemaEncoder();

    @Override
    public final void a(Object obj, Object writer) {
        // Rejects every value: null with a NullPointerException, anything else with a ClassCastException.
        if (obj == null) {
            // The cast runs before the throw, so a null value with a writer that is not an e_2
            // fails with ClassCastException instead.
            e_2 encoder = (e_2) writer;
            throw null;
        }
        throw new ClassCastException();
    }

    static {
        LogFormatter.register(LogFormatter.node(Message.class, LogFormatter.field(LogFormatter.node(Message.class, LogFormatter.field(LogFormatter.node(Message.class, LogFormatter.field(LogFormatter.node(Message.class, LogFormatter.field(LogFormatter.node(Message.class, new FieldMarker(1)), 2)), 3)), 4)), 5)));
    }
}
