/*
 * Mirrors the gallery bind: reads the history sticker records on IO, then passes them to the
 * history holder's adapter through setData.
 */
package com.prisario.videoeditor.fragment

import com.prisario.mediasdk.common.utils.MediaSdkUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class HistoryStickerBindJob(private val holder: MyStickerDialogFragment.StickerTypeAdapter.HistoryStickerHolder) {
    suspend fun execute() {
        val data = withContext(Dispatchers.IO) {
            HistoryStickerLoadAll().load()
        }
        // Back on the caller's dispatcher here, after the load has returned.
        MediaSdkUtils.notifyLoaded()
        holder.adapter.setData(data)
    }
}
