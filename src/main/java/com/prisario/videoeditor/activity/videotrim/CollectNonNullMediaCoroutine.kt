/*
 * Awaits each deferred lookup in list order and keeps only the non-null media, so the results
 * follow input order and missing items are dropped.
 */
package com.prisario.videoeditor.activity.videotrim

import com.prisario.videoeditor.entity.MediaEntity

import kotlinx.coroutines.Deferred

/** 依次等待各个查询结果，只收集非空的媒体. */
internal class CollectNonNullMediaCoroutine(
    private val deferreds: ArrayList<Deferred<MediaEntity?>>,
) {
    suspend operator fun invoke(): List<MediaEntity> {
        val result = ArrayList<MediaEntity>()
        for (deferred in deferreds) {
            val item = deferred.await()
            if (item != null) {
                result.add(item)
            }
        }
        // An empty input list yields an empty result.
        return result
    }
}
