package com.prisario.videoeditor.adapter.bottomselect

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.model.download.DownloadProgressView2
import com.prisario.videoeditor.util.BillingHelper
import com.prisario.videoeditor.view.dialog.DownloadADDialog
import common.NetworkUtil
import download.DownloadListener
import downloader.MusicDownloader
import toast.ToastUtils
import video.maker.photo.music.slideshow.R

/**
 * A horizontal list of downloadable items of the editor's bottom bar (themes and the like). With
 * a header, adapter position 0 is the "more" entry (an item of null) that opens the full catalogue,
 * and data index i is adapter position i + 1.
 *
 * A tap on an item applies it when it is bundled or already downloaded; otherwise it downloads the
 * item's files (one task keyed by the holder's download tag, with the progress shown in the shared
 * download dialog and on the row) and the item is applied once the dialog closes. Rows refresh
 * their state with the "state" payload and their selection mark with the "check" payload.
 */
abstract class DownloadableAdapter<E, H : DownloadableAdapter<E, H>.DownloadHolder>(
    private val hostActivity: BaseActivity,
    private val hasHeader: Boolean
) : RecyclerView.Adapter<H>() {

    private val inflater: LayoutInflater = LayoutInflater.from(hostActivity)
    private var dataList: List<E> = emptyList()
    private var downloadDialog: DownloadADDialog? = null
    private var onItemSelectListener: OnItemSelectListener<E>? = null

    /** Called with the item a tap applies. */
    fun interface OnItemSelectListener<E> {
        fun onItemSelected(item: E?)
    }

    fun getActivity(): BaseActivity = hostActivity

    fun getInflater(): LayoutInflater = inflater

    fun getDataList(): List<E> = dataList

    /** The same as [getDataList]. */
    fun getData(): List<E> = dataList

    fun setData(data: List<E>?) {
        dataList = data ?: emptyList()
        notifyDataSetChanged()
    }

    fun setDownloadDialog(dialog: DownloadADDialog) {
        downloadDialog = dialog
    }

    fun getDownloadDialog(): DownloadADDialog = downloadDialog!!

    fun setOnItemSelectListener(listener: OnItemSelectListener<E>?) {
        onItemSelectListener = listener
    }

    fun getOnItemSelectListener(): OnItemSelectListener<E>? = onItemSelectListener

    /** Re-reads the download state and the selection mark of every row. */
    fun refresh() {
        notifyItemRangeChanged(0, itemCount, "state")
    }

    /** Data index of the selected item, -1 for none. */
    open fun getSelectedPosition(): Int = -1

    private fun headerCount(): Int = if (hasHeader) 1 else 0

    /** The item at an adapter position: null for the header. */
    fun itemAt(position: Int): E? {
        val index = position - headerCount()
        return if (index in dataList.indices) dataList[index] else null
    }

    override fun getItemCount(): Int = dataList.size + headerCount()

    override fun onBindViewHolder(holder: H, position: Int) {
        @Suppress("UNCHECKED_CAST")
        holder.bind(itemAt(position) as E)
    }

    override fun onBindViewHolder(holder: H, position: Int, payloads: MutableList<Any>) {
        when {
            payloads.isEmpty() -> super.onBindViewHolder(holder, position, payloads)
            payloads.contains("state") -> holder.refresh()
            payloads.contains("check") -> holder.updateSelection()
            else -> super.onBindViewHolder(holder, position, payloads)
        }
    }

    abstract inner class DownloadHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener, DownloadListener {

        private var item: E? = null
        private var downloadTag: String? = null
        private val downloadUrls: MutableList<String> = ArrayList()
        private val savePaths: MutableList<String> = ArrayList()

        init {
            itemView.setOnClickListener(this)
        }

        fun getItem(): E? = item

        fun getIconView(): ImageView = itemView.findViewById(getIconViewId())

        /** The mark shown on the selected row. */
        fun getSelectView(): View? = itemView.findViewById(getSelectViewId())

        /** The "not downloaded yet" icon. */
        fun getStateView(): View = itemView.findViewById(R.id.download_icon)

        /** The download progress of the row. */
        fun getDownloadView(): View = itemView.findViewById(R.id.progress)

        fun getDownloadUrls(): MutableList<String> = downloadUrls

        fun getSavePaths(): MutableList<String> = savePaths

        fun getDownloadTag(): String? = downloadTag

        fun setDownloadTag(tag: String?) {
            downloadTag = tag
        }

        // ---- what a kind of item provides ----
        abstract fun getIconViewId(): Int
        abstract fun getSelectViewId(): Int
        abstract fun getImageUrl(): String
        /** Bytes still to download for the item. */
        abstract fun getTotalSize(): Long
        /** True for items bundled with the app (nothing to download). */
        abstract fun isLocalResource(): Boolean
        abstract fun isCurrentTheme(): Boolean
        /** Sets the download tag of the current item. */
        abstract fun updateDownloadTag()
        /** Adds the item's urls to [getDownloadUrls], in the order of [fillSavePaths]. */
        abstract fun fillDownloadUrls()
        /** Adds the local path of each url of [fillDownloadUrls] to [getSavePaths]. */
        abstract fun fillSavePaths()
        /** Starts the download of the item's files. */
        abstract fun startDownload(url: String?, pathList: MutableList<String>?, helperList: MutableList<String>?, addSize: Long, listener: DownloadListener?)
        /** The item's files were downloaded (e.g. unpack them). */
        abstract fun onDownloadSuccess()
        /** Applies the item. */
        abstract fun onReadyToAction()
        abstract fun hideVipLabel()
        /** Opens the full catalogue (the header entry). */
        abstract fun openMoreThemes()
        /** Tells the other lists that the item's download state changed. */
        abstract fun postThemeEvent()

        /** True when the operation was handled here and must go no further. */
        open fun interceptOperation(operate: Int): Boolean = false

        /** True when the item needs a purchase first (the purchase screen was opened). */
        open fun checkVip(operate: Int): Boolean = false

        open fun getImageTag(): Int = 0

        open fun loadIcon(imageView: ImageView) {
            com.prisario.videoeditor.utils.ImageLoader2.loadImage(hostActivity, getImageUrl(), imageView, 0)
        }

        /** Shows the item's icon, or the "more" icon for the header. */
        open fun setupIcon() {
            if (item == null) {
                getIconView().setImageResource(R.drawable.ic_theme_more)
            } else {
                loadIcon(getIconView())
            }
        }

        open fun bind(entity: E) {
            item = entity
            if (entity != null) updateDownloadTag()
            setupIcon()
            refresh()
        }

        /** Re-reads the download state and the selection of the row. */
        fun refresh() {
            val current = item
            val stateView = getStateView()
            val progressView = getDownloadView()
            if (current == null || isLocalResource()) {
                stateView.visibility = View.GONE
                progressView.visibility = View.GONE
            } else {
                val state = checkState()
                stateView.visibility = if (state == 0) View.VISIBLE else View.GONE
                progressView.visibility = if (state == 1 || state == 2) View.VISIBLE else View.GONE
                (progressView as? DownloadProgressView2)?.setState(state)
            }
            if (!BillingHelper.needPurchase) {
                hideVipLabel()
            }
            updateSelection()
        }

        fun updateSelection() {
            val selected = item != null && isCurrentTheme()
            getSelectView()?.visibility = if (selected) View.VISIBLE else View.GONE
            itemView.isSelected = selected
        }

        private fun rebuildLists() {
            downloadUrls.clear()
            savePaths.clear()
            fillDownloadUrls()
            fillSavePaths()
        }

        /** 0 not downloaded, 1 waiting, 2 downloading, 3 downloaded. */
        private fun checkState(): Int {
            rebuildLists()
            return MusicDownloader.checkState(downloadTag ?: "", savePaths, downloadUrls)
        }

        /** Applies the item unless the operation is intercepted. */
        fun performClickAction() {
            if (interceptOperation(1)) return
            onReadyToAction()
        }

        open fun onItemClick() {
            if (item == null) {
                openMoreThemes()
                return
            }
            if (checkVip(0)) return
            if (isLocalResource()) {
                performClickAction()
                return
            }
            updateDownloadTag()
            when (checkState()) {
                3 -> performClickAction()
                1, 2 -> return
                else -> {
                    if (!NetworkUtil.isNetworkAvailable(hostActivity)) {
                        ToastUtils.show(hostActivity, R.string.network_request_exception, 500)
                        return
                    }
                    getStateView().visibility = View.GONE
                    getDownloadView().visibility = View.VISIBLE
                    (getDownloadView() as? DownloadProgressView2)?.setState(1)
                    startDownload(downloadTag, downloadUrls, savePaths, getTotalSize(), this)
                }
            }
        }

        override fun onClick(v: View) {
            onItemClick()
        }

        override fun onDownloadStart(url: String?) {
            if (url != downloadTag) return
            getStateView().visibility = View.GONE
            val progressView = getDownloadView()
            progressView.visibility = View.VISIBLE
            (progressView as? DownloadProgressView2)?.apply {
                setState(2)
                setProgress(0f)
            }
        }

        override fun onDownloadProgress(url: String?, current: Long, total: Long) {
            if (url != downloadTag) return
            (getDownloadView() as? DownloadProgressView2)?.apply {
                setState(2)
                if (total > 0) setProgress(current.toFloat() / total)
            }
        }

        override fun onDownloadEnd(url: String?, code: Int) {
            if (url != downloadTag) return
            if (code == 0) {
                onDownloadSuccess()
            }
            postThemeEvent()
            refresh()
        }
    }
}
