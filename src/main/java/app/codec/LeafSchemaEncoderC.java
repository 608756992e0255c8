package app.codec;

import app.LogFormatter;
import ce.d_2;
import ce.e_2;

public final class LeafSchemaEncoderC implements d_2 {

    public static final LeafSchemaEncoderC INSTANCE = new LeafSchemaEncoderC();

    @Override
    public final void a(Object obj, Object writer) {
        // Rejects every value: null with a NullPointerException, anything else with a ClassCastException.
        if (obj == null) {
            e_2 encoder = (e_2) writer;
            // If the writer is not an e_2, a null value fails with ClassCastException.
            throw null;
        }
        throw new ClassCastException();
    }

    static {
        // Registers a single node holding FieldMarker(1), once, when the class is initialized.
        LogFormatter.register(LogFormatter.node(Message.class, new FieldMarker(1)));
    }
}
