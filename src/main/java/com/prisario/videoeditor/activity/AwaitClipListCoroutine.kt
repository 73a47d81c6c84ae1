/*
 * Suspends until the deferred list completes and returns it; an exceptional completion is rethrown
 * by await.
 */
package com.prisario.videoeditor.activity

import com.prisario.videoeditor.entity.MediaEntity
import kotlinx.coroutines.Deferred

suspend fun SelectClipActivity.AwaitClipListCoroutine(mediaEntityList: Deferred<List<MediaEntity>>): List<MediaEntity> {
    return mediaEntityList.await()
}
