/*
 * Turns each preferences snapshot into the span_count int and emits it to the wrapped collector,
 * using 3 when the key was never stored.
 */
package com.prisario.videoeditor.utils

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class SpanCountFlowCollector(private val collector: FlowCollector<Int>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[intPreferencesKey("span_count")] ?: 3)
    }
}
