package com.prisario.videoeditor.activity.videotrim

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.prisario.videoeditor.activity.SimpleScreenActivity
import video.maker.photo.music.slideshow.R
import java.lang.ref.WeakReference

/**
 * The video tool screen: trim a video, merge videos (MODE_MUSIC) or crop a video (MODE_CROP),
 * chosen by the intent extra named getMode().
 */
class VideoTrimActivity : SimpleScreenActivity() {

    /** The mode this screen was opened in. */
    val mode: Int
        get() = intent.getIntExtra(MODE, MODE_TRIM)

    override fun screenTitle(): CharSequence = getString(R.string.g1_video_trim_title)

    override fun screenMessage(): CharSequence = getString(
        when (mode) {
            MODE_MUSIC -> R.string.g1_video_trim_mode_music
            MODE_CROP -> R.string.g1_video_trim_mode_crop
            else -> R.string.g1_video_trim_mode_trim
        }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        activityRef = WeakReference(this)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        if (activityRef?.get() === this) activityRef = null
        super.onDestroy()
    }

    companion object {
        /** Name of the intent extra holding the mode. */
        const val MODE = "mode"
        const val MODE_TRIM = 0
        const val MODE_MUSIC = 1
        const val MODE_CROP = 2

        /** The video tool screen while it exists. */
        @JvmField
        var activityRef: WeakReference<VideoTrimActivity>? = null

        @JvmStatic
        var weakReference: WeakReference<VideoTrimActivity>?
            get() = activityRef
            set(value) {
                activityRef = value
            }

        @JvmStatic
        fun getMode(): String = MODE

        @JvmStatic
        fun getModeCrop(): Int = MODE_CROP

        @JvmStatic
        fun start(context: Context, mode: Int) {
            context.startActivity(Intent(context, VideoTrimActivity::class.java).putExtra(MODE, mode))
        }
    }
}
