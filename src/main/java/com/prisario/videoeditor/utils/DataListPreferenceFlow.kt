/*
 * Maps each Preferences snapshot from source to the raw String stored under key, without parsing
 * it.
 */
package com.prisario.videoeditor.utils

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 数据列表偏好设置Flow
 */
class DataListPreferenceFlow(
    private val source: Flow<Preferences>,
    private val key: String
) : Flow<String?> {
    
    override suspend fun collect(collector: FlowCollector<String?>) {
        // Emits null while the key is absent, and emits on every snapshot whether or not the value
        // changed.
        source.collect { preferences ->
            collector.emit(preferences[stringPreferencesKey(key)])
        }
    }
}
