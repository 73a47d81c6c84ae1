package com.prisario.videoeditor.fragment

/**
 * Only delegates to updateData; it adds no logic of its own.
 */
private suspend fun MyStickerDialogFragment.StickerTypeAdapter.PagStickerHolder.downloadEndTask() {
    updateData()
}
