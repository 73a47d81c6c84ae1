/*
 * Reads all gallery sticker records off the main thread, then hands them to the gallery holder's
 * adapter once the load has returned.
 */
package com.prisario.videoeditor.fragment

import com.prisario.mediasdk.common.utils.MediaSdkUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class GalleryStickerBindJob(private val holder: MyStickerDialogFragment.StickerTypeAdapter.GalleryStickerHolder) {
    suspend fun execute() {
        val data = withContext(Dispatchers.IO) {
            GalleryStickerLoadAll().load()
        }
        // Runs after the IO block returns, back on the caller's dispatcher, so the signal and the
        // adapter update both follow the load.
        MediaSdkUtils.notifyLoaded()
        holder.adapter.setStickers(data)
    }
}
