/*
 * Reads a JSON number as Integer and writes any Number through intValue, so a Long 5000000000 is
 * written as 705032704. Null passes through in both directions, and reader NumberFormatExceptions
 * become JsonExceptions.
 */
package adapters;

import json.JsonException;
import json.JsonTypeAdapter;
import json.stream.JsonReader;
import json.stream.JsonWriter;

public class IntegerTypeAdapter extends JsonTypeAdapter<Number> {

    @Override
    public final Number read(JsonReader reader) {
        if (reader.peek() == 9) {
            reader.nextNull();
            return null;
        }
        try {
            return reader.nextInt();
        } catch (NumberFormatException e) {
            throw new JsonException(24, e);
        }
    }

    @Override
    public final void write(JsonWriter writer, Number n) {
        if (n == null) {
            writer.nullValue();
        } else {
            writer.value(n.intValue());
        }
    }
}
