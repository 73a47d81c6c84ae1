/*
 * Shows the particle effects as a downloadable list in the editor and applies the one the user
 * taps to the preview. A tap goes through setParticle: it records the choice in
 * ResourcePaths.particles, builds the particle object on an IO coroutine, and queues drawer
 * creation on mediaPreview. It then returns to the main thread to rebind every row. Selection is
 * never kept in the adapter, since each holder compares its item with ResourcePaths.particles.
 * Downloads share one lazily created dialog per adapter, and a callback feeds progress both to
 * that dialog and to the holder's base handlers.
 */
package com.prisario.videoeditor.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.prisario.mediasdk.common.utils.MediaSdkUtils
import com.prisario.mediasdk.module.opengl.particle.GlobalParticles
import com.prisario.mediasdk.module.opengl.particle.PAGNoBgParticle
import com.prisario.mediasdk.module.opengl.particle.ParticleDrawerManager
import com.prisario.videoeditor.activity.EditorActivity
import com.prisario.videoeditor.model.ThemeEditorConfig
import com.prisario.videoeditor.utils.ClickUtils
import com.prisario.videoeditor.utils.CoroutineNames
import com.prisario.videoeditor.utils.FileUtils2
import com.prisario.videoeditor.view.dialog.DownloadADDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import download.DownloadListener
import resource.ResourcePaths
import video.maker.photo.music.slideshow.R
import downloader.MusicDownloader

class ParticleSystemAdapter : SingleDownloadableAdapter<GlobalParticles, ParticleSystemAdapter.ParticleSystemHolder>() {

    private var dialog: DownloadADDialog? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParticleSystemHolder {
        val view = inflater.inflate(R.layout.item_innerborder, parent, false)
        return ParticleSystemHolder(view)
    }

    /**
     * Shows a loading dialog and stops the preview before any work starts, and both are undone
     * only in the final main-thread block.
     */
    fun setParticle(particle: GlobalParticles) {
        val editorActivity = activity as EditorActivity
        editorActivity.showLoadingDialog("")
        editorActivity.stopPreviewAndShowPlay()
        editorActivity.lifecycleScope.launch(Dispatchers.IO) {
            // Assigned before refreshAll runs, so isSelected in every rebound row already sees the
            // new choice.
            ResourcePaths.particles = particle
            // Reflectively finds a (Boolean, String) constructor and passes isOnline and savePath.
            // When transitionClass is null, the safe calls give null, and null is what reaches the
            // drawer.
            val particles = particle.transitionClass?.getConstructor(Boolean::class.java, String::class.java)?.newInstance(particle.isOnline, particle.savePath) as PAGNoBgParticle?
            editorActivity.mediaPreview.queueEvent {
                createParticleDrawer(particle, editorActivity, particles)
            }
            withContext(Dispatchers.Main) {
                editorActivity.dismissLoadingDialog()
                refreshAll()
                editorActivity.showPausePreview()
                // The play button is shown selected only when NONE was chosen.
                editorActivity.binding!!.previewPlay.isSelected = particle == GlobalParticles.NONE
            }
        }
    }

    private fun createParticleDrawer(particle: GlobalParticles, editorActivity: EditorActivity, particles: PAGNoBgParticle?) {
        val particleDrawerManager = particle.creator() as ParticleDrawerManager
        editorActivity.mediaPreview.applyParticle(particle, particleDrawerManager, particles)
    }

    inner class ParticleSystemHolder(itemView: View) : SingleDownloadableAdapter<GlobalParticles, ParticleSystemAdapter.ParticleSystemHolder>.DownloadHolder(itemView) {
        /**
         * Falls back to an empty string when the holder has no item.
         */
        override fun getDownPath2(): String = getItem()?.downPath ?: ""

        override val particleIndex: Int
            get() = getItem()!!.index

        override val previewPath2: String
            get() = getItem()!!.previewPath!!

        override val downloadOffset: Long
            get() = 0

        override fun isDownloaded(): Boolean {
            // Items that are not online count as downloaded at once. Online ones count as
            // downloaded only once a file exists at savePath.
            return !getItem()!!.isOnline || FileUtils2.exists(getItem()!!.savePath)
        }

        override fun bindView() {
            // loadIcon switches this to CENTER_CROP after starting a Glide load for any item other
            // than NONE, so only NONE keeps CENTER_INSIDE.
            getIconView().scaleType = ImageView.ScaleType.CENTER_INSIDE
            super.bindView()
        }

        override fun getIconViewId(): Int {
            return R.id.iv_innerborder_icon
        }

        override fun getSelectViewId(): Int {
            return R.id.iv_innerborder_select
        }

        override fun onItemClick() {
            if (ClickUtils.isFastClick()) return
            // the data list does not contain the header item
            val particle = dataList[if (hasHeader()) adapterPosition - 1 else adapterPosition]!!
            setParticle(particle)
        }

        override fun isSelected(): Boolean {
            return ResourcePaths.particles == getItem()
        }

        override fun requestUnlock() {
            (activity as EditorActivity).particleLauncher.launch(Unit)
        }

        override fun loadIcon(imageView: ImageView) {
            if (CoroutineNames.isActivityInvalid(activity)) return
            imageView.background = null
            imageView.setTag(R.id.iv_icon, getItem()!!.index)
            if (getItem() != GlobalParticles.NONE) {
                val uri: String = getItem()?.onlineIconPath ?: ""
                MediaSdkUtils.prepareImageLoader()
                // Checked again just before Glide.with, which rejects a destroyed activity.
                if (activity.isDestroyed) return
                Glide.with(activity).load(uri).placeholder(R.mipmap.image_error).error(R.mipmap.image_error).into(imageView)
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            }
        }

        override fun onDownloadIdle() {}

        override fun onDownloadFinished() {}

        override fun onDownloadFailed() {}

        override fun onDownloadCancel() {}

        override fun startDownload() {
            downloadItem(getDownPath2())
        }

        override fun downloadFile(name: String, url: String, downloadListener: DownloadListener) {
            val onlineIconPath: String = getItem()?.onlineIconPath ?: ""
            // One dialog is built per adapter and reused by every holder. Each call updates its
            // URL and image, so it always shows the current item.
            if (dialog == null) {
                dialog = DownloadADDialog(activity, onlineIconPath)
            }
            dialog?.setDownloadUrl(name)
            dialog?.setImageSource(onlineIconPath, ThemeEditorConfig.getErrorImage(false, true, false))
            dialog?.show()
            // Passes one URL with one save path and a start offset of 0.
            MusicDownloader.download(name, listOf(url), listOf(getItem()!!.savePath), 0L, HolderDownloadCallback(this@ParticleSystemAdapter))
        }

        /**
         * Forwards each event to the adapter's dialog first and then to this holder's base
         * handlers, so the dialog and the row stay in step.
         */
        private inner class HolderDownloadCallback(private val adapter: ParticleSystemAdapter) : DownloadListener {

            override fun onProgress(name: String, current: Long, total: Long) {
                adapter.dialog?.onProgress(name, current, total)
                this@ParticleSystemHolder.onProgress(name, current, total)
            }

            override fun onFinish(name: String) {
                adapter.dialog?.onFinish(name)
                this@ParticleSystemHolder.onFinish(name)
            }

            override fun onError(name: String, code: Int) {
                adapter.dialog?.onError(name, code)
                this@ParticleSystemHolder.onError(name, code)
            }
        }
    }
}
