package com.prisario.videoeditor.model

import android.app.Activity
import com.prisario.mediasdk.module.mediacodec.TaskManager
import toast.ToastUtils
import video.maker.photo.music.slideshow.R

/** Tells the trim screen's user when a task of its ends without an output. */
class TrimPlaybackListener(private val activity: Activity) : TaskManager.TaskListener {

    override fun onTaskStart() {}

    override fun onTaskEnd(success: Boolean) {
        if (!success && !activity.isDestroyed) ToastUtils.showToastRes(activity, R.string.audio_murge_fail)
    }
}
