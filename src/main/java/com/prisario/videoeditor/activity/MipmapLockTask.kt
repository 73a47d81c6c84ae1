/*
 * Resets MediaSdkUtils while holding the repository's mipmap load lock, so the reset cannot
 * overlap other code synchronized on that lock; returns null.
 */
package com.prisario.videoeditor.activity

import com.prisario.mediasdk.common.utils.MediaSdkUtils
import com.prisario.videoeditor.entity.MediaDataRepository

internal class MipmapLockTask {
    suspend fun run(): Int? {
        synchronized(MediaDataRepository.dynamicMipmapsLoadLock) {
            MediaSdkUtils.reset()
        }
        return null
    }
}
