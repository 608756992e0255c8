/*
 * Creates a preferences DataStore under the holder's name, migrating the SharedPreferences file of
 * the same name into it, with its work run on an IO scope whose SupervisorJob keeps one failed
 * child from cancelling the rest.
 */
package datastore

import android.content.Context
import android.os.Process
import android.util.Log
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class DataStoreHolder(context: Context, val name: String) {

    val threadLocal = ThreadLocal<Any>()

    private val Context.dataStore by preferencesDataStore(
        name = name,
        // A corrupted file is replaced by empty preferences.
        corruptionHandler = ReplaceFileCorruptionHandler {
            Log.w(
                DataStoreHolder::class.simpleName,
                "CorruptionException in $name DataStore running in process ${Process.myPid()}",
                it
            )
            // Returning empty preferences drops every stored key after corruption, so reads fall
            // back to defaults.
            emptyPreferences()
        },
        produceMigrations = DataStoreInitializer(this),
        scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    )

    /**
     * The delegate must be declared above this line, because initializers run in order and it
     * would otherwise still be unset.
     */
    val dataStore: DataStore<Preferences> = context.dataStore
}
