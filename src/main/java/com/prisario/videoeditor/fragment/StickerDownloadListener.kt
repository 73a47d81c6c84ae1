/*
 * Relays download events for one sticker group to the fragment's ad dialog, to the holder's own
 * download dialog while it is visible, and to the holder's list and progress bar.
 */
package com.prisario.videoeditor.fragment

import android.view.View
import download.DownloadListener
import downloader.MusicDownloader
import video.maker.photo.music.slideshow.R
import toast.ToastUtils

class StickerDownloadListener(private val fragment: MyStickerDialogFragment, private val holder: MyStickerDialogFragment.StickerTypeAdapter.PhotoLibStickerHolder) : DownloadListener {
    override fun onProgress(url: String, itemDownloadedLength: Long, completeLength: Long) {
        // Downloaded share as a percent; for example, 512 of 1024 bytes gives 50.
        val percentage = itemDownloadedLength.toFloat() / completeLength.toFloat() * 100
        fragment.adDialog.onProgress(url, itemDownloadedLength, completeLength)
        holder.binding.downloadProgress.progress = percentage
        holder.downloadDialog?.takeIf { it.isVisible }
            ?.onProgress(url, itemDownloadedLength, completeLength)
    }

    override fun onComplete(url: String) {
        fragment.adDialog.onComplete(url)
        holder.downloadDialog?.takeIf { it.isVisible }?.onComplete(url)
    }

    override fun onStatusChanged(url: String, status: Int) {
        fragment.adDialog.onStatusChanged(url, status)
        // Status 0 hides the progress bar and reloads the adapter from the holder's cached URLs.
        // Status 1 shows the download-failed toast, and status 2 shows the no-network notice. The
        // holder's dialog is told last.
        holder.adapter.notifyDataSetChanged()
        if (status == 0) {
            holder.binding.downloadProgress.visibility = View.GONE
            holder.adapter.setData(holder.cachedUrls, true)
        } else if (status == 1) {
            ToastUtils.show(fragment.baseActivity, R.string.p_download_failed, 500)
        } else if (status == 2) {
            MusicDownloader.showNoNetwork(fragment.baseActivity)
        }
        holder.downloadDialog?.takeIf { it.isVisible }?.onStatusChanged(url, status)
    }
}
