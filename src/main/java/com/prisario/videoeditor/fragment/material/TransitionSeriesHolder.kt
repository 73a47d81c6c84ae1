/*
 * Binds one transition series to a list row and drives its download and selection. A series with
 * one transition uses the base holder's single-file flow, keyed by that transition's request path.
 * A series with several transitions is checked and downloaded as a group under the series name,
 * and its badge image is shown or hidden from the combined state. Download callbacks reach the row
 * through the listener registry and the forwarder classes and are matched against the shared tag,
 * so refreshDownloadState, refreshItems and onClick must keep tag equal to the name the download
 * uses. Once a series counts as finished, startDownload hands it to the next screen or returns its
 * name to the caller.
 */
package com.prisario.videoeditor.fragment.material

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import resource.ResourcePaths
import com.bumptech.glide.Glide
import com.prisario.mediasdk.module.opengl.transition.TransitionSeries
import com.prisario.videoeditor.activity.ControllerProvider
import com.prisario.videoeditor.activity.SelectClipActivity
import com.prisario.videoeditor.activity.TransitionSeriesActivity
import com.prisario.videoeditor.adapter.material.MaterialDownloadableAdapter
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.model.ThemeEditorConfig
import com.prisario.videoeditor.utils.CoroutineNames
import com.prisario.videoeditor.view.dialog.DownloadADDialog
import downloader.MusicDownloader
import download.DownloadListener
import download.DownloadListenerRegistry
import download.SavePathGenerator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import launcher.CoroutineLauncher
import transition.TransitionStore
import video.maker.photo.music.slideshow.R

/**
 * 转场系列 ViewHolder
 *
 * 系列包含多个转场时按整体下载，并通过 seriesView 显示系列标识。
 */
class TransitionSeriesHolder(itemView: View, activity: BaseActivity) : MaterialDownloadableAdapter.DownloadHolder<TransitionSeries>(itemView, activity), View.OnClickListener {
    private var viewType: Int = 0
    private var itemId: Long = 0
    private val savePathGenerator: SavePathGenerator = SavePathGenerator()
    override fun getItemName(): String = ""

    override fun getFileSize(): Long = itemId

    /**
     * Negative ids count as downloaded without asking the store. Otherwise only the first
     * transition type is looked up, even for a series that has several.
     */
    override fun isDownloaded(): Boolean {
        val item = item!!
        return if (item.id < 0) {
            true
        } else {
            TransitionStore.instance.isDownloaded(item!!.transitionTypes[0]!!)
        }
    }

    override fun refreshItems() {
        val item = item!!
        // A multi-transition series is keyed by its name and a single one by its request path. If
        // that path is null, the previous tag is kept.
        if (item.transitionTypes.size > 1) {
            tag = item!!.name
        } else {
            val type = item!!.transitionTypes[0]
            if (type != null) {
                val requestPath = type.requestPath
                if (requestPath != null) {
                    tag = requestPath
                }
            }
        }
    }

    override fun onDownloadStateChanged() {
    }

    override fun onDownloadComplete() {
    }

    fun resetState() {
    }

    override fun refreshDownloadState() {
        val item = item!!
        if (item.transitionTypes.size <= 1) {
            seriesView.setVisibility(View.GONE)
            super.refreshDownloadState()
        } else {
            // Cancelling the earlier refresh keeps its coroutine, perhaps started for an item this
            // holder showed before it was rebound, from setting views after this one does.
            job?.cancel()
            job = activity.lifecycleScope.launch(Dispatchers.Main) {
                progressBar.setVisibility(View.GONE)
                downloadIcon?.setVisibility(View.GONE)

                tag = item!!.name
                // Only non-null types that are flagged isDownTransi and have a request path are
                // kept. For example, three types where one has a null path give two URLs.
                val validTypes = item!!.transitionTypes.filter {
                    it != null && it.isDownTransi && it.requestPath != null
                }
                val allUrls: List<String> = validTypes.map { it!!.requestPath }
                // 没有需要下载的地址时直接视为状态 3（已完成）
                val state = if (allUrls.isEmpty()) 3
                else {
                    // The listener is registered under the series name, which matches the
                    // tag set above. It is registered only when there is something to
                    // download.
                    DownloadListenerRegistry.addListener(item!!.name, this@TransitionSeriesHolder)
                    withContext(Dispatchers.IO) {
                        // Save paths are generated from the same URLs in the same order, so paths
                        // and URLs line up by index. The state check runs on the IO dispatcher,
                        // and its result is applied on Main.
                        MusicDownloader.checkState(item!!.name, allUrls.map { savePathGenerator.generateSavePath(it) }, allUrls)
                    }
                }
                // Clearing tag when the state is 3 means later callbacks compared against
                // it no longer match this holder.
                if (state == 3) {
                    tag = null
                }

                val v = progressBar
                v.setState(state)
                // While locked, the badge is hidden for states 1 and 2 and shown for any other
                // state. When not locked, it is always shown.
                if (ThemeEditorConfig.isLocked()) {
                    if (state != 1 && state != 2) {
                        seriesView.setVisibility(View.VISIBLE)
                    } else {
                        seriesView.setVisibility(View.GONE)
                    }
                } else {
                    seriesView.setVisibility(View.VISIBLE)
                }

                // The download icon stays visible for every state except 3, the completed state.
                downloadIcon?.setVisibility(if (state == 3) View.GONE else View.VISIBLE)
            }
        }
    }

