/*
 * Shows one downloadable resource group passed in by the intent and drives a single button through
 * three states: 0 download, 1 busy, 2 use. refreshState maps the downloader's group state onto the
 * button; it runs at start and after each download end, so the button is re-read from the
 * downloader rather than guessed. The state query and the download both use the same URL list and
 * directory, built from the group name, its items and the resource type.
 */
package com.prisario.photoeditor.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import com.prisario.photoeditor.base.BaseActivity
import com.prisario.photoeditor.entity.ResourceBean
import com.prisario.photoeditor.model.download.ButtonProgressView
import common.NetworkUtil
import download.DownloadListener
import downloader.MusicDownloader
import resource.DownloadCallback
import resource.DownloadManager
import server.ServerUrls
import text.StringResourceResolver
import toast.ToastUtils
import video.maker.photo.music.slideshow.R
import wj.ImageLoader
import wj.StickerUtil

/**
 * Detail screen of an online resource group (extra "key_group_bean", a GroupBean, of the type in
 * "key_resource_type": 1 stickers, 0 backgrounds): its banner, name and file count, and a button
 * that downloads the whole group. Once the group is on disk the button uses it: the screen closes
 * with RESULT_OK and the group name in "key_use_group".
 */
class ShopDetailsActivity : BaseActivity() {

    /**
     * Set in initView only after the extra is found; when it is missing the screen finishes before
     * group or downloadButton is assigned and before any listener that reads them exists.
     */
    private lateinit var group: ResourceBean.GroupBean
    private lateinit var downloadButton: ButtonProgressView
    private var resourceType = StickerUtil.TYPE_STICKER

    override fun getLayoutId(): Int = R.layout.activity_pag_shop_details

    override fun fitsSystemWindows(): Boolean = true

    override fun initView(view: View, savedInstanceState: Bundle?) {
        findViewById<Toolbar>(R.id.toolbar).apply {
            setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }
            setTitle(R.string.sticker)
        }
        val bean = intent.getParcelableExtra<ResourceBean.GroupBean>("key_group_bean")
        if (bean == null) {
            finish()
            return
        }
        group = bean
        // The amount text below treats any value other than the background type as stickers; the
        // same value also picks the group directory.
        resourceType = intent.getIntExtra("key_resource_type", StickerUtil.TYPE_STICKER)
        downloadButton = findViewById(R.id.btn_download)
        findViewById<TextView>(R.id.tv_group_name).text =
            StringResourceResolver.resolve(this, group.group_name)
        val amountRes = if (resourceType == StickerUtil.TYPE_BACKGROUND) R.string.p_background_amount else R.string.p_sticker_amount
        // The format string takes the item count, so a group of 24 items fills its placeholder
        // with 24.
        findViewById<TextView>(R.id.tv_number).text = String.format(getString(amountRes), group.dataList.size)
        val preview = findViewById<ImageView>(R.id.iv_preview)
        ImageLoader.loadRemote(this, ServerUrls.baseUrl + group.preview_bg_url, preview)
        findViewById<AppCompatImageView>(R.id.items_preview).visibility = View.GONE

        downloadButton.setOnClickListener { onDownloadClicked() }
        refreshState()
    }

    private fun groupDir(): String = StickerUtil.groupDir(group.group_name, resourceType)

    /**
     * Items without a URL are dropped, so the downloaded list and the count shown in tv_number can
     * differ; the rest are made absolute with the server base.
     */
    private fun groupUrls(): List<String> = group.dataList.mapNotNull { it.url }.map { ServerUrls.baseUrl + it }

    /** 3 (on disk) turns the button into "use", a running download keeps it busy, else "download". */
    private fun refreshState() {
        val state = MusicDownloader.getGroupState(group.group_name, groupUrls(), DownloadCallback(groupDir()))
        downloadButton.setState(
            when (state) {
                3 -> 2
                1, 2 -> 1
                else -> 0
            }
        )
    }

    private fun onDownloadClicked() {
        // State 1 has no branch, so taps while a download runs do nothing.
        when (downloadButton.getState()) {
            0 -> {
                // Connectivity is checked only here, before the download starts.
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    ToastUtils.show(this, R.string.p_network_request_exception, 500)
                    return
                }
                startDownload()
            }
            2 -> {
                setResult(RESULT_OK, Intent().putExtra("key_use_group", group.group_name))
                finish()
            }
        }
    }

    private fun startDownload() {
        // Busy and zero progress are set before the request starts, so a second tap falls into the
        // empty state-1 case.
        downloadButton.setState(1)
        downloadButton.setProgress(0f)
        DownloadManager.downloadGroup(group.group_name, groupUrls(), groupDir(), object : DownloadListener {
            override fun onDownloadProgress(url: String?, current: Long, total: Long) {
                // Percent from bytes: 512 of 2048 gives 25.0. A total of 0 or less is skipped, so
                // no division by zero reaches the button.
                if (total > 0) downloadButton.setProgress(current * 100f / total)
            }

            override fun onDownloadEnd(url: String?, code: Int) {
                // Skips the toast and the button update once the screen is finishing or destroyed.
                if (isFinishing || isDestroyed) return
                // Any non-zero code counts as a failure; refreshState still runs and re-reads the
                // group state, so the button returns to download or, if the files are there, to
                // use.
                if (code != 0) {
                    ToastUtils.show(this@ShopDetailsActivity, R.string.p_download_failed, 500)
                }
                refreshState()
            }
        })
    }
}
