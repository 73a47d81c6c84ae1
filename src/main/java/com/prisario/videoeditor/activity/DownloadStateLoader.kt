/*
 * Asks MusicDownloader for the download state of the holder's URL and its zip and unzip paths, and
 * returns the raw integer code.
 */
package com.prisario.videoeditor.activity

import downloader.MusicDownloader

class DownloadStateLoader(private val holder: ThemePreviewActivity.MediaViewHolder.ThemeHolder) {

    fun load(): Int {
        return MusicDownloader.getDownloadState(
            holder.downloadUrl,
            holder.zipPath,
            holder.unzipPath
        )
    }
}
