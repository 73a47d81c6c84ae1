/*
 * Shows one sticker group as a grid of previews and drives that group's download. On each resume,
 * refreshStickers reads the group's download state on the IO dispatcher. It then picks whether the
 * grid shows local files or remote URLs, whether the download button is visible, and whether a
 * download starts at once. downloadStickers hands a copy of the URL list to the resource
 * downloader. Its listener forwards progress to the ad dialog, the button and a visible resource
 * dialog, and calls refreshStickers again on every onDownloadEnd call. The nested adapter binds
 * each entry to a thumbnail; tapping a local sticker records it and posts it on the app bus.
 */
package com.prisario.videoeditor.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prisario.photoeditor.activity.ShopDetailsActivity
import com.prisario.photoeditor.dialog.DialogResourceDownload
import com.prisario.photoeditor.entity.ResourceBean
import com.prisario.photoeditor.model.download.ButtonProgressView
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.StickerEvent
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.base.BaseFragment
import com.prisario.videoeditor.entity.localRepository.StickerGalleryData
import com.prisario.videoeditor.utils.DatabaseHelper
import com.prisario.videoeditor.view.dialog.DownloadADDialog
import com.lfj.common.view.square.SquareImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import download.DownloadListener
import downloader.MusicDownloader
import resource.DownloadCallback
import resource.DownloadManager as ResourceDownloader
import server.ServerUrls
import video.maker.photo.music.slideshow.R
import wj.ImageLoader
import wj.StickerUtil
import common.NetworkUtil
import toast.ToastUtils
import java.io.File
import java.util.ArrayList
import java.util.Date

class PhotoLibStickerFragment : BaseFragment(), View.OnClickListener {
    private var stickerList: RecyclerView? = null
    private var adapter: DownloadStickerAdapter? = null
    /**
     * Remote URLs of the group in dataList order, refilled by every refreshStickers run; the grid
     * shows them until the state says the files are on disk.
     */
    private val stickerUrls = mutableListOf<String>()
    /**
     * Set only through newInstance; when it is null refreshStickers returns at once, and the other
     * methods dereference it with !!.
     */
    private var group: ResourceBean.GroupBean? = null
    /**
     * Stays null until the first refreshStickers IO block assigns it, and downloadStickers passes
     * its current value as the target directory.
     */
    private var stickerDir: String? = null
    private var resourceDialog: DialogResourceDownload? = null
    /**
     * Built on the first downloadStickers call, then reused and shown again on each later call.
     */
    private var adDialog: DownloadADDialog? = null
    private var downloadButton: ButtonProgressView? = null

    override fun getLayoutId(): Int {
        return R.layout.layout_sticker_download_pager
    }

    override fun initView(view: View?, inflater: LayoutInflater?, savedInstanceState: Bundle?) {
        view!!.setBackgroundColor(Color.TRANSPARENT)
        stickerList = view.findViewById(R.id.sticker_list)
        downloadButton = view.findViewById(R.id.download_btn)
        downloadButton?.setOnClickListener(this)
        stickerList?.setHasFixedSize(true)
        // Four previews per row.
        stickerList?.layoutManager = GridLayoutManager(baseActivity, 4)
        adapter = DownloadStickerAdapter(baseActivity)
        stickerList?.adapter = adapter
    }

    override fun onClick(v: View) {
        // Taps act only while the button reports state 0, and with no network they show a toast
        // instead of starting.
        if (downloadButton!!.getState() == 0) {
            if (!NetworkUtil.isNetworkAvailable(baseActivity.applicationContext)) {
                ToastUtils.showToast(baseActivity, R.string.p_network_request_exception, 500)
                return
            }
            downloadStickers()
        }
    }

    override fun onResume() {
        super.onResume()
        refreshStickers()
    }

