/*
 * Synchronously unzips the slideshow's archive, located through MusicDownloader.getSavePath, into
 * the entity's path.
 */
package com.prisario.videoeditor.activity

import com.prisario.mediasdk.common.utils.FileUtils
import downloader.MusicDownloader

class ExtractSlideshowCoroutine(private val holder: ThemePreviewActivity.MediaViewHolder.ThemeHolder) {

    operator fun invoke() {
        try {
            FileUtils.unzip(MusicDownloader.getSavePath(holder.slideshowEntity!!.zipPath), holder.slideshowEntity!!.path)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