    override fun bind(t: TransitionSeries) {
        super.bind(t)
    }

    val seriesView: ImageView

    /**
     * The transition store is loaded before any isDownloaded lookup can run against it. Kotlin
     * runs these initializers in declaration order, so seriesView is set before vipLabel.
     */
    init {
        TransitionStore.instance.load()
        seriesView = itemView.findViewById(R.id.iv_series)
    }

    private val vipLabel: ImageView = itemView.findViewById(R.id.vip_label)

    /**
     * Only a single-transition series hides the badge here. For a larger series,
     * refreshDownloadState decides its visibility.
     */
    override fun bindItem(value: TransitionSeries) {
        val item = value
        if (item.transitionTypes.size == 1) {
            seriesView.setVisibility(View.GONE)
        }
        super.bindItem(value)
    }

    override fun onClick(v: View) {
        val item = item!!
        // A multi-transition series builds its URL list with the same filter as
        // refreshDownloadState, so the click and the displayed state use the same set of files.
        if (item.transitionTypes.size > 1) {
            val requestPaths: MutableList<String> = ArrayList()
            val validTypes = item!!.transitionTypes.filter {
                it != null && it.isDownTransi && it.requestPath != null
            }
            requestPaths.addAll(validTypes.map { it!!.requestPath })
            // With nothing to download, the series is treated as finished, matching the empty-list
            // rule for state 3 in refreshDownloadState.
            if (!requestPaths.isEmpty()) {
                activity.lifecycleScope.launch(Dispatchers.Main) {
                    val downloadStatus = withContext(Dispatchers.IO) {
                        MusicDownloader.checkState(
                            item!!.name, requestPaths.map { savePathGenerator.generateSavePath(it) }, requestPaths
                        )
                    }
                    // State 3 proceeds to use the series, state 0 starts the group download, and
                    // any other state does nothing on click.
                    when (downloadStatus) {
                        3 -> startDownload()
                        0 -> {
                            downloadIcon?.setVisibility(View.GONE)

                            val dialog = activity.downloadAdDialog!!
                            dialog.show()
                            // The dialog, the download and the click listener all use the series
                            // name as the download name.
                            dialog.setDownloadUrl(item!!.name)
                            val imageSource = if (item == null) "" else item!!.iconUrl ?: ""
                            dialog.setImageSource(imageSource, ThemeEditorConfig.getErrorImage(false, true, false))
                            // Unlike checkState, which takes save paths before URLs, download
                            // takes URLs before paths. The series name is the download key, which
                            // matches the tag and the registry entry.
                            MusicDownloader.download(item!!.name, requestPaths, requestPaths.map { savePathGenerator.generateSavePath(it) }, 0L, ClickProgressForwarder(dialog, this@TransitionSeriesHolder))
                        }
                        else -> {}
                    }
                }
            } else {
                startDownload()
            }
        } else {
            super.onClick(v)
        }
    }

    override fun getIconResId(): Int {
        return viewType
    }

    override fun getIconViewId(): Int {
        return R.id.iv_icon
    }

    override fun loadIcon(iconView: ImageView) {
        // Skipping the load when the activity check fails keeps Glide from being started against
        // that activity.
        if (CoroutineNames.isActivityInvalid(activity)) {
            return
        }

        iconView.setBackgroundDrawable(null)
        val item = item!!
        // The view is tagged with the item id under the icon's own id as the key. The same default
        // image serves as both placeholder and error image, chosen by the status bar's light
        // setting.
        iconView.setTag(R.id.iv_icon, item.id)
        val options = ThemeEditorConfig.getDefaultImage(!activity.isLightStatusBar(), true)
        Glide.with(activity).load(if (item == null) "" else item!!.iconUrl ?: "").centerCrop().placeholder(options)
            .error(options).into(iconView)
    }

