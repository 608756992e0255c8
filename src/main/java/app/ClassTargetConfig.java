/*
 * Keeps one ConfigStore describing a target, created fresh from ConfigStore.newInstance by the
 * constructor. Mode 1 only creates the store, while any other mode also checks the target class
 * entry, sets it to TargetClassDescriptor and fills in a generated name if none is stored. create
 * builds the mode-1 variant and registers a CallbackAdapter that holds both the config and the
 * registry. toSessionConfig wraps the store in an AppAdapter through SessionConfigs.create.
 */
package app;

import camera.core.ConfigKeys;
import impl.ConfigKey;
import impl.ConfigStore;
import impl.ListenerRegistry;
import impl.SessionConfigs;
import java.util.UUID;
import session.CallbackAdapter;
import app.settings.AppAdapter;
import app.support.ComponentDispatcher;

public final class ClassTargetConfig implements ConfigHolder {
    public final ConfigStore configStore;

    public ClassTargetConfig(int i) {
        switch (i) {
            case 1:
                this.configStore = ConfigStore.newInstance();
                return;
            default:
                ConfigStore newInstance = ConfigStore.newInstance();
                this.configStore = newInstance;
                ConfigKey configKey = ConfigKeys.targetClassKey;
                Class cls = null;
                try {
                    // An IllegalArgumentException from get is treated the same as an absent entry,
                    // leaving cls null.
                    cls = (Class) newInstance.get(configKey);
                } catch (IllegalArgumentException ignored) {
                }
                // A stored class that differs from TargetClassDescriptor goes to
                // ComponentDispatcher.throwArgumentWithThreeValues with the message parts and the
                // offending class.
                if (cls != null && !cls.equals(TargetClassDescriptor.class)) {
                    ComponentDispatcher.throwArgumentWithThreeValues("Invalid target class configuration for ", this, ": ", cls);
                    throw null;
                }
                newInstance.put(configKey, TargetClassDescriptor.class);
                ConfigKey configKey2 = ConfigKeys.targetNameKey;
                Object name = null;
                try {
                    name = newInstance.get(configKey2);
                } catch (IllegalArgumentException ignored) {
                }
                if (name == null) {
                    // An existing name is kept; otherwise the name is the canonical class name, a
                    // hyphen and a random UUID, so two unnamed configs get different names.
                    newInstance.put(ConfigKeys.targetNameKey, TargetClassDescriptor.class.getCanonicalName() + "-" + UUID.randomUUID());
                    return;
                }
                return;
        }
    }

    public static ClassTargetConfig create(ListenerRegistry listenerRegistry) {
        ClassTargetConfig classTargetConfig = new ClassTargetConfig(1);
        // The adapter is built with kind 8 and receives the new config and the registry it is
        // registered with.
        listenerRegistry.register(new CallbackAdapter(8, classTargetConfig, listenerRegistry));
        return classTargetConfig;
    }

    @Override
    public ConfigStore getConfigStore() {
        throw null;
    }

    public AppAdapter toSessionConfig() {
        return new AppAdapter(SessionConfigs.create(this.configStore));
    }
}
