/*
 * Starts the trim details activity from the trim activity with an explicit intent that carries no
 * extras.
 */
package com.prisario.videoeditor.activity.videotrim

import android.content.Intent

class OpenDetailsAction(private val activity: VideoTrimActivity) {
    fun execute() {
		val intent = Intent(activity, VideoTrimDetailsActivity::class.java)
		activity.startActivity(intent)
    }
}
