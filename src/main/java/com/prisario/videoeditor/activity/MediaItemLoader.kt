package com.prisario.videoeditor.activity

import android.net.Uri
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.utils.MediaDurationUtils

internal class MediaItemLoader(
    private val activity: SelectClipActivity,
    private val uri: Uri,
) {
    /**
     * No dispatcher is chosen here, so the lookup runs in the caller's context. A uri that
     * resolves to nothing gives an entity of size "0", which callers treat as a missing file.
     */
    suspend fun run(): MediaEntity {
        return MediaDurationUtils.load(activity, uri)
    }
}
