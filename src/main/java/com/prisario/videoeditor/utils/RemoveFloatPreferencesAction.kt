/*
 * Deletes the float entry for the given key from mutable DataStore preferences and returns Unit;
 * an absent key leaves the preferences unchanged.
 */
package com.prisario.videoeditor.utils

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.floatPreferencesKey

class RemoveFloatPreferencesAction(private val key: String) {
    suspend operator fun invoke(mutablePreferences: MutablePreferences): Any {
        mutablePreferences.remove(floatPreferencesKey(key))
        return Unit
    }
}
