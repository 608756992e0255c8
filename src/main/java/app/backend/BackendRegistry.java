/*
 * Keeps one Backend per name. getOrCreateBackend returns a stored backend, or asks the
 * TaskDispatcher for a CctBackendFactory, builds BackendOptions from the context and two providers
 * held in the TaskHolder plus the name, then creates the backend and stores it.
 */
package app.backend;

import android.content.Context;

import com.google.android.datatransport.cct.CctBackendFactory;

import app.core.bridge.TaskDispatcher;
import app.core3.TaskHolder;

import provider.Provider;

import java.util.HashMap;

public final class BackendRegistry {
    public final TaskDispatcher factoryLookup;
    public final TaskHolder backendConfig;
    /**
     * Maps each name to the Backend created for it. Only getOrCreateBackend reads or writes it,
     * and only under the instance lock.
     */
    public final HashMap backends = new HashMap();

    public BackendRegistry(Context context, TaskHolder taskHolder) {
        TaskDispatcher taskDispatcher = new TaskDispatcher(context);
        this.factoryLookup = taskDispatcher;
        this.backendConfig = taskHolder;
    }

    /**
     * The lock makes the check-then-create sequence atomic, so two callers asking for one name get
     * the same instance.
     */
    public final synchronized Backend getOrCreateBackend(String str) {
        Backend backend;
        if (this.backends.containsKey(str)) {
            return (Backend) this.backends.get(str);
        }
        CctBackendFactory createBackend = this.factoryLookup.createBackend(str);
        // Nothing is stored when no factory exists, so a later call for the same name repeats the
        // lookup.
        if (createBackend == null) {
            return null;
        }
        TaskHolder taskHolder = this.backendConfig;
        Context context = (Context) taskHolder.first;
        Provider provider = (Provider) taskHolder.second;
        Provider provider2 = (Provider) taskHolder.third;
        BackendOptions backendOptions = new BackendOptions(context, provider, provider2, str);
        backend = createBackend.create(backendOptions);
        this.backends.put(str, backend);
        return backend;
    }
}
