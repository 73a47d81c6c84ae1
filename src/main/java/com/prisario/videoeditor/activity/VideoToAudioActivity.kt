package com.prisario.videoeditor.activity

import video.maker.photo.music.slideshow.R

/**
 * Video to MP3: the user picks a video whose sound track is saved as audio.
 */
class VideoToAudioActivity : SimpleScreenActivity() {

    override fun screenTitle(): CharSequence = getString(R.string.g1_video_to_audio_title)

    override fun screenMessage(): CharSequence = getString(R.string.g1_video_to_audio_message)
}
