/*
 * Runs the activity's selectAll over the given list on the IO dispatcher and suspends the caller
 * until it returns.
 */
package com.prisario.videoeditor.activity.videotrim

import com.prisario.videoeditor.entity.MediaEntity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 切换到后台调度器处理取得的媒体列表. */
internal class ProcessMediaListLauncher(
    private val activity: VideoTrimActivity,
    private val list: List<MediaEntity>,
) {
    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            activity.selectAll(list)
        }
    }
}
