/*
 * Turns each DataStore preferences snapshot into the stored media_show_type int and passes it to
 * the wrapped collector, using 1 when unset.
 */
package com.prisario.videoeditor.utils

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class MediaShowTypeFlowCollector(private val collector: FlowCollector<Int>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[intPreferencesKey("media_show_type")] ?: 1)
    }
}
