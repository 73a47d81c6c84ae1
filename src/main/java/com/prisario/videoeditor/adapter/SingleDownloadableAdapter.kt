package com.prisario.videoeditor.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.prisario.videoeditor.base.BaseActivity
import download.DownloadListener
import downloader.MusicDownloader
import video.maker.photo.music.slideshow.R

/**
 * An editor list of items that are each downloaded as one file. With a header, row 0 is the store
 * entry and item i sits at row i + 1. A tap on a downloaded item picks it, a tap on one that is not
 * downloaded (and not downloading) starts its download, and a tap on the header asks for more items.
 * The activity is the one of the list the adapter is attached to.
 */
abstract class SingleDownloadableAdapter<E, H : SingleDownloadableAdapter<E, H>.DownloadHolder> : RecyclerView.Adapter<H>() {

    lateinit var activity: BaseActivity
    lateinit var inflater: LayoutInflater
    val dataList = ArrayList<E?>()
    private var header = true

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        activity = recyclerView.context as BaseActivity
        inflater = LayoutInflater.from(activity)
    }

    fun hasHeader(): Boolean = header

    fun setHasHeader(hasHeader: Boolean) {
        header = hasHeader
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: List<E>) {
        dataList.clear()
        dataList.addAll(list)
        notifyDataSetChanged()
    }

    /** Redraws every row, e.g. after the picked item changed. */
    @SuppressLint("NotifyDataSetChanged")
    fun refreshAll() {
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = dataList.size + if (header) 1 else 0

    override fun onBindViewHolder(holder: H, position: Int) {
        holder.bindView()
    }

    abstract inner class DownloadHolder(itemView: View) : RecyclerView.ViewHolder(itemView), DownloadListener {

        init {
            itemView.setOnClickListener { onClicked() }
        }

        fun isHeader(): Boolean = header && bindingAdapterPosition == 0

        /** The item of this row; null for the header. */
        fun getItem(): E? {
            val index = bindingAdapterPosition - if (header) 1 else 0
            return if (index in dataList.indices) dataList[index] else null
        }

        fun getIconView(): ImageView = itemView.findViewById(getIconViewId())

        abstract fun getDownPath2(): String

        abstract val particleIndex: Int

        abstract val previewPath2: String

        abstract val downloadOffset: Long

        abstract fun isDownloaded(): Boolean

        abstract fun getIconViewId(): Int

        abstract fun getSelectViewId(): Int

        abstract fun onItemClick()

        abstract fun isSelected(): Boolean

        /** The header was tapped: more items are wanted. */
        abstract fun requestUnlock()

        abstract fun loadIcon(imageView: ImageView)

        abstract fun onDownloadIdle()

        abstract fun onDownloadFinished()

        abstract fun onDownloadFailed()

        abstract fun onDownloadCancel()

        abstract fun startDownload()

        abstract fun downloadFile(name: String, url: String, downloadListener: DownloadListener)

        /** Icon, selection frame, and a dimmed row while the item is not downloaded. */
        open fun bindView() {
            val select = itemView.findViewById<View>(getSelectViewId())
            if (isHeader()) {
                getIconView().setImageResource(R.drawable.ic_theme_more)
                select.visibility = View.GONE
                itemView.alpha = 1f
                return
            }
            loadIcon(getIconView())
            select.visibility = if (isSelected()) View.VISIBLE else View.GONE
            itemView.alpha = if (isDownloaded()) 1f else 0.5f
        }

        private fun onClicked() {
            if (isHeader()) {
                requestUnlock()
            } else if (isDownloaded()) {
                onItemClick()
            } else if (MusicDownloader.getState(getDownPath2(), null) == MusicDownloader.STATE_NONE) {
                startDownload()
            }
        }

        /** Downloads url under its own name, reporting to this holder. */
        fun downloadItem(url: String) {
            downloadFile(url, url, this)
        }

        override fun onFinish(name: String) {
            onDownloadFinished()
            if (bindingAdapterPosition >= 0) notifyItemChanged(bindingAdapterPosition)
        }

        override fun onError(name: String, code: Int) {
            onDownloadFailed()
        }
    }
}
