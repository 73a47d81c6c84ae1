/*
 * Lists particle effects as material rows, each with an icon, a VIP label and the shared download
 * flow for online particles. An online item counts as present once its savePath holds a valid
 * file, and any other item always counts as present. clearUrls and clearPaths each add at most one
 * entry, downPath and savePath, so the two lists stay matched. downloadFiles passes that same pair
 * directly. Picking a present row either returns the particle's name to the ParticleActivity
 * caller or stores the item in MaterialSelection and opens clip selection.
 */
package com.prisario.videoeditor.fragment.material

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.prisario.mediasdk.module.opengl.particle.GlobalParticles
import com.prisario.videoeditor.activity.ControllerProvider
import com.prisario.videoeditor.activity.MaterialActivity
import com.prisario.videoeditor.activity.ParticleActivity
import com.prisario.videoeditor.activity.RemoveAdsActivity
import com.prisario.videoeditor.adapter.material.MaterialDownloadableAdapter
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.model.ThemeEditorConfig
import com.prisario.videoeditor.util.BillingHelper
import com.prisario.videoeditor.utils.FileUtils2
import com.prisario.videoeditor.view.dialog.DownloadADDialog
import download.DownloadListener
import downloader.MusicDownloader
import selection.MaterialSelection
import video.maker.photo.music.slideshow.R

class MaterialParticleSystemAdapter(mActivity: BaseActivity) : MaterialDownloadableAdapter<GlobalParticles, MaterialParticleSystemAdapter.ParticleSystemHolder>(mActivity) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParticleSystemHolder {
        return ParticleSystemHolder(activity.layoutInflater.inflate(R.layout.item_all_material, parent, false), activity)
    }

    open class ParticleSystemHolder(itemView: View, activity: BaseActivity) : MaterialDownloadableAdapter.DownloadHolder<GlobalParticles>(itemView, activity), View.OnClickListener {
        private val vipLabel: ImageView
        private var itemId: Long = 0

        init {
            vipLabel = itemView.findViewById<ImageView>(R.id.vip_label)
        }

        override fun onDownloadComplete() {}
        /**
         * Only online items have a file to fetch, so a bundled particle adds no path and clearUrls
         * adds no url.
         */
        override fun clearPaths() {
            if (item!!.isOnline) {
                paths.add(item!!.savePath!!)
            }
        }

        /**
         * The download fetches the item's downPath to its savePath. The urls, paths, size and
         * listener passed in are not used.
         */
        override fun downloadFiles(downloadUrl: String?, urls: List<String>?, paths: List<String>?, size: Long, listener: DownloadListener?) {
            // The activity's download dialog must be non-null. It shows the progress while the
            // holder gets the same events through ParticleDownloadListener.
            val downloadADDialog = activity.downloadAdDialog!!
            downloadADDialog.setDownloadUrl(downloadUrl)
            downloadADDialog.setImageSource(getItemName(), ThemeEditorConfig.getErrorImage(false, true, false))
            downloadADDialog.show()
            // One url and one path are built from the item itself, and the size is passed as 0.
            MusicDownloader.download(downloadUrl, listOf(item!!.downPath!!), listOf(item!!.savePath!!), 0L, ParticleDownloadListener(downloadADDialog, this))
        }

        override fun getFileSize(): Long {
            return itemId
        }

        override fun getIconResId(): Int {
            return item!!.index
        }

        override fun getIconViewId(): Int {
            return R.id.iv_icon
        }

        override fun getItemName(): String {
            // Gives an empty string when no item is bound or it has no online icon, and otherwise
            // the resolved server url. The row icon and the download dialog image both use it.
            return if (item == null) "" else if (item!!.onlineIconPath == null) "" else MusicDownloader.resolveUrl(item!!.onlineIconPath!!)
        }

        override fun isDownloaded(): Boolean {
            // For example, an online particle whose savePath file is missing or not valid returns
            // false, so it counts as not present.
            return if (item!!.isOnline) FileUtils2.isValidFile(item!!.savePath) else true
        }

        override fun loadIcon(imageView: ImageView) {
            // Glide cannot start a load for a destroyed activity, so nothing is drawn once the
            // screen is gone.
            if (activity.isDestroyed) {
                return
            }
            imageView.setBackgroundDrawable(null)
            // Stores the particle's index on the view under the iv_icon key.
            imageView.setTag(R.id.iv_icon, item!!.index)
            // MaterialActivity always uses the dark error image. Other screens pick one from their
            // status bar style, and it serves as both placeholder and error image.
            val materialErrorImage = if (activity is MaterialActivity) R.mipmap.material_error_dark else ThemeEditorConfig.getMaterialErrorImage(!activity.isLightStatusBar, true)
            Glide.with(activity).load(getItemName()).centerCrop().placeholder(materialErrorImage).error(materialErrorImage).into(imageView)
        }

        override fun clearUrls() {
            if (item!!.isOnline) {
                urls.add(item!!.downPath!!)
            }
        }

        /**
         * While BillingHelper.d holds, a VIP particle opens the remove-ads screen, and returning
         * true ends the click there.
         */
        override fun shouldSkipClick(position: Int): Boolean {
            if (item!!.vip && BillingHelper.d) {
                RemoveAdsActivity.start(activity)
                return true
            }
            return false
        }

        override fun startDownload() {
            // Inside ParticleActivity the chosen particle's name goes back as "result" and the
            // screen closes. Otherwise a ControllerProvider host records the item and opens clip
            // selection inside its lifecycle scope.
            if (activity is ParticleActivity) {
                val intent = Intent()
                intent.putExtra("result", item!!.name)
                activity.setResult(Activity.RESULT_OK, intent)
                activity.finish()
            } else if (activity is ControllerProvider) {
                (activity as ControllerProvider).controller.launch(activity.lifecycleScope, null) {
                    MaterialSelection.selectedParticle = this@ParticleSystemHolder.item
                    ThemeEditorConfig.openClipSelection(activity)
                }
            }
        }

        override fun refreshItems() {
            // For example, a particle named "Snow" gets the tag "particleSnow".
            tag = "particle" + item!!.name
        }

        override fun bindItem(particle: GlobalParticles) {
            super.bindItem(particle)
            // The label shows only when a bound item has the vip flag, the same flag that gates
            // clicks.
            vipLabel.visibility = if (item != null && item!!.vip) View.VISIBLE else View.GONE
        }

        override fun onDownloadStateChanged() {}
        /**
         * Each event goes first to the dialog and then to the holder, so both track the same url,
         * progress and error code.
         */
        class ParticleDownloadListener(private val dialog: DownloadADDialog, private val holder: ParticleSystemHolder) : DownloadListener {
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
