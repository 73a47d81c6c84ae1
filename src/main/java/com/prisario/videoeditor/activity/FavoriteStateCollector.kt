/*
 * Applies favorite flags from a flow to the holder's icon. Every value sets the selected state.
 * The first value stops there, and each later true value plays the touch animation for 600 ms
 * before showing the static icon again. The shared ref keeps the first-emission flag across calls.
 */
package com.prisario.videoeditor.activity

import android.view.View
import com.prisario.mediasdk.common.utils.MediaSdkUtils
import com.prisario.videoeditor.utils.CoroutineNames
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class FavoriteStateCollector<T>(
    private val holder: ThemePreviewActivity.MediaViewHolder.ThemeHolder,
    private val ref: Ref.BooleanRef
) : FlowCollector<T> {

    suspend fun updateFavoriteState(favorite: Boolean) {
        holder.binding.ivFavorite.isSelected = favorite
        // The first emission only restores the current state, without the animation
        if (ref.element) {
            ref.element = false
            return
        }
        // A later false value only clears the selection; no animation runs.
        if (favorite) {
            holder.binding.ivFavorite.visibility = View.INVISIBLE
            CoroutineNames.show(holder.binding.ivFavoriteTouch)
            holder.binding.ivFavoriteTouch.progress = 0f
            holder.binding.ivFavoriteTouch.speed = 1.66f
            holder.binding.ivFavoriteTouch.playAnimation()
            try {
                delay(600L)
            } catch (e: CancellationException) {
                // On cancellation during the wait, the animation is stopped and
                // MediaSdkUtils.reset runs. The exception is caught, so execution still falls
                // through to the lines below.
                holder.binding.ivFavoriteTouch.cancelAnimation()
                MediaSdkUtils.reset()
            }
            // Shows the static icon again and hides the animation view, both after a full wait and
            // after a cancelled one.
            CoroutineNames.show(holder.binding.ivFavorite)
            CoroutineNames.hide(holder.binding.ivFavoriteTouch)
        }
    }

    /**
     * Each value is cast to Boolean, so a flow of any other type throws ClassCastException.
     */
    override suspend fun emit(value: T) {
        updateFavoriteState(value as Boolean)
    }
}
