package com.prisario.mediasdk.common.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * Owns the background work a screen starts, so that all of it stops at once when the screen goes.
 */
class TaskHelper {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /** Cancels everything started in this helper's scope. */
    fun release() {
        scope.cancel()
    }
}
