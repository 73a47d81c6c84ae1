/*
 * Shows the details of one sticker package and lets the user download it and then pick it.
 * initView reads the package entity from the launching intent, fills in the name, count and
 * preview images, and sets the progress button from the downloader's stored status. The button's
 * state chooses the action: state 0 checks the network and starts a download, and state 2 returns
 * the group name to the caller. startDownload shows a dialog and registers a listener with
 * MusicDownloader, and each callback updates both the dialog and the button.
 */
package com.prisario.videoeditor.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.prisario.photoeditor.base.BaseActivity
import com.prisario.photoeditor.model.download.ButtonProgressView
import com.prisario.videoeditor.base.MyApplication
import com.prisario.videoeditor.entity.StickerGifEntity
import com.prisario.videoeditor.model.LocalizedText
import com.prisario.videoeditor.model.ThemeEditorConfig
import com.prisario.mediasdk.common.utils.FileUtils
import com.prisario.videoeditor.view.dialog.DownloadADDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import download.DownloadListener
import downloader.MusicDownloader
import resource.ResourcePaths
import video.maker.photo.music.slideshow.R
import wj.ImageLoader
import common.NetworkUtil
import toast.ToastUtils
import java.io.File

class PagShopDetailsActivity : BaseActivity() {

    private lateinit var groupNameView: TextView
    private lateinit var numberView: TextView
    private lateinit var previewImage: ImageView
    private lateinit var downloadButton: ButtonProgressView
    private lateinit var itemsPreview: AppCompatImageView
    private lateinit var resource: StickerGifEntity
    private var downloadDialog: DownloadADDialog? = null

    override fun getLayoutId(): Int = R.layout.activity_pag_shop_details

    override fun fitsSystemWindows(): Boolean = true

