/*
 * Converts an AtomicBoolean to and from a JSON boolean: reading creates a new instance, and
 * writing emits the value the instance holds at that moment.
 */
package adapters;

import java.util.concurrent.atomic.AtomicBoolean;

import json.JsonTypeAdapter;
import json.stream.JsonReader;
import json.stream.JsonWriter;

public class AtomicBooleanTypeAdapter extends JsonTypeAdapter<AtomicBoolean> {

    @Override
    public final AtomicBoolean read(JsonReader reader) {
        return new AtomicBoolean(reader.nextBoolean());
    }

    @Override
    public final void write(JsonWriter writer, AtomicBoolean atomicBoolean) {
        writer.value(atomicBoolean.get());
    }
}
