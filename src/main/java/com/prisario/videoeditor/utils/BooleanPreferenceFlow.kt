/*
 * Maps each Preferences snapshot from source to the Boolean stored under key.
 */
package com.prisario.videoeditor.utils

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 布尔值偏好设置Flow
 */
class BooleanPreferenceFlow(
    private val source: Flow<Preferences>,
    private val key: String
) : Flow<Boolean?> {
    
    override suspend fun collect(collector: FlowCollector<Boolean?>) {
        // Emits null while the key is absent, and emits again on every snapshot even when this
        // value is unchanged.
        source.collect { preferences ->
            collector.emit(preferences[booleanPreferencesKey(key)])
        }
    }
}
