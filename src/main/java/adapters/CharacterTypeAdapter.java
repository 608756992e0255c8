/*
 * Maps a Character to a one-character JSON string and back, with JSON null read and written as
 * null.
 */
package adapters;

import json.JsonException;
import json.JsonTypeAdapter;
import json.stream.JsonReader;
import json.stream.JsonWriter;

public class CharacterTypeAdapter extends JsonTypeAdapter<Character> {

    @Override
    public final Character read(JsonReader reader) {
        if (reader.peek() == 9) {
            reader.nextNull();
            return null;
        }
        String str = reader.nextString();
        // Empty or multi-character strings such as "ab" are rejected with the string and the
        // reader path in the message.
        if (str.length() != 1) {
            throw new JsonException(
                util.ExceptionUtils.concat("Expecting character, got: ", str, "; at ").append(reader.getPath(true)).toString(),
                24);
        }
        return str.charAt(0);
    }

    @Override
    public final void write(JsonWriter writer, Character character) {
        writer.value(character == null ? null : String.valueOf(character));
    }
}
