/*
 * Handles a tap on a gallery sticker. If the file is missing, it shows a toast, deletes the record
 * and posts nothing. Otherwise it saves the record in the background and posts a StickerEvent
 * carrying it on AppBus.
 */
package com.prisario.videoeditor.fragment

import androidx.lifecycle.lifecycleScope
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.StickerEvent
import com.prisario.videoeditor.entity.localRepository.StickerGalleryData
import com.prisario.videoeditor.utils.DatabaseHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import toast.ToastUtils
import video.maker.photo.music.slideshow.R

internal class GalleryStickerClickJob(
    private val fragment: MyStickerDialogFragment,
    private val data: StickerGalleryData,
) {
    suspend fun execute() {
        // The existence check switches to IO itself, so this line may run on the main thread.
        if (!GalleryStickerFileExistsCheck(data).check()) {
            ToastUtils.show(fragment.context, fragment.getString(R.string.file_not_exist))
            // The sticker file is gone, so its entry is dropped
            withContext(Dispatchers.IO) { DatabaseHelper.deleteStickerGallery(data) }
            return
        }
        // Launched without waiting, so the event below can be posted before the save finishes; the
        // fragment's lifecycle scope owns this work.
        fragment.lifecycleScope.launch(Dispatchers.IO) {
            GalleryStickerRemoveJob(data).execute()
        }
        AppBus.get().post(StickerEvent(data))
    }
}
