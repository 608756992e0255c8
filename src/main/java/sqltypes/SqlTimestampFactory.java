/*
 * Builds the Timestamp adapter only for the exact Timestamp raw type and returns null otherwise;
 * the mapper's own Date adapter is looked up on each call and wrapped, so Timestamps share Date's
 * JSON form.
 */
package sqltypes;

import java.sql.Timestamp;
import java.util.Date;

import json.JsonMapper;
import json.JsonTypeAdapter;
import json.JsonTypeAdapterFactory;

public class SqlTimestampFactory implements JsonTypeAdapterFactory {
    @Override
    @SuppressWarnings("unchecked")
    public <T> JsonTypeAdapter<T> create(JsonMapper gson, reflect.JsonTypeToken<T> type) {
        if (type.rawType != Timestamp.class) {
            return null;
        }

        JsonTypeAdapter<Date> dateTypeAdapter = gson.getAdapter(new reflect.JsonTypeToken<Date>(Date.class));
        return (JsonTypeAdapter<T>) new SqlTimestampAdapter(dateTypeAdapter);
    }
}
