/*
 * Same as the main action: it just hides the loading dialog.
 */
package com.prisario.videoeditor.activity.videotrim

class StopPlaybackFallback(private val activity: VideoTrimActivity) {
	fun execute() {
		activity.hideLoading()
	}
}
