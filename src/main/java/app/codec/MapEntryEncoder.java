/*
 * Encodes by a kind fixed at construction: kind 0 writes a Map.Entry's key and then its value into
 * the context, and every other kind fails with an encoder-not-found error.
 */
package app.codec;

import ce.b_2;
import ce.d_2;
import ce.e_2;

import java.io.IOException;
import java.util.Map;

public final class MapEntryEncoder implements d_2 {
    public final int kind;

    public MapEntryEncoder(int i) {
        this.kind = i;
    }

    @Override
    public final void a(Object obj, Object obj2) throws IOException {
        int i = this.kind;
        if (i == 0) {
            // A value that is not a Map.Entry fails here with ClassCastException.
            Map.Entry entry = (Map.Entry) obj;
            e_2 objectEncoderContext = (e_2) obj2;
            objectEncoderContext.a(ActionDialog.key, entry.getKey());
            objectEncoderContext.a(ActionDialog.value, entry.getValue());
        } else {
            // Fallback for types that have no registered encoder.
            e_2 objectEncoderContext = (e_2) obj2;
            // String.valueOf turns a null canonical name, as for anonymous classes, into "null"; a
            // null obj fails earlier at getClass.
            throw new b_2("Couldn't find encoder for type ".concat(String.valueOf(obj.getClass().getCanonicalName())));
        }
    }
}
