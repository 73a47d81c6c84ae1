package com.prisario.videoeditor.utils

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import java.io.File

/**
 * The app's preference stores, one instance per file for the whole process (DataStore allows only
 * one active instance per file). Files are files/datastore/<name>.preferences_pb, as
 * preferencesDataStore names them.
 */
private object DataStores {
    private val stores = HashMap<String, DataStore<Preferences>>()

    fun get(context: Context, name: String): DataStore<Preferences> = synchronized(stores) {
        stores.getOrPut(name) {
            val app = context.applicationContext ?: context
            PreferenceDataStoreFactory.create(
                produceFile = { File(app.filesDir, "datastore/$name.preferences_pb") }
            )
        }
    }
}

/** The app's settings ("VideoEdit", the name SharedPreferencesUtil.prefName gives). */
val Context.dataStore: DataStore<Preferences>
    get() = DataStores.get(this, "VideoEdit")

/** Values remembered between sessions that are not settings (camera choices, ...). */
val Context.cacheStore: DataStore<Preferences>
    get() = DataStores.get(this, "VideoEditCache")

/** History lists (recent searches, recent items). */
val Context.historyStore: DataStore<Preferences>
    get() = DataStores.get(this, "VideoEditHistory")
