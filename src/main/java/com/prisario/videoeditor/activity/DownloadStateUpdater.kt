/*
 * Prepares the entity's download, reads its state off the main thread, maps that state onto the
 * holder's download view, and for some states subscribes the holder to download callbacks.
 */
package com.prisario.videoeditor.activity

import com.prisario.videoeditor.entity.SlideshowEntity
import download.DownloadListenerRegistry
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import theme.download.ThemeListProvider

class DownloadStateUpdater(
    private val entity: SlideshowEntity,
    private val holder: ThemePreviewActivity.MediaViewHolder.ThemeHolder
) {

    suspend operator fun invoke() {
        ThemeListProvider.prepareDownload(
            entity,
            holder.unzipPath,
            holder.zipPath
        )
        // Only the state lookup runs on the IO dispatcher; the view update resumes in the caller's
        // context.
        val state = withContext(Dispatchers.IO) {
            DownloadStateLoader(holder).load()
        }
        // Reduces the codes to three view states: 0 stays 0, 1 and 2 both become 1, and any other
        // code, such as 3 or -1, becomes 2.
        holder.binding.downloadView.state = when (state) {
            0 -> 0
            1, 2 -> 1
            else -> 2
        }
        // Only codes 1 and 2 register the holder's listener for this URL.
        if (state == 1 || state == 2) {
            DownloadListenerRegistry.addListener(holder.downloadUrl, holder.downloadListener)
        }
    }
}
