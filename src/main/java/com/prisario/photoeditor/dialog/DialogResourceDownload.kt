/*
 * Shows a percentage bar for one download task, with its views built in code. As a download
 * listener it compares each event's url with the stored tag and drops events whose url differs, so
 * only that task moves the bar, and the task's end event closes the dialog. setDownloadTag belongs
 * before the first event.
 */
package com.prisario.photoeditor.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import download.DownloadListener
import video.maker.photo.music.slideshow.R

/**
 * Progress of a resource group download, shown while the group is fetched. It follows the task
 * of the group passed to [setDownloadTag] (events of other tasks are ignored) and closes itself
 * when that task ends.
 */
class DialogResourceDownload : DialogFragment(), DownloadListener {

    private var downloadTag: String? = null
    private var progressBar: ProgressBar? = null
    private var statusText: TextView? = null

    fun setDownloadTag(tag: String?) {
        downloadTag = tag
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        // 24 dp in pixels: at density 2.0 the padding is 48 px on each side.
        val padding = (24 * context.resources.displayMetrics.density).toInt()
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(padding, padding, padding, padding)
        }
        statusText = TextView(context).apply { setText(R.string.sticker_download_tip) }
        // A horizontal bar with max 100, so progress is set as a whole percentage.
        progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply { max = 100 }
        root.addView(statusText)
        root.addView(progressBar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        return root
    }

    override fun onDestroyView() {
        // Clearing the views lets events that arrive after the view is gone fall on null-safe
        // calls.
        progressBar = null
        statusText = null
        super.onDestroyView()
    }

    override fun onDownloadStart(url: String?) {
        if (url != downloadTag) return
        progressBar?.progress = 0
    }

    override fun onDownloadProgress(url: String?, current: Long, total: Long) {
        // A total of 0 or less skips the update and the division by zero; 300 of 1200 bytes sets
        // 25.
        if (url != downloadTag || total <= 0) return
        progressBar?.progress = (current * 100 / total).toInt()
    }

    override fun onDownloadEnd(url: String?, code: Int) {
        if (url != downloadTag) return
        // Any end code closes the dialog, but only code 0 first fills the bar.
        if (code == 0) progressBar?.progress = 100
        if (isAdded) dismissAllowingStateLoss()
    }
}
