package datastore

import android.content.Context
import androidx.datastore.core.DataMigration
import androidx.datastore.preferences.SharedPreferencesMigration
import androidx.datastore.preferences.core.Preferences

// Migrates all keys of the SharedPreferences file that has the holder's name.
class DataStoreInitializer(val holder: DataStoreHolder) : (Context) -> List<DataMigration<Preferences>> {
    override fun invoke(context: Context): List<DataMigration<Preferences>> {
        // The holder's name is both the DataStore name and the SharedPreferences file migrated, so
        // the two files must share it.
        return listOf(SharedPreferencesMigration(context, holder.name))
    }
}
