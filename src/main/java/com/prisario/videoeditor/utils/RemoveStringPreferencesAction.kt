package com.prisario.videoeditor.utils

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlin.jvm.internal.Ref

/**
 * After invocation, objectRef holds the removed string, or null if key had no value.
 */
class RemoveStringPreferencesAction(private val objectRef: Ref.ObjectRef<String?>, private val key: String) {
    suspend operator fun invoke(mutablePreferences: MutablePreferences): Any {
        // Hands the removed value back to the caller through the shared reference
        objectRef.element = mutablePreferences.remove(stringPreferencesKey(key))
        return Unit
    }
}
