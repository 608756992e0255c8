package datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.firstOrNull

/**
 * Each call suspends until the store delivers its current value.
 */
class DataStoreCoroutine(private val holder: DataStoreHolder) {

    // Reads the current preferences once; an empty store gives an empty map.
    suspend operator fun invoke(): Map<Preferences.Key<*>, Any> =
        holder.dataStore.data.firstOrNull()?.asMap() ?: emptyMap()
}
