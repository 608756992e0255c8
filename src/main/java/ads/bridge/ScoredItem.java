/*
 * Wraps a JsonEnvelope so that items order by one long field in their data, with ties broken by an
 * int field. Both fields default to zero when absent. Equality compares the envelopes' requestId,
 * while hashCode and toString use the data object.
 */
package ads.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import org.json.JSONObject;

// naturally sortable object based on its JSON data
public final class ScoredItem implements Comparable {

    public final JsonEnvelope item;

    public ScoredItem(JsonEnvelope jsonEnvelope) {
        this.item = jsonEnvelope;
    }

    @Override
    public final int compareTo(Object obj) {
        ScoredItem scoredItem = (ScoredItem) obj;
        JSONObject data;
        // Each read of data takes only one item's monitor at a time and never holds both, so two
        // items comparing against each other cannot deadlock.
        synchronized (this) {
            data = this.item.data;
        }
        long optLong = data.optLong(StringFog.decrypt("", ""));
        JSONObject otherData;
        synchronized (scoredItem) {
            otherData = scoredItem.item.data;
        }
        long optLong2 = otherData.optLong(StringFog.decrypt("", ""));
        // For example, values 3 and 7 return -1, 7 and 3 return 1, and 5 and 5 fall through to the
        // int tie-break.
        if (optLong >= optLong2) {
            if (optLong == optLong2) {
                JSONObject data2;
                synchronized (this) {
                    data2 = this.item.data;
                }
                // The int fields are widened to long and compared the same way. Equal tie-break
                // values return 0.
                long optInt = data2.optInt(StringFog.decrypt("", ""));
                JSONObject otherData2;
                synchronized (scoredItem) {
                    otherData2 = scoredItem.item.data;
                }
                long optInt2 = otherData2.optInt(StringFog.decrypt("", ""));
                return optInt >= optInt2 ? optInt == optInt2 ? 0 : 1 : -1;
            }
            return 1;
        }
        return -1;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || ScoredItem.class != obj.getClass()) {
            return false;
        }
        return this.item.requestId.equals(((ScoredItem) obj).item.requestId);
    }

    @Override
    public final int hashCode() {
        JSONObject data;
        synchronized (this) {
            data = this.item.data;
        }
        // A null data object hashes to 0 instead of throwing.
        if (data != null) {
            JSONObject data2;
            synchronized (this) {
                data2 = this.item.data;
            }
            return data2.hashCode();
        }
        return 0;
    }

    @Override
    public final String toString() {
        JSONObject data;
        synchronized (this) {
            data = this.item.data;
        }
        return data.toString();
    }
}
