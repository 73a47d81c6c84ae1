/*
 * Runs the repository's extra-media opening with the editor and the given Intent when invoked.
 */
package com.prisario.videoeditor.activity

import android.content.Intent
import com.prisario.videoeditor.entity.MediaDataRepository

/**
 * 打开额外的媒体任务
 */
class OpenExtraMediaTask(private val activity: EditorActivity, private val intent:Intent) {
    suspend operator fun invoke(){
        MediaDataRepository.openByEtraMedia(activity, intent)
    }
}
