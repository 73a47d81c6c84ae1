/*
 * Starts bitmap recycling as a child coroutine, then tears down current-thread state and runs the
 * optional callback.
 */
package com.prisario.videoeditor.entity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal suspend fun CoroutineScope.onDestory(onDestroy: (() -> Unit)?) {
    synchronized(this) {
        async {
            MediaDataRepository.recyleBitmaps()
        }
        MediaDataRepository.onDestroyCurrentThread()
        onDestroy?.invoke()
    }

}
