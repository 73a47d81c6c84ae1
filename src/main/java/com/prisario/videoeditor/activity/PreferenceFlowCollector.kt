/*
 * Feeds thirdIntFlow values to a ShowTypeCollector, with drop(1) skipping the first emitted value;
 * suspends while collecting.
 */
package com.prisario.videoeditor.activity

import com.prisario.videoeditor.utils.SharedPreferencesUtil
import kotlinx.coroutines.flow.drop

internal class PreferenceFlowCollector(
    private val activity: SelectClipActivity,
) {
    suspend fun run() {
        SharedPreferencesUtil.thirdIntFlow
            .drop(1)
            .collect(ShowTypeCollector(activity))
    }
}
