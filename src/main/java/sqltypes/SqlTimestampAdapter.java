/*
 * Reads and writes java.sql.Timestamp through a Date adapter: reading turns the Date's
 * milliseconds into a Timestamp, keeping null as null, and writing hands the Timestamp to the
 * delegate as a Date.
 */
package sqltypes;

import java.sql.Timestamp;
import java.util.Date;

import json.JsonTypeAdapter;
import stream.JsonReader;
import stream.JsonWriter2;

public final class SqlTimestampAdapter extends JsonTypeAdapter<Timestamp> {
    public static final SqlTimestampFactory factory = new SqlTimestampFactory();
    public final JsonTypeAdapter<Date> delegate;

    public SqlTimestampAdapter(JsonTypeAdapter<Date> delegate) {
        this.delegate = delegate;
    }

    @Override
    public Timestamp read(JsonReader reader) {
        Date date = delegate.read(reader);
        return date != null ? new Timestamp(date.getTime()) : null;
    }

    @Override
    public void write(JsonWriter2 writer, Timestamp value) {
        delegate.write(writer, value);
    }
}
