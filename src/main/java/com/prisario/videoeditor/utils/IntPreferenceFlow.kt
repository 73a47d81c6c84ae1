/*
 * Maps each Preferences snapshot from source to the Int stored under key.
 */
package com.prisario.videoeditor.utils

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 整型偏好设置Flow
 */
class IntPreferenceFlow(
    private val source: Flow<Preferences>,
    private val key: String
) : Flow<Int?> {
    
    override suspend fun collect(collector: FlowCollector<Int?>) {
        // A snapshot without the key emits null rather than zero, so callers choose their own
        // default.
        source.collect { preferences ->
            collector.emit(preferences[intPreferencesKey(key)])
        }
    }
}
