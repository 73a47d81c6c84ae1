/*
 * Replaces one media item by clearing the search text and applying the entity off the caller's
 * thread. It then clears the image cache, reselects that index, redraws it and refreshes the view
 * model state.
 */
package com.prisario.videoeditor.fragment.editorviewpager

import com.prisario.mediasdk.common.utils.MediaSdkUtils
import com.prisario.videoeditor.entity.MediaEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun EditPhotoFragment.updateItemCoroutine(index: Int, item: MediaEntity) {
    viewModel.setSearchText("")
    // The steps below wait for this to finish, then resume on the caller's dispatcher.
    withContext(Dispatchers.Default) { applyMediaEntityCoroutine(index, item) }
    MediaSdkUtils.clearMediaImagesCache()
    viewModel.mediaSelector().selectItem(index)
    adapter.notifyItemChanged(index)
    viewModel.refreshState()
}
