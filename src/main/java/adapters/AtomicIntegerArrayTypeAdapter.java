/*
 * Reads a JSON array of ints into a new AtomicIntegerArray and writes one back element by element.
 * A NumberFormatException from the reader is rethrown as a JsonException.
 */
package adapters;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicIntegerArray;

import json.JsonException;
import json.JsonTypeAdapter;
import json.stream.JsonReader;
import json.stream.JsonWriter;

public class AtomicIntegerArrayTypeAdapter extends JsonTypeAdapter<AtomicIntegerArray> {

    @Override
    public final AtomicIntegerArray read(JsonReader reader) {
        // Values are buffered first because an AtomicIntegerArray's length is fixed at
        // construction, and the count is known only after endArray. An empty JSON array yields a
        // length-zero array.
        ArrayList<Integer> values = new ArrayList<Integer>();
        reader.beginArray();
        while (reader.hasNext()) {
            try {
                int value = reader.nextInt();
                values.add(value);
            } catch (NumberFormatException e) {
                throw new JsonException(24, e);
            }
        }
        reader.endArray();
        int size = values.size();
        AtomicIntegerArray array = new AtomicIntegerArray(size);
        for (int i = 0; i < size; ++i) {
            array.set(i, values.get(i));
        }
        return array;
    }

    @Override
    public final void write(JsonWriter writer, AtomicIntegerArray array) {
        writer.beginArray();
        for (int i = 0, length = array.length(); i < length; i++) {
            writer.value(array.get(i));
        }
        writer.endArray();
    }
}
