/*
 * Collects the activity's playback flow into a PlaybackProgressCollector for the given theme
 * holder, suspending until that flow completes.
 */
package com.prisario.videoeditor.activity

class PlayVideoCollector(private val activity: ThemePreviewActivity, private val holder: ThemePreviewActivity.MediaViewHolder.ThemeHolder) {
    suspend fun playVideo() {
        activity.playbackFlow().collect(PlaybackProgressCollector(holder, activity))
    }
}
