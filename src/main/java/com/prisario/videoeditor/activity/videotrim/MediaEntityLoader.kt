/*
 * Builds a media entity from the first clip item's URI only; an empty ClipData makes getItemAt(0)
 * fail.
 */
package com.prisario.videoeditor.activity.videotrim

import android.content.ClipData
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.utils.MediaDurationUtils

class MediaEntityLoader(private val activity: VideoTrimActivity, private val data: ClipData) {
	fun load(): MediaEntity {
		return MediaDurationUtils.createMediaEntity(
			activity,
			data.getItemAt(0).getUri()
		)
	}
}
