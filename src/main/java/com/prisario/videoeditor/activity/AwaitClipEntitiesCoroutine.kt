/*
 * Awaits each deferred clip one after another in list order and collects the results.
 */
package com.prisario.videoeditor.activity

import com.prisario.videoeditor.entity.MediaEntity
import kotlinx.coroutines.Deferred

suspend fun SelectClipActivity.AwaitClipEntitiesCoroutine(list: ArrayList<Deferred<MediaEntity?>>): List<MediaEntity> {
    var array = ArrayList<MediaEntity>()
    for (item in list) {
        // Null results are dropped, so the output can be shorter than the input.
        item.await()?.let { array.add(it) }
    }
    return array
}
