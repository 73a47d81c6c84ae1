/*
 * Only hides the activity's loading dialog; nothing here touches playback.
 */
package com.prisario.videoeditor.activity.videotrim

class StopPlaybackAction(private val activity: VideoTrimActivity) {
	fun execute() {
		activity.hideLoading()
	}
}
