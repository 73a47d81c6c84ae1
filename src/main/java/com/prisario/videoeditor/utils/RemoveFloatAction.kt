/*
 * Removes one float key through SharedPreferencesUtil's suspend call, then returns Unit as the
 * result.
 */
package com.prisario.videoeditor.utils

import kotlinx.coroutines.CoroutineScope

class RemoveFloatAction(private val key: String) {
    suspend operator fun invoke(coroutineScope: CoroutineScope): Any {
        SharedPreferencesUtil.removeFloatSuspend(key)
        return Unit
    }
}
