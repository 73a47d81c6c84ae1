/*
 * Returns whether a file exists at the media entity's path, delegating the check to the SDK's
 * FileUtils.
 */
package com.prisario.videoeditor.fragment

import com.prisario.mediasdk.common.utils.FileUtils
import com.prisario.videoeditor.entity.MediaEntity

class TrimMusicExistCheck(private val entity: MediaEntity) {
    suspend fun execute(): Boolean {
        return FileUtils.exists(entity.path)
    }
}
