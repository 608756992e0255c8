/*
 * Marks the owning listener registry as connected, then calls refresh on each listener from a
 * snapshot taken under the registry's lock.
 */
package ads.bridge;

import java.util.HashSet;

public final class ListenerFlushTask extends SafeTask {

	public final IntentTask owner;

	public ListenerFlushTask(IntentTask owner) {
		this.owner = owner;
	}

	@Override
	public final void execute3() {
		final ListenerRegistry registry = this.owner.owner;
		final String tag = ListenerRegistry.TAG;
		synchronized (registry) {
			registry.connected = true;
		}

		final HashSet<Refreshable> listenersCopy;
		synchronized (this.owner.owner) {
			listenersCopy = new HashSet<>(this.owner.owner.listeners);
		}

		// Refreshing outside the lock lets listeners register or unregister during a refresh
		// without modifying the set being iterated.
		for (final Refreshable listener : listenersCopy) {
			listener.refresh();
		}
	}
}
