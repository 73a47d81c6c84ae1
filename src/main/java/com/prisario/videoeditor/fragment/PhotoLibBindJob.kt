/*
 * Binds each emitted group to the holder; a newer emission cancels a still-running bindGroup.
 */
package com.prisario.videoeditor.fragment

import kotlinx.coroutines.flow.collectLatest

internal suspend fun MyStickerDialogFragment.StickerTypeAdapter.PhotoLibStickerHolder.bindJob(fragment: MyStickerDialogFragment, position: Int) {
    fragment.viewModel.getStickerDataFlow(position).collectLatest { bindGroup(it) }
}