    fun refreshStickers() {
        if (group == null) return
        lifecycleScope.launch {
            val ret = withContext(Dispatchers.IO) {
                // stickerDir is downloadDir/Sticker/<group_name>, and urls gets one
                // absolute URL per group entry in dataList order.
                stickerDir = MusicDownloader.downloadDir + "/Sticker/" + group!!.group_name
                val urls = ArrayList<String>()
                for (item in group!!.dataList) {
                    urls.add(ServerUrls.baseUrl + item.url)
                }
                val downlodedUrls = StickerUtil.listDownloadedUrls(group!!.dataList, group!!.group_name, 1)
                // The returned Int is the state the when below branches on; it is fetched on the
                // IO dispatcher together with the disk listing.
                val task = MusicDownloader.startDownload(group!!.group_name, urls, DownloadCallback(stickerDir))
                arrayOf(downlodedUrls, task, urls)
            }
            // The IO block hands back its results in one array, so element 0 is the downloaded
            // list, element 1 the task state and element 2 the remote URLs.
            val downlodedUrls = ret[0] as List<String>?
            val task = ret[1] as Int
            // This runs after withContext returns, on the lifecycle scope's main dispatcher, so
            // the list is not changed from the IO thread.
            stickerUrls.clear()
            stickerUrls.addAll(ret[2] as List<String>)
            // 3 shows the stickers already on disk, 2 starts the download again
            when (task) {
                3 -> {
                    downloadButton!!.visibility = View.GONE
                    adapter!!.setData(downlodedUrls, true)
                }

                // State 1 keeps the button visible with its progress reset to zero while the grid
                // shows remote previews.
                1 -> {
                    downloadButton!!.visibility = View.VISIBLE
                    adapter!!.setData(stickerUrls, false)
                    downloadButton!!.setProgress(0f)
                }

                2 -> {
                    downloadButton!!.visibility = View.VISIBLE
                    adapter!!.setData(stickerUrls, false)
                    downloadStickers()
                }

                else -> {
                    // Any other state, 0 included, shows remote previews and puts the button back
                    // into state 0, the only state in which onClick starts a download.
                    downloadButton!!.visibility = View.VISIBLE
                    adapter!!.setData(stickerUrls, false)
                    downloadButton!!.setState(0)
                }
            }
        }
    }

    fun downloadStickers() {
        // Resets the bar before the first progress callback, so a restart does not show the last
        // run's value.
        downloadButton!!.setProgress(0f)
        // Copied because refreshStickers clears and refills stickerUrls, and
        // onDownloadEnd calls it while this download may still be using the list.
        val downloadUrls = ArrayList(stickerUrls)
        if (adDialog == null) {
            val bgUrl = group!!.group_bg_url
            // The cached file name is the cache directory followed by the URL's hashCode, so the
            // same group_bg_url always maps to the same file; when that file is absent, the dialog
            // gets the remote URL instead.
            val localBgFile = ServerUrls.cacheDir + bgUrl.hashCode()
            if (File(localBgFile).exists()) {
                adDialog = DownloadADDialog(requireActivity() as AppCompatActivity, localBgFile)
            } else {
                adDialog = DownloadADDialog(requireActivity() as AppCompatActivity, ServerUrls.baseUrl + group!!.group_bg_url)
            }
        }
        adDialog!!.show()
        // Called on every show, even when the dialog already existed, so a reused dialog is told
        // the group name again.
        adDialog!!.setDownloadUrl(group!!.group_name)
        ResourceDownloader.startDownload(group!!.group_name, downloadUrls, stickerDir, object : DownloadListener {
            override fun onDownloadProgress(url: String, downloaded: Long, total: Long) {
                // Percentage for the current URL, e.g. 512 of 2048 bytes gives 25f.
                val p = downloaded.toFloat() / total * 100
                adDialog?.onDownloadProgress(url, downloaded, total)
                downloadButton!!.setProgress(p)
                resourceDialog?.let {
                    if (it.isVisible()) {
                        it.onDownloadProgress(url, downloaded, total)
                    }
                }
            }

            override fun onDownloadStart(url: String) {
                adDialog?.onDownloadStart(url)
                resourceDialog?.let {
                    if (it.isVisible()) {
                        it.onDownloadStart(url)
                    }
                }
            }

            override fun onDownloadEnd(url: String, result: Int) {
                adDialog?.onDownloadEnd(url, result)
                // Re-reading the state after each end lets the grid switch to local files and hide
                // the button once the task reports 3.
                refreshStickers()
                // Result 2 goes to MusicDownloader.showDownloadError and 1 shows a short toast;
                // any other result adds nothing.
                when (result) {
                    2 -> {
                        MusicDownloader.showDownloadError(baseActivity)
                    }

                    1 -> {
                        ToastUtils.showToast(baseActivity, R.string.p_download_failed, 500)
                    }
                }
                resourceDialog?.let {
                    if (it.isVisible()) {
                        it.onDownloadEnd(url, result)
                    }
                }
            }

        })
    }

