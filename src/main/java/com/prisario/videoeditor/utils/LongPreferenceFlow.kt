/*
 * Maps each Preferences snapshot from source to the Long stored under key.
 */
package com.prisario.videoeditor.utils

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.longPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 长整型偏好设置Flow
 */
class LongPreferenceFlow(
    private val source: Flow<Preferences>,
    private val key: String
) : Flow<Long?> {
    
    override suspend fun collect(collector: FlowCollector<Long?>) {
        // Every snapshot emits, so repeated values reach the collector, and an absent key gives
        // null.
        source.collect { preferences ->
            collector.emit(preferences[longPreferencesKey(key)])
        }
    }
}
