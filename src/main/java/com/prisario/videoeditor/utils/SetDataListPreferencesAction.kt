/*
 * Stores the string value under the given key in mutable DataStore preferences, overwriting any
 * earlier entry for that key, then returns Unit.
 */
package com.prisario.videoeditor.utils

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey

class SetDataListPreferencesAction(private val key: String, private val value: String) {
    suspend operator fun invoke(mutablePreferences: MutablePreferences): Any {
        mutablePreferences[stringPreferencesKey(key)] = value
        return Unit
    }
}
