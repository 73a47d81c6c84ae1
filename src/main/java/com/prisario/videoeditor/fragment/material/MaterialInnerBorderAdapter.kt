package com.prisario.videoeditor.fragment.material

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.opengl.InnerBorder
import com.prisario.mediasdk.module.opengl.transition.TransitionSeries
import com.prisario.videoeditor.activity.ControllerProvider
import com.prisario.videoeditor.activity.InnerBorderActivity
import com.prisario.videoeditor.activity.MaterialActivity
import com.prisario.videoeditor.activity.RemoveAdsActivity
import com.prisario.videoeditor.activity.SelectClipActivity
import com.prisario.videoeditor.adapter.material.MaterialDownloadableAdapter
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.model.ThemeEditorConfig
import com.prisario.videoeditor.util.BillingHelper
import com.prisario.videoeditor.utils.ClickUtils
import com.prisario.videoeditor.utils.ImageLoader2
import com.prisario.videoeditor.view.dialog.DownloadADDialog
import download.DownloadListener
import downloader.MusicDownloader
import resource.ResourcePaths
import selection.MaterialSelection
import video.maker.photo.music.slideshow.R

/**
 * Adapter for inner-border materials. Every row is built from the shared item_all_material layout.
 */
class MaterialInnerBorderAdapter(mActivity: BaseActivity) : MaterialDownloadableAdapter<InnerBorder, MaterialInnerBorderAdapter.InnerBorderHolder>(mActivity) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InnerBorderHolder {
        return InnerBorderHolder(activity.layoutInflater.inflate(R.layout.item_all_material, parent, false), activity)
    }

    companion object

    /**
     * Row holder for one border. An item whose size is zero counts as present. Any other item goes
     * through the shared download flow.
     */
    open class InnerBorderHolder(itemView: View, mActivity: BaseActivity) : MaterialDownloadableAdapter.DownloadHolder<InnerBorder>(itemView, mActivity), View.OnClickListener {
        private val vipLabel: ImageView

        init {
            vipLabel = itemView.findViewById(R.id.vip_label)
        }

        override fun getIconResId(): Int {
            return item!!.id
        }

        override fun getIconViewId(): Int {
            return R.id.iv_icon
        }

        override fun loadIcon(imageView: ImageView) {
            imageView.setBackgroundDrawable(null)
            imageView.setTag(R.id.iv_theme_icon, getIconResId())
            // On a MaterialActivity the dark error image is always used. Elsewhere the error image
            // follows the status-bar theme.
            ImageLoader2.load(activity, getItemName(), imageView,
                    if (activity is MaterialActivity) R.mipmap.material_error_dark else ThemeEditorConfig.getMaterialErrorImage(!activity.isLightStatusBar, true),
                    isDownloaded())
        }

        override fun getItemName(): String {
            // A downloaded item names its local icon, or an empty string when it is missing.
            // Otherwise the icon's url on the server.
            return if (isDownloaded()) item!!.getLocalPath(RatioType.NONE) ?: "" else MusicDownloader.resolveUrl(item!!.getPath(RatioType.NONE, InnerBorder.SERVER_DIR)!!)
        }

        override fun getFileSize(): Long {
            return item!!.size
        }

        // Bundled borders have no download size.
        override fun isDownloaded(): Boolean {
            return item!!.size == 0L
        }

        override fun onDownloadComplete() {}
        /**
         * Adds one local path per ratio type, in the same order clearUrls walks them.
         */
        override fun clearPaths() {
            val list = ArrayList<String>()
            for (ratioType in item!!.ratioTypes) {
                list.add(item!!.getPath(ratioType, InnerBorder.getDownloadDir())!!)
            }
            paths.addAll(list)
        }

        /**
         * Adds one url per ratio type, under the server's border folder, entry for entry with
         * clearPaths.
         */
        override fun clearUrls() {
            val list = ArrayList<String>()
            for (ratioType in item!!.ratioTypes) {
                list.add(item!!.getPath(ratioType, InnerBorder.SERVER_DIR)!!)
            }
            urls.addAll(list)
        }

        /**
         * The size and listener passed in are ignored. The size comes from the border, and events go
         * through InnerBorderDownloadListener. The activity's download dialog must be non-null.
         */
        override fun downloadFiles(downloadUrl: String?, urls: List<String>?, paths: List<String>?, size: Long, listener: DownloadListener?) {
            val downloadADDialog = activity.downloadAdDialog!!
            downloadADDialog.setDownloadUrl(downloadUrl)
            downloadADDialog.setImageSource(getItemName(), ThemeEditorConfig.getErrorImage(false, true, false))
            downloadADDialog.show()
            MusicDownloader.download(downloadUrl, urls, paths, item!!.size, InnerBorderDownloadListener(downloadADDialog, this))
        }

        override fun shouldSkipClick(position: Int): Boolean {
            // VIP items open the remove-ads screen while BillingHelper.d holds. Returning
            // true stops the normal click handling.
            if (item!!.isVip && BillingHelper.d) {
                RemoveAdsActivity.start(activity)
                return true
            }
            return false
        }

        override fun startDownload() {
            // In "return" mode the border's id goes back to the caller as "result". Otherwise the
            // controller opens clip selection.
            if (activity is InnerBorderActivity && activity.intent.getStringExtra("mode") == "return") {
                val intent = Intent()
                intent.putExtra("result", item!!.id)
                activity.setResult(Activity.RESULT_OK, intent)
                activity.finish()
            } else if (activity is ControllerProvider) {
                (activity as ControllerProvider).controller.launch(activity.lifecycleScope, null) {
                    // The selection and series are set before SelectClipActivity is opened.
                    MaterialSelection.selectedItem = this@InnerBorderHolder.item
                    MediaDataRepository.applySeries(TransitionSeries.INNER_BORDER)
                    activity.openActivity(SelectClipActivity::class.java)
                }
            }
        }

        override fun refreshItems() {
            // The tag is "innerBorder" plus the id, e.g. "innerBorder3" when the id is 3.
            tag = "innerBorder" + item!!.id
        }

        override fun bindItem(innerBorder: InnerBorder) {
            super.bindItem(innerBorder)
            // The label uses the same vip flag that gates clicks. It is hidden when no item is
            // bound.
            vipLabel.visibility = if (if (item == null) false else item!!.isVip) View.VISIBLE else View.GONE
        }

        override fun onDownloadStateChanged() {}
        override fun onClick(v: View) {
            // Taps inside ClickUtils' fast-click window are dropped before the base handler runs.
            if (ClickUtils.isFastClick()) {
                return
            }
            super.onClick(v)
        }

        /**
         * Each event reaches the dialog first, then the holder.
         */
        class InnerBorderDownloadListener(private val dialog: DownloadADDialog, private val holder: InnerBorderHolder) : DownloadListener {
            override fun onProgress(url: String, cur: Long, total: Long) {
                dialog.onProgress(url, cur, total)
                holder.onProgress(url, cur, total)
            }

            override fun onSuccess(url: String) {
                dialog.onSuccess(url)
                holder.onSuccess(url)
            }

            override fun onFailure(url: String, error: Int) {
                dialog.onFailure(url, error)
                holder.onFailure(url, error)
            }
        }
    }
}
