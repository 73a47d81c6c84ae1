/*
 * Adds the item to the bottom adapter first, so the bottom-state update reads the last position
 * and selected size that include it.
 */
package com.prisario.videoeditor.activity

import com.prisario.mediasdk.module.entity.MediaItem

suspend fun addMediaItemCoroutine(activity: SelectClipActivity, item: MediaItem) {
    getBottomAdapter(activity)!!.addItem(item)
    updateBottomState(
        activity,
        getBottomAdapter(activity)!!.lastPosition,
        getBottomAdapter(activity)!!.selectedSize,
    )
}
