/*
 * Suspending hook that only delegates to updateData on the sticker holder.
 */
package com.prisario.videoeditor.fragment

internal suspend fun MyStickerDialogFragment.StickerTypeAdapter.PagStickerHolder.downloadEndTask() {
    updateData()
}
