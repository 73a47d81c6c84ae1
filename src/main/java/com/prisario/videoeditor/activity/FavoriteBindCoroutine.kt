/*
 * Rebinds a holder's favorite icon to the entity's favorite flow. Any earlier collection job is
 * first cancelled and awaited, and then each emitted value goes to a new FavoriteStateCollector.
 */
package com.prisario.videoeditor.activity

import com.prisario.videoeditor.entity.SlideshowEntity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin

class FavoriteBindCoroutine(
    private val job: Job?,
    private val activity: ThemePreviewActivity,
    private val entity: SlideshowEntity,
    private val holder: ThemePreviewActivity.MediaViewHolder.ThemeHolder
) {

    suspend operator fun invoke() {
        // Waiting for the old job to finish keeps two collectors from driving the same views at
        // once.
        job?.cancelAndJoin()
        // Starting at true makes the collector treat the first emission as a restore.
        val ref = Ref.BooleanRef().apply { element = true }
        val favoriteState = activity.favoritePreference.favoriteFlow(entity.name)
        favoriteState.collect(FavoriteStateCollector(holder, ref))
    }
}
