/*
 * Reads and writes short values as JSON numbers, passing null through in both directions. A read
 * value outside the accepted range is rejected with a message that includes the value and the
 * reader path.
 */
package adapters;

import json.JsonException;
import json.JsonTypeAdapter;
import json.stream.JsonReader;
import json.stream.JsonWriter;

public class ShortTypeAdapter extends JsonTypeAdapter<Number> {

    @Override
    public final Number read(JsonReader reader) {
        if (reader.peek() == 9) {
            reader.nextNull();
            return null;
        }
        int value;
        try {
            value = reader.nextInt();
        } catch (NumberFormatException e) {
            throw new JsonException(24, e);
        }

        // Accepts -32768 to 65535; the cast wraps anything above 32767, so 40000 reads as -25536.
        if (value > 65535 || value < -32768) {
            throw new JsonException(
                app.LogFormatter.wrap(value, "Lossy conversion from ", " to short; at path ").append(reader.getPath(true)).toString(),
                24);
        }
        return (short) value;
    }

    @Override
    public final void write(JsonWriter writer, Number n) {
        if (n == null) {
            writer.nullValue();
        } else {
            writer.value(n.shortValue());
        }
    }
}
