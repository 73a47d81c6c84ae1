/*
 * Maps each Preferences snapshot from source to the Float stored under key.
 */
package com.prisario.videoeditor.utils

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.floatPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 浮点数偏好设置Flow
 */
class FloatPreferenceFlow(
    private val source: Flow<Preferences>,
    private val key: String
) : Flow<Float?> {
    
    override suspend fun collect(collector: FlowCollector<Float?>) {
        // Each call to collect starts its own collection of source, and null is emitted while the
        // key is missing.
        source.collect { preferences ->
            collector.emit(preferences[floatPreferencesKey(key)])
        }
    }
}
