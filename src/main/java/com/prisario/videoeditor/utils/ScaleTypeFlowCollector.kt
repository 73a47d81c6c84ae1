/*
 * Maps each preferences snapshot to the stored scale_type int and forwards it, defaulting to the
 * ordinal of ImageView.ScaleType.CENTER_CROP, so the int names a scale type by position.
 */
package com.prisario.videoeditor.utils

import android.widget.ImageView
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class ScaleTypeFlowCollector(private val collector: FlowCollector<Int>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[intPreferencesKey("scale_type")] ?: ImageView.ScaleType.CENTER_CROP.ordinal)
    }
}
