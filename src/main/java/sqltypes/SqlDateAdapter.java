/*
 * Converts java.sql.Date to and from JSON strings in the pattern "MMM d, yyyy", with JSON null
 * mapping to null both ways. Its factory supplies an adapter only for that exact raw type. One
 * SimpleDateFormat per adapter serves reads and writes, so each use of it is synchronized.
 */
package sqltypes;

import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import json.JsonException;
import json.JsonMapper;
import json.JsonTypeAdapter;
import json.JsonTypeAdapterFactory;
import stream.JsonReader;
import stream.JsonWriter2;

public final class SqlDateAdapter extends JsonTypeAdapter<Date> {
    public static final JsonTypeAdapterFactory factory = new JsonTypeAdapterFactory() {
        @Override
        public <T> JsonTypeAdapter<T> create(JsonMapper gson, reflect.JsonTypeToken<T> typeToken) {
            // Any other type gets null, leaving it to other factories; subclasses of Date do not
            // match.
            return typeToken.rawType == Date.class ? (JsonTypeAdapter<T>) new SqlDateAdapter() : null;
        }
    };
    public final SimpleDateFormat format = new SimpleDateFormat("MMM d, yyyy");

    private SqlDateAdapter() {
    }

    @Override
    public Date read(JsonReader reader) {
        if (reader.peek() == 9) {
            reader.nextNull();
            return null;
        }
        String s = reader.nextString();
        synchronized (this) {
            // Parsing can change the format's time zone, so the previous zone is restored
            // afterwards.
            TimeZone origTimeZone = format.getTimeZone();
            try {
                return new Date(format.parse(s).getTime());
            } catch (ParseException e) {
                // Unparseable text becomes a JsonException with code 24 naming the text and its
                // JSON path.
                throw new JsonException(24,
                        "Failed parsing '" + s + "' as SQL Date; at path " + reader.getPath(true), e);
            } finally {
                format.setTimeZone(origTimeZone);
            }
        }
    }

    @Override
    public void write(JsonWriter2 writer, Date value) {
        if (value == null) {
            writer.nullValue();
            return;
        }
        String dateFormatAsString;
        synchronized (this) {
            dateFormatAsString = format.format(value);
        }
        writer.value(dateFormatAsString);
    }
}
