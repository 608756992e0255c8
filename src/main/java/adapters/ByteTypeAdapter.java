/*
 * Reads and writes byte values as JSON numbers, passing JSON null through as null in both
 * directions. A read value outside the accepted range is rejected with a message that includes the
 * value and the reader path.
 */
package adapters;

import json.JsonException;
import json.JsonTypeAdapter;
import json.stream.JsonReader;
import json.stream.JsonWriter;

public class ByteTypeAdapter extends JsonTypeAdapter<Number> {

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

        // Accepts -128 to 255; the cast then wraps anything above 127, so 200 reads as -56.
        if (value > 255 || value < -128) {
            throw new JsonException(
                app.LogFormatter.wrap(value, "Lossy conversion from ", " to byte; at path ").append(reader.getPath(true)).toString(),
                24);
        }

        return (byte) value;
    }

    @Override
    public final void write(JsonWriter writer, Number n) {
        if (n == null) {
            writer.nullValue();
        } else {
            writer.value(n.byteValue());
        }
    }
}