    override fun isTransparentStatusBar(): Boolean = true

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        findViewById<Toolbar>(R.id.toolbar).apply {
            setNavigationOnClickListener { onBackPressed() }
            setTitle(R.string.sticker)
        }
        groupNameView = findViewById(R.id.tv_group_name)
        numberView = findViewById(R.id.tv_number)
        previewImage = findViewById(R.id.iv_preview)
        downloadButton = findViewById(R.id.btn_download)
        itemsPreview = findViewById(R.id.items_preview)
        // If the extra is missing, the activity finishes and initView returns early, so resource
        // is never assigned and bindPreviews and the file load are never reached.
        resource = intent.getSerializableExtra("key_group_bean") as StickerGifEntity?
            ?: run { finish(); return }
        bindPreviews()
        // Listing the package directory touches the file system, so it runs on the IO dispatcher
        // instead of the main thread.
        lifecycleScope.launch(Dispatchers.IO) {
            loadDownloadedFiles()
        }
    }

    private fun bindPreviews() {
        numberView.text = String.format(getString(R.string.p_sticker_amount), resource.count)
        val displayName = try {
            // displayName is first tried as the name of a string resource; getIdentifier returns 0
            // when there is no match, getString(0) then throws, and the catch falls back to the
            // raw displayName.
            getString(resources.getIdentifier(resource.displayName, "string", MyApplication.instance.packageName))
        } catch (e: Exception) {
            resource.displayName
        }
        groupNameView.text = LocalizedText.localize(displayName!!)
        // The preview and item images are files named after the group under basePath/pag_sticker,
        // with the suffixes _preview and _items.
        val groupDir = ResourcePaths.basePath + "/pag_sticker/" + resource.group_name
        val previewPath = "${groupDir}_preview"

        // post defers the sizing until layout has run, so width is measured; the height keeps a
        // 1.33 ratio, for example a width of 1080 gives (1080 / 1.33).toInt() = 812.
        previewImage.post {
            val width = previewImage.width
            val imgLp = previewImage.layoutParams as LinearLayout.LayoutParams
            imgLp.width = width
            imgLp.height = (width / 1.33f).toInt()
            previewImage.layoutParams = imgLp
            ImageLoader.load(this@PagShopDetailsActivity, previewPath, previewImage, 8)
        }

        downloadButton.setOnClickListener {
            // Only states 0 and 2 trigger an action; a click in any other state does nothing.
            if (downloadButton.state == 0) {
                if (!NetworkUtil.isNetworkAvailable(this@PagShopDetailsActivity)) {
                    ToastUtils.show(this@PagShopDetailsActivity, R.string.p_network_request_exception, 500)
                    return@setOnClickListener
                }
                startDownload()
            } else if (downloadButton.state == 2) {
                // The group name goes back under key_use_group with RESULT_OK, so the caller can
                // apply the package right away.
                val data = Intent()
                data.putExtra("key_use_group", resource.group_name)
                setResult(RESULT_OK, data)
                finish()
            }
        }

        // restore the button from the current download status of the package
        when (MusicDownloader.getStatus(resource.url)) {
            0 -> downloadButton.setState(0)
            1 -> downloadButton.setProgress(0f)
            // Status 2 calls startDownload, which shows the dialog again and attaches a new
            // listener to the same URL instead of only restoring the button.
            2 -> startDownload()
            3 -> downloadButton.setState(2)
        }
        Glide.with(this).load("${groupDir}_items").into(itemsPreview)
    }

    /**
     * Builds the full path of each entry in localPath; if the directory is missing, list() returns
     * null and the loop sees an empty array.
     */
    fun loadDownloadedFiles() {
        val downloadDir = resource.localPath
        val listImages = ArrayList<String>()
        for (name in File(downloadDir).list() ?: emptyArray()) {
            listImages.add(downloadDir + File.separator + name)
        }
    }

    /**
     * Back, including the toolbar's navigation button, reports RESULT_OK with an empty intent, so
     * the caller gets no key_use_group.
     */
    override fun onBackPressed() {
        setResult(RESULT_OK, Intent())
        super.onBackPressed()
    }

    /**
     * The button is reset to 0 before anything else; the dialog is created only once and reused on
     * later calls, with its URL and icon set again each time.
     */
    private fun startDownload() {
        downloadButton.setProgress(0f)
        if (downloadDialog == null) {
            downloadDialog = DownloadADDialog(this, resource.group_name)
        }
        downloadDialog!!.setDownloadUrl(resource.url)
        downloadDialog!!.setImageSource("${ResourcePaths.basePath}/pag_sticker/${resource.group_name}_icon",
            ThemeEditorConfig.getErrorImage(true, true, false))
        downloadDialog!!.show()
        val downloadListener: DownloadListener = object : DownloadListener {
            override fun onProgress(url: String, current: Long, total: Long) {
                downloadDialog?.onProgress(url, current, total)
                // This gives a percentage, for example 512 of 2048 bytes gives 0.25 * 100 = 25.
                val progress = current / total.toFloat() * 100
                downloadButton.setProgress(progress)
            }

            override fun onStart(url: String) {
                downloadDialog?.onStart(url)
            }

            override fun onFinish(url: String, result: Int) {
                downloadDialog?.onFinish(url, result)
                when (result) {
                    // A failed copy is logged and the button returns to its download state.
                    0 -> {
                        // The downloaded file is copied into a gif folder under the downloader's
                        // cache dir; the directory is reloaded and the button is set to 100 only
                        // if the copy does not throw.
                        try {
                            val entity = resource
                            FileUtils.copyFile(MusicDownloader.getDownloadedFile(entity.url), MusicDownloader.cacheDir + File.separator + "gif")
                            loadDownloadedFiles()
                            downloadButton.setProgress(100f)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            ToastUtils.show(this@PagShopDetailsActivity, R.string.p_download_failed, 500)
                            downloadButton.setState(0)
                        }
                    }
                    // Result 1 shows the failure toast and lets the user start the download again.
                    1 -> {
                        ToastUtils.show(this@PagShopDetailsActivity, R.string.p_download_failed, 500)
                        downloadButton.setState(0)
                    }
                    // Result 2 resets the button without a toast and unregisters this activity
                    // from MusicDownloader.
                    2 -> {
                        downloadButton.setState(0)
                        MusicDownloader.unregister(this@PagShopDetailsActivity)
                    }
                }
            }
        }
        // The download starts only after the dialog is shown and the listener is built, so the
        // first callbacks reach both the dialog and the button.
        MusicDownloader.download(resource.url, downloadListener)
    }

    companion object {
    }
}
