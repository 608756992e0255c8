/*
 * Exposes one shared ValueEncoder that refuses every value given to encode. Class initialization
 * builds INSTANCE and afterwards passes pg.q(TagType.class, new FieldTag(1)) to
 * LogFormatter.consume.
 */
package app.tts;

import app.LogFormatter;
import app.encoding.EncoderContext;
import app.encoding.ValueEncoder;
import com.google.android.gms.internal.measurement.pg;

public final class FailingConverterD implements ValueEncoder {
    public static final FailingConverterD INSTANCE = new FailingConverterD();

    static {
        LogFormatter.consume(pg.q(TagType.class, new FieldTag(1)));
    }

    // Always fails: a null value throws NullPointerException, anything else ClassCastException.
    @Override
    public final void encode(Object value, Object writer) {
        if (value == null) {
            EncoderContext context = (EncoderContext) writer;
            throw null;
        }
        throw new ClassCastException();
    }
}