    companion object {
        /** A page for one sticker group of the library. */
        @JvmStatic
        fun newInstance(group: ResourceBean.GroupBean): PhotoLibStickerFragment =
            PhotoLibStickerFragment().apply { this.group = group }
    }

    /**
     * Holds one list plus one flag for the whole list, so every row in a given setData call is
     * either a local path or a remote URL, never a mix.
     */
    class DownloadStickerAdapter(val activity: BaseActivity) :
        RecyclerView.Adapter<DownloadStickerAdapter.DownloadStickerHolder>() {
        private var items: List<String>? = null
        private var downloaded = false
        var resource: ResourceBean? = null
            private set

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DownloadStickerHolder {
            return DownloadStickerHolder(
                LayoutInflater.from(activity).inflate(R.layout.item_sticker_preview, parent, false)
            )
        }

        override fun onBindViewHolder(holder: DownloadStickerHolder, position: Int) {
            // items cannot be null here, since getItemCount reports zero rows when it is.
            holder.bind(items!![position], downloaded)
        }

        override fun getItemCount(): Int {
            return items?.size ?: 0
        }

        /**
         * Passing null empties the grid instead of failing.
         */
        fun setData(sticker: List<String>?, hasDownloaded: Boolean) {
            this.items = sticker
            this.downloaded = hasDownloaded
            // Redraws every row, because the list and the local or remote flag may change
            // together.
            notifyDataSetChanged()
        }

        inner class DownloadStickerHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView), View.OnClickListener {
            private var url: String? = null
            private val thumbnail: SquareImageView = itemView.findViewById(R.id.sticker_item_thumb)
            /**
             * Copied from the adapter at bind time, so a click acts on the same kind of source the
             * thumbnail was loaded from.
             */
            private var downloaded = false

            init {
                itemView.setOnClickListener(this)
            }

            fun bind(url: String?, hasDownloaded: Boolean) {
                this.url = url
                this.downloaded = hasDownloaded
                if (hasDownloaded) {
                    // For downloaded items the entry is a local path, so it goes to the local
                    // loader; otherwise the entry is fetched from the network.
                    ImageLoader.loadLocal(activity, url, thumbnail)
                } else {
                    ImageLoader.loadRemote(activity, url, thumbnail)
                }
            }

            override fun onClick(v: View) {
                val activity = this@DownloadStickerAdapter.activity
                if (downloaded) {
                    // The gallery record is written on the activity's IO dispatcher while the
                    // event below is posted at once, so listeners may get the event before the
                    // record is saved.
                    activity.lifecycleScope.launch(Dispatchers.IO) {
                        val stickerGallery = StickerGalleryData(url, false, 0, false, Date())
                        DatabaseHelper.saveStickerGallery(stickerGallery)
                    }
                    AppBus.getInstance().post(StickerEvent(url, false, 0, false))
                } else {
                    if (resource != null) {
                        val intent = Intent(activity, ShopDetailsActivity::class.java)
                        intent.putExtra("key_resource_type", 1)
                        intent.putExtra("key_group_bean", resource)
                        activity.startActivity(intent)
                    }
                }
            }
        }
    }
}
