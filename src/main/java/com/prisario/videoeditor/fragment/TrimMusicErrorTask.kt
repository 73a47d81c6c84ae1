/*
 * Reports a failed music trim with a toast, using the application instance as context rather than
 * the host activity.
 */
package com.prisario.videoeditor.fragment

import com.prisario.videoeditor.base.MyApplication
import video.maker.photo.music.slideshow.R
import toast.ToastUtils

class TrimMusicErrorTask(private val fragment: EditMusicFragment) {
    suspend fun execute() {
        ToastUtils.show(MyApplication.instance, fragment.getString(R.string.trim_fail))
    }
}
