/*
 * Wraps one deferred media entity so a caller can suspend until its value is ready.
 */
package com.prisario.videoeditor.activity.videotrim

import com.prisario.videoeditor.entity.MediaEntity
import kotlinx.coroutines.Deferred

class MediaEntityAwaiter(private val deferred: Deferred<MediaEntity>) {
	suspend fun await(): MediaEntity = deferred.await()
}
