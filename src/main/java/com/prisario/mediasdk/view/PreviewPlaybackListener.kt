/*
 * Bridges play-control callbacks to a MediaPreviewView: start and pause drive its playback,
 * progress seeks its player, and render requests a redraw.
 */
package com.prisario.mediasdk.view

import com.prisario.mediasdk.module.playControl.PlayControlCallback

class PreviewPlaybackListener(private val view: MediaPreviewView) : PlayControlCallback {
    override fun onStart() {
        view.startPlayback()
    }

    override fun onProgress(position: Long) {
        view.player?.seekTo(position.toInt())
    }

    override fun onPause() {
        view.pausePlayback()
    }

    override fun onRender() {
        view.requestRender()
    }
}
