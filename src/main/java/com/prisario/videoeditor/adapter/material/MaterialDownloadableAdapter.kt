/*
 * Adapter base for material items that must be downloaded before use. Each holder keeps its own
 * tag, urls and paths. Bind empties these lists and refills them through the abstract hooks, then
 * refreshDownloadState registers the holder with DownloadListenerRegistry and asks MusicDownloader
 * for the state that drives the ProgressView. A click either uses a downloaded item or checks the
 * state off the main thread and calls downloadFiles. The DownloadListener callbacks, matched by
 * tag, then update progress and result.
 */
package com.prisario.videoeditor.adapter.material

import android.animation.ObjectAnimator
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.utils.ImageLoader2
import downloader.MusicDownloader
import download.DownloadListener
import download.DownloadListenerRegistry
import download.ProgressView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import common.NetworkUtil
import toast.ToastUtils
import video.maker.photo.music.slideshow.R

abstract class MaterialDownloadableAdapter<E, H>(val activity: BaseActivity) :
    MaterialBaseAdapter<E, H>() where H : MaterialDownloadableAdapter.DownloadHolder<E> {

    override fun onBindViewHolder(holder: H, position: Int, payloads: MutableList<Any>) {
        // A "state" payload reruns only the download-state refresh. With any payload present the
        // full bind is skipped, so payloads holding other values do nothing here.
        if (payloads.contains("state")) {
            holder.refreshDownloadState()
        }
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        }
    }


    /**
     * The holder is both the click listener and the download listener for its item. Subclasses
     * supply the item's name, icon, size and files, and react to state changes.
     */
    abstract class DownloadHolder<E>(itemView: View, val activity: BaseActivity) :
        MaterialBaseAdapter.MaterialBaseHolder<E>(itemView),
        View.OnClickListener, DownloadListener {

        private val squareView: View
        protected var tag: String? = null
        protected val progressBar: ProgressView
        var downloadIcon: ImageView?
            private set
        var job: Job? = null

        protected val urls: MutableList<String> = mutableListOf()

        protected val paths = mutableListOf<String>()

        init {
            progressBar = itemView.findViewById(R.id.progress)
            downloadIcon = itemView.findViewById(R.id.download_icon)
            itemView.setOnClickListener(null)
            squareView = itemView.findViewById(R.id.squareLayout)
            squareView.setOnClickListener(this)
        }

        abstract fun getItemName(): String

        abstract fun startDownload()

        abstract fun getIconResId(): Int

        abstract fun getFileSize(): Long

        abstract fun isDownloaded(): Boolean

        abstract fun refreshItems()

        abstract fun onDownloadStateChanged()

        abstract fun onDownloadComplete()

        abstract fun clearUrls()

        abstract fun clearPaths()

        open fun shouldSkipClick(position: Int): Boolean {
            return false
        }

        open fun onRefreshed() {

        }

        /**
         * Acts only when the event's tag equals this holder's current tag. Animates from the
         * current progress to downloaded/total; for example, 512 of 2048 bytes animates to 0.25.
         */
        override fun onDownloadProgress(tag: String, downloaded: Long, total: Long) {
            if (this.tag == tag) {
                downloadIcon?.visibility = View.GONE
                progressBar.setState(2)
                ObjectAnimator.ofFloat(
                    progressBar, "progress", progressBar.progress, downloaded.toFloat() / total
                ).start()
            }
        }

        override fun onDownloadStart(tag: String) {
            if (this.tag == tag) {
                progressBar.setState(2)
                progressBar.progress = 0f
                downloadIcon?.visibility = View.GONE
            }
        }

        /**
         * A result of 0 counts as success: the completion hook runs and the bar moves to state 3.
         * Any other value resets the bar to 0 and shows the download icon again, so the user can
         * click to retry.
         */
        override fun onDownloadResult(tag: String, result: Int) {
            if (this.tag == tag) {
                if (result == 0) {
                    onDownloadComplete()
                    progressBar.setState(3)
                    downloadIcon?.visibility = View.GONE
                } else {
                    progressBar.setState(0)
                    downloadIcon?.visibility = View.VISIBLE
                }
                onDownloadStateChanged()
            }
        }

        override fun onDownloadRefresh() {
            refreshDownloadState()
        }

        override fun bind(value: E) {
            if (item == null) return
            // Both lists are emptied before the clear hooks and refreshItems run, so each bind
            // starts from empty urls and paths.
            urls.clear()
            clearUrls()

            paths.clear()
            clearPaths()
            refreshItems()
            refreshDownloadState()
        }

        open fun downloadFiles(tag: String?, urls: List<String>?, paths: List<String>?, size: Long, listener: DownloadListener?) {
            if (urls != null && urls.size == 1) {
                MusicDownloader.download(tag, urls, paths, size, listener)
            } else {
                MusicDownloader.download(tag, urls, paths, size, listener)
            }
        }

        override fun onClick(v: View) {
            if (shouldSkipClick(bindingAdapterPosition)) return
            if (!isDownloaded()) {
                activity.lifecycleScope.launch(Dispatchers.Main) {
                    val state = withContext(Dispatchers.IO) {
                        MusicDownloader.checkState(tag, paths, urls)
                    }
                    // These are the same numbers this holder passes to progressBar.setState. State
                    // 1 or 2 returns, state 0 falls through to start a download, and any other
                    // value hands off to startDownload.
                    when (state) {
                        1, 2 -> return@launch

                        0 -> {}
                        else -> {
                            startDownload()
                            return@launch
                        }
                    }
                    // 没下载且不是正在下载
                    if (!NetworkUtil.isNetworkAvailable(activity.applicationContext)) {
                        ToastUtils.showToast(activity, R.string.network_request_exception, 500)
                        return@launch
                    }

                    // The bar shows state 1 before the request is issued, and onDownloadStart
                    // later moves it to 2.
                    progressBar.setState(1)
                    downloadIcon?.visibility = View.GONE

                    downloadFiles(tag, urls, paths, this@DownloadHolder.getFileSize(), this@DownloadHolder)
                }
            } else {
                startDownload()
            }
        }

        open fun refreshDownloadState() {
            // Cancelling the earlier job, together with the isActive check after the IO call,
            // stops a slow state check from a previous bind from applying its result after a
            // rebind.
            job?.cancel()
            job = activity.lifecycleScope.launch(Dispatchers.Main) {
                if (item == null) {
                    progressBar.visibility = View.GONE
                    downloadIcon?.visibility = View.GONE
                    onRefreshed()
                    return@launch
                }
                progressBar.visibility = View.GONE
                downloadIcon?.visibility = View.GONE
                if (isDownloaded()) {
                    onRefreshed()
                    return@launch
                }

                tag = tag?: ""

                DownloadListenerRegistry.register(tag!!, tag!!, this@DownloadHolder)
                val state = withContext(Dispatchers.IO) {
                    MusicDownloader.checkState(tag, paths, urls)
                }
                if (!isActive) return@launch
                // The checked state is applied to the bar directly. Only state 0, which a failed
                // download also leaves, shows the download icon.
                progressBar.setState(state)
                if (state == 0) {
                    downloadIcon?.visibility = View.VISIBLE
                }
                onRefreshed()
            }
        }

        override fun bindIcon(imageView: ImageView) {
            imageView.setBackgroundDrawable(null)
            imageView.setTag(R.id.iv_theme_icon, getIconResId())
            ImageLoader2.load(activity, getItemName(), imageView, 0, isDownloaded())
        }
    }
}
