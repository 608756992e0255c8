/*
 * Reads JSON numbers as Float by narrowing the parsed double, and writes any Number as a Float.
 * Null passes through in both directions.
 */
package adapters;

import json.JsonTypeAdapter;
import json.stream.JsonReader;
import json.stream.JsonWriter;

public class FloatTypeAdapter extends JsonTypeAdapter<Number> {

    @Override
    public final Number read(JsonReader reader) {
        if (reader.peek() == 9) {
            reader.nextNull();
            return null;
        }
        return (float) reader.nextDouble();
    }

    @Override
    public final void write(JsonWriter writer, Number n) {
        if (n == null) {
            writer.nullValue();
        } else {
            // Non-Float input is boxed from its floatValue, so the writer always receives a Float.
            Number v = n instanceof Float ? n : Float.valueOf(n.floatValue());
            writer.value(v);
        }
    }
}
