package com.prisario.videoeditor.activity

import android.net.Uri
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.utils.MediaDurationUtils

internal class MediaItemLoader(
    private val activity: SelectClipActivity,
    private val uri: Uri,
) {
    /**
     * No dispatcher is chosen here, so the lookup runs in the caller's context.
     */
    suspend fun run(): MediaEntity {
        return MediaDurationUtils.queryMediaEntity(activity, uri)
    }
}
