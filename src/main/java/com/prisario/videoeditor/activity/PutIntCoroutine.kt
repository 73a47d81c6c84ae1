/*
 * Stores an integer under the given key name in the cache DataStore, suspending until the edit
 * transaction completes.
 */
package com.prisario.videoeditor.activity

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import com.prisario.videoeditor.utils.SharedPreferencesUtil

suspend fun putIntCoroutine(key: String, value: Int) {
    SharedPreferencesUtil.cacheStore.edit {
        it.set(intPreferencesKey(key), value)
    }
}
