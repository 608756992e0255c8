/*
 * Converts java.sql.Time to and from JSON strings in the 12-hour pattern "hh:mm:ss a", mapping
 * JSON null to null. The factory matches only the exact Time raw type, and the single
 * SimpleDateFormat per adapter is used under a lock.
 */
package sqltypes;

import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import json.JsonException;
import json.JsonMapper;
import json.JsonTypeAdapter;
import json.JsonTypeAdapterFactory;
import stream.JsonReader;
import stream.JsonWriter2;

public final class SqlTimeAdapter extends JsonTypeAdapter<Time> {
    public static final JsonTypeAdapterFactory factory = new JsonTypeAdapterFactory() {
        @Override
        public <T> JsonTypeAdapter<T> create(JsonMapper gson, reflect.JsonTypeToken<T> typeToken) {
            return typeToken.rawType == Time.class ? (JsonTypeAdapter<T>) new SqlTimeAdapter() : null;
        }
    };
    /**
     * With hh and the a marker, "02:05:09 PM" parses to 14:05:09 in an English locale, and
     * 14:05:09 formats back to that text.
     */
    public final SimpleDateFormat format = new SimpleDateFormat("hh:mm:ss a");

    private SqlTimeAdapter() {
    }

    @Override
    public Time read(JsonReader reader) {
        if (reader.peek() == 9) {
            reader.nextNull();
            return null;
        }
        String s = reader.nextString();
        synchronized (this) {
            // The zone is saved and restored because parsing can replace it on the shared format.
            TimeZone origTimeZone = format.getTimeZone();
            try {
                Date date = format.parse(s);
                // Only the parsed instant in milliseconds is kept when it is wrapped as a Time.
                return new Time(date.getTime());
            } catch (ParseException e) {
                throw new JsonException(24,
                        "Failed parsing '" + s + "' as SQL Time; at path " + reader.getPath(true), e);
            } finally {
                format.setTimeZone(origTimeZone);
            }
        }
    }

    @Override
    public void write(JsonWriter2 writer, Time value) {
        if (value == null) {
            writer.nullValue();
            return;
        }
        String timeFormatAsString;
        synchronized (this) {
            timeFormatAsString = format.format(value);
        }
        writer.value(timeFormatAsString);
    }
}
