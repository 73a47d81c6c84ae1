/*
 * Suspends until the deferred media list query finishes and returns its list, rethrowing any
 * failure from the query.
 */
package com.prisario.videoeditor.activity.videotrim

import com.prisario.videoeditor.entity.MediaEntity

import kotlinx.coroutines.Deferred

/** 等待媒体列表查询完成. */
internal class AwaitMediaListCoroutine(
    private val deferred: Deferred<List<MediaEntity>>,
) {
    suspend operator fun invoke(): List<MediaEntity> = deferred.await()
}
