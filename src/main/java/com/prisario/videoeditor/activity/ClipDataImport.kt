/*
 * Turns the items of a shared ClipData into media entities in parallel, then either replaces one
 * clip or adds them all off the main thread.
 */
package com.prisario.videoeditor.activity

import android.content.ClipData
import com.prisario.videoeditor.entity.MediaEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

internal suspend fun clipDataImport(scope: CoroutineScope, clip: ClipData, activity: SelectClipActivity) {
    val entities = ArrayList<Deferred<MediaEntity?>>(clip.itemCount)
    for (index in 0 until clip.itemCount) {
        // Each item is resolved in its own async coroutine, so slow lookups overlap.
        entities.add(scope.async { activity.ResolveClipItemCoroutine(clip, index) })
    }
    val job = scope.async { activity.AwaitClipEntitiesCoroutine(entities) }
    // The loading dialog only appears if resolving takes longer than a second
    val mediaList = withTimeoutOrNull(1000L) { activity.AwaitClipListCoroutine(job) } ?: run {
        activity.showLoading("")
        // After the timeout the same job keeps running and is awaited here, so no resolution work
        // is started again.
        job.await()
    }
    activity.hideLoading()
    if (mediaList.isNotEmpty()) {
        // Replace mode uses only the first resolved entity, and any extra items are ignored.
        if (activity.getModeType() == "mode_replace") {
            activity.replaceClip(mediaList[0])
        } else {
            activity.showLoading("")
            withContext(Dispatchers.IO) {
                activity.AddClipsCoroutine(mediaList)
            }
        }
    }
}
