/*
 * Sends each download callback to two receivers: first the activity's download dialog, if one is
 * set, then the holder's own listener. The URL, progress values and fail code pass through
 * unchanged.
 */
package com.prisario.videoeditor.activity

import download.DownloadListener

class DownloadProgressListener(
    private val activity: ThemePreviewActivity,
    private val holder: ThemePreviewActivity.MediaViewHolder.ThemeHolder
) : DownloadListener {

    override fun onDownloadProgress(url: String, current: Long, total: Long) {
        // The safe call skips the dialog when it is null, and the holder is still notified.
        activity.downloadDialog?.onDownloadProgress(url, current, total)
        holder.downloadListener.onDownloadProgress(url, current, total)
    }

    override fun onDownloadStart(url: String) {
        activity.downloadDialog?.onDownloadStart(url)
        holder.downloadListener.onDownloadStart(url)
    }

    override fun onDownloadEnd(url: String, failCode: Int) {
        activity.downloadDialog?.onDownloadEnd(url, failCode)
        holder.downloadListener.onDownloadEnd(url, failCode)
    }
}