    /**
     * Nothing is downloaded here. The finished series is either applied and opened for clip
     * selection or returned as a result. If the activity matches neither branch, nothing happens.
     */
    override fun startDownload() {
        if (activity is ControllerProvider) {
            // The series is applied to the repository and stored in ResourcePaths before
            // SelectClipActivity is opened.
            CoroutineLauncher.execute((activity as ControllerProvider).controller, activity.lifecycleScope, null) {
                MediaDataRepository.applySeries(item!!)
                ResourcePaths.transitionSeries = item!!
                activity.openActivity(SelectClipActivity::class.java)
            }
        } else if (activity is TransitionSeriesActivity) {
            // The caller receives the series name under the "result" extra, and this activity then
            // finishes.
            val intentData = Intent()
            intentData.putExtra("result", item!!.name)
            activity.setResult(Activity.RESULT_OK, intentData)
            activity.finish()
        }
    }

    /**
     * Appends the first transition's save path. A null type or null path adds nothing, so the
     * paths list can be left empty.
     */
    override fun clearPaths() {
        val item = item!!
        val type = item.transitionTypes[0]
        if (type != null) {
            val requestPath = type.requestPath
            if (requestPath != null) {
                paths.add(savePathGenerator.generateSavePath(requestPath))
            }
        }
    }

    /**
     * Appends the first transition's request path under the same null checks as clearPaths, so the
     * two lists stay aligned by index.
     */
    override fun clearUrls() {
        val item = item!!
        val type = item.transitionTypes[0]
        if (type != null) {
            val requestPath = type.requestPath
            if (requestPath != null) {
                urls.add(requestPath)
            }
        }
    }

    /**
     * Downloads only the first transition's request path and uses that path as the dialog's
     * download name, which matches the tag that refreshItems sets for a single-transition series.
     */
    override fun downloadFiles(url: String?, urls: List<String>?, paths: List<String>?, length: Long, listener: DownloadListener?) {
        val dialog = activity.downloadAdDialog!!
        dialog.show()
        val item = item!!
        val type = item.transitionTypes[0]!!
        dialog.setDownloadUrl(type.requestPath)
        val imageSource = if (item == null) "" else item!!.iconUrl ?: ""
        dialog.setImageSource(imageSource, ThemeEditorConfig.getErrorImage(false, true, false))

        MusicDownloader.download(type.requestPath, ProgressForwarder(dialog, this))
    }

    /**
     * Each callback goes to the dialog first and then to the holder, so both see the same
     * progress, completion and error events.
     */
    private class ProgressForwarder(private val dialog: DownloadADDialog, private val holder: TransitionSeriesHolder) : DownloadListener {
        override fun onProgress(name: String, total: Long, diff: Long) {
            dialog.onProgress(name, total, diff)
            holder.onProgress(name, total, diff)
        }

        override fun onComplete(name: String) {
            dialog.onComplete(name)
            holder.onComplete(name)
        }

        override fun onError(name: String, status: Int) {
            dialog.onError(name, status)
            holder.onError(name, status)
        }
    }

    /**
     * In addition, this shows the series badge for the matching download while locked, on
     * completion and on error, following the rule in refreshDownloadState.
     */
    private class ClickProgressForwarder(private val dialog: DownloadADDialog, private val holder: TransitionSeriesHolder) : DownloadListener {
        override fun onProgress(name: String, total: Long, diff: Long) {
            dialog.onProgress(name, total, diff)
            holder.onProgress(name, total, diff)
        }

        override fun onComplete(name: String) {
            dialog.onComplete(name)
            holder.onComplete(name)
            // The tag equals the name only while this holder still shows the series whose download
            // started. A rebound holder or a refresh that reached state 3 has changed the tag by
            // then.
            if (holder.tag == name && ThemeEditorConfig.isLocked()) {
                holder.seriesView.setVisibility(View.VISIBLE)
            }
        }

        override fun onError(name: String, status: Int) {
            dialog.onError(name, status)
            holder.onError(name, status)
            if (holder.tag == name && ThemeEditorConfig.isLocked()) {
                holder.seriesView.setVisibility(View.VISIBLE)
            }
        }
    }
}
