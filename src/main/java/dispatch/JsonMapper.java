/*
 * Serves two mappings through one dl.Function, and which constructor runs decides the kind. Kind 0
 * hands a JSONArray to dt0.a together with a stored index, xo0 and key. Kind 1 hands a String to
 * rf1.a together with a stored list, index and vf1. The untyped source and extra fields are cast
 * back according to the kind.
 */
package dispatch;

import java.util.ArrayList;

import org.json.JSONArray;

import yads.dt0;
import yads.rf1;
import yads.vf1;
import yads.xo0;

public final class JsonMapper implements dl.Function {
    public final int kind;
    /**
     * Passed as the first argument to dt0.a but as the second to rf1.a.
     */
    public final int index;
    public final Object source;
    public final Object extra;

    public JsonMapper(int i, xo0 source, String key) {
        this.kind = 0;
        this.index = i;
        this.source = source;
        this.extra = key;
    }

    @Override // dl.Function
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                xo0 source = (xo0) this.source;
                String key = (String) this.extra;
                JSONArray array = (JSONArray) obj;
                return dt0.a(this.index, source, key, array);
            }
            default: {
                ArrayList items = (ArrayList) this.source;
                vf1 filter = (vf1) this.extra;
                String value = (String) obj;
                return rf1.a(items, this.index, filter, value);
            }
        }
    }

    /**
     * Sets kind 1, so invoke casts source to ArrayList and extra to vf1. Pairing these values with
     * kind 0 would fail those casts.
     */
    public JsonMapper(ArrayList items, int i, vf1 filter) {
        this.kind = 1;
        this.source = items;
        this.index = i;
        this.extra = filter;
    }
}
