/*
 * Reads JSON numbers as Double and writes any Number through doubleValue. JSON null is carried
 * through as null in both directions.
 */
package adapters;

import json.JsonTypeAdapter;
import json.stream.JsonReader;
import json.stream.JsonWriter;

public class DoubleTypeAdapter extends JsonTypeAdapter<Number> {

    @Override
    public final Number read(JsonReader reader) {
        if (reader.peek() == 9) {
            reader.nextNull();
            return null;
        }
        return reader.nextDouble();
    }

    @Override
    public final void write(JsonWriter writer, Number n) {
        if (n == null) {
            writer.nullValue();
        } else {
            writer.value(n.doubleValue());
        }
    }
}
