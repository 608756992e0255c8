/*
 * Reads every stored value for the given type under a key built from the repository prefix,
 * decodes each value, and parses each decoded string as JSON into a JsonEnvelope. The resulting
 * list is handed to an EntriesLoadedCallback on a worker thread. Values that fail to decode are
 * skipped silently, and entries that fail JSON parsing are logged and skipped. If the task itself
 * fails, reportError schedules an EntriesFailedCallback instead.
 */
package ads.bridge;

import android.text.TextUtils;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONObject;

import app.ui.EventRouter;
import scripting.CallContext;
import text.Texts;

// reads the stored entries, decodes them and hands the parsed envelopes back
public final class LoadEntriesTask extends SafeTask {

    public final EntryRepository request;
    public final int type;
    public final CallContext callback;

    public LoadEntriesTask(EntryRepository entryRepository, int i, CallContext callContext) {
        this.request = entryRepository;
        this.type = i;
        this.callback = callContext;
    }

    @Override
    public final void execute() {
        ArrayList arrayList2 = new ArrayList();
        EntryRepository request = this.request;
        MultiTypeWrapper storage = request.storage;
        String suffix = StringFog.decrypt("", "");
        // The storage key is the repository prefix followed by a fixed suffix.
        String storeKey = com.google.android.gms.internal.measurement.pg.n(new StringBuilder(), request.prefix, suffix);
        int type = this.type;
        EventRouter router = (EventRouter) storage.backend;
        // Calling getClass dereferences the router, so a null backend throws here before any read.
        router.getClass();
        HashMap entries;
        try {
            HashMap stored = ((KeyValueStore) router.store).readAll(type, storeKey);
            entries = new HashMap<>();
            for (String name : (Set<String>) stored.keySet()) {
                String value = (String) stored.get(name);
                // Null and empty values are skipped so they never reach the decoder.
                if (value != null && !TextUtils.isEmpty(value)) {
                    try {
                        entries.put(name, ((Decoder) router.decoder).decode(value));
                    } catch (DecodeException ignored) {
                    }
                }
            }
        } catch (Throwable ignored) {
            entries = null;
        }
        for (String entry : (Collection<String>) entries.values()) {
            try {
                JSONObject jSONObject = new JSONObject(entry);
                // getJSONObject throws when the nested object is missing, which sends the entry to
                // the catch block. optString yields an empty string when its key is absent.
                JSONObject jSONObject2 = jSONObject.getJSONObject(StringFog.decrypt("", ""));
                String optString = jSONObject.optString(StringFog.decrypt("", ""));
                arrayList2.add(new JsonEnvelope(optString, jSONObject2));
            } catch (Exception ignored) {
                // The log call includes the decoded entry text, so the rejected payload can be
                // inspected.
                ErrorLogger.logError(EntryRepository.tagOf(this.request), StringFog.decrypt("", ""), Texts.concat("", "", entry), null, null, true);
            }
        }
        ThreadUtils.runOnWorkerThread(new EntriesLoadedCallback(this, arrayList2));
    }

    /**
     * The superclass handling runs first, then the failure callback is scheduled so the caller is
     * still notified.
     */
    @Override
    public final void reportError(Throwable th) {
        super.reportError(th);
        ThreadUtils.runOnWorkerThread(new EntriesFailedCallback(this));
    }
}
