/*
 * On each flow tick, sets the holder's progress bar to the player's position as a percentage of
 * its duration, or to 0 when there is no player.
 */
package com.prisario.videoeditor.activity

import kotlinx.coroutines.flow.FlowCollector

class PlaybackProgressCollector<T>(
    private val holder: ThemePreviewActivity.MediaViewHolder.ThemeHolder,
    private val activity: ThemePreviewActivity
) : FlowCollector<T> {

    suspend fun updateProgress(tick: Unit) {
        // For example, position 3000 of duration 12000 gives 100 * 3000 / 12000 = 25.
        holder.binding.progressBar.progress =
            activity.player?.let { (100 * it.currentPosition / it.duration).toInt() } ?: 0
    }

    override suspend fun emit(value: T) {
        updateProgress(value as Unit)
    }
}
