/*
 * Stores the trimmed file's path on the cut-music item after converting it with
 * FileUtils.toMediaPath.
 */
package com.prisario.videoeditor.fragment

import com.prisario.mediasdk.common.utils.FileUtils
import com.prisario.videoeditor.entity.CutMusicItem

class TrimMusicSaveTask(
    private val item: CutMusicItem,
    private val path: String
) {
    suspend fun execute() {
        item.path = FileUtils.toMediaPath(path)
    }
}
