/*
 * Holds one shared ValueEncoder instance that rejects every value. Class initialization builds a
 * nested value: FieldTag(1) is wrapped by pg.q with TagType and then by pg.g with 2. That pair of
 * steps repeats with 3, 4, 5 and 6, and a final pg.q wraps the whole. The result goes to
 * LogFormatter.consume. All five level variables hold TagType.class.
 */
package app.tts;

import app.LogFormatter;
import app.encoding.EncoderContext;
import app.encoding.ValueEncoder;
import com.google.android.gms.internal.measurement.pg;

public final class FailingConverterB implements ValueEncoder {
    public static final FailingConverterB INSTANCE = new FailingConverterB();

    static {
        Class<TagType> level1Type = TagType.class;
        Class<TagType> level2Type = TagType.class;
        Class<TagType> level3Type = TagType.class;
        Class<TagType> level4Type = TagType.class;
        Class<TagType> level5Type = TagType.class;
        LogFormatter.consume(pg.q(TagType.class,
                pg.g(pg.q(level5Type, pg.g(pg.q(level4Type, pg.g(pg.q(level3Type, pg.g(pg.q(level2Type, pg.g(pg.q(level1Type, new FieldTag(1)), 2)), 3)), 4)), 5)), 6)));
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
