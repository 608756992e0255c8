/*
 * Reads a JSON number as Long and writes any Number through longValue, so a Double 2.9 is written
 * as 2. Null passes through in both directions, and a NumberFormatException from the reader
 * becomes a JsonException.
 */
package adapters;

import json.JsonException;
import json.JsonTypeAdapter;
import json.stream.JsonReader;
import json.stream.JsonWriter;

public class LongTypeAdapter extends JsonTypeAdapter<Number> {

    @Override
    public final Number read(JsonReader reader) {
        if (reader.peek() == 9) {
            reader.nextNull();
            return null;
        }
        try {
            return reader.nextLong();
        } catch (NumberFormatException e) {
            throw new JsonException(24, e);
        }
    }

    @Override
    public final void write(JsonWriter writer, Number n) {
        if (n == null) {
            writer.nullValue();
        } else {
            writer.value(n.longValue());
        }
    }
}
