/*
 * Converts an AtomicInteger to and from a single JSON int. A NumberFormatException from the reader
 * is rethrown as a JsonException that carries it as the cause.
 */
package adapters;

import java.util.concurrent.atomic.AtomicInteger;

import json.JsonException;
import json.JsonTypeAdapter;
import json.stream.JsonReader;
import json.stream.JsonWriter;

public class AtomicIntegerTypeAdapter extends JsonTypeAdapter<AtomicInteger> {

    @Override
    public final AtomicInteger read(JsonReader reader) {
        try {
            int value = reader.nextInt();
            return new AtomicInteger(value);
        } catch (NumberFormatException e) {
            throw new JsonException(24, e);
        }
    }

    @Override
    public final void write(JsonWriter writer, AtomicInteger value) {
        writer.value(value.get());
    }
}
