/*
 * Rebinds the holder on each emission of the position's flow, cancelling any unfinished bind when
 * newer data arrives.
 */
package com.prisario.videoeditor.fragment

import kotlinx.coroutines.flow.collectLatest

internal suspend fun MyStickerDialogFragment.StickerTypeAdapter.PagStickerHolder.bindJob(fragment: MyStickerDialogFragment, position: Int) {
    fragment.viewModel.getStickerDataFlow(position).collectLatest { bindItem(it) }
}
