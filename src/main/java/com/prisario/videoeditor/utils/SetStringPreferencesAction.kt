/*
 * Writes the given string into mutable DataStore preferences under its string key, replacing
 * whatever that key held before, and returns Unit.
 */
package com.prisario.videoeditor.utils

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey

class SetStringPreferencesAction(private val key: String, private val value: String) {
    suspend operator fun invoke(mutablePreferences: MutablePreferences): Any {
        mutablePreferences[stringPreferencesKey(key)] = value
        return Unit
    }
}
