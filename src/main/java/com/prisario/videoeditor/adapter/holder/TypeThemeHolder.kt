/*
 * Shows one category of slideshow themes as a grid inside a row of an outer list, and runs each
 * theme's download, unzip and apply flow. The outer holder sets up a nested RecyclerView, and
 * collectTypeThemeData feeds ThemeRepository.combinedFlow into ThemeAdapter, reloading the list
 * for currentType on each emission. Each ThemeHolder cell builds paired lists of remote URLs and
 * local paths on bind, reads the download state on the IO dispatcher and registers itself for
 * download callbacks. A click opens the remove-ads screen, applies the theme, or starts a download
 * whose callbacks reach both the dialog and the cell through DownloadCallbackProxy. When a
 * download ends, a DownloadStateEvent on AppBus lets other holders redraw just their state
 * payloads.
 */
package com.prisario.videoeditor.adapter.holder

import android.animation.ObjectAnimator
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prisario.mediasdk.common.utils.MediaSdkUtils
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.ConfigChangeEvent
import com.prisario.videoeditor.Event.DownloadStateEvent
import com.prisario.videoeditor.activity.RecycledViewPoolProvider
import com.prisario.videoeditor.activity.RemoveAdsActivity
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.model.ThemeEditorConfig
import com.prisario.videoeditor.model.download.DownloadProgressView2
import com.prisario.videoeditor.util.BillingHelper
import com.prisario.videoeditor.utils.ClickUtils
import com.prisario.mediasdk.common.utils.FileUtils
import com.prisario.videoeditor.utils.ImageLoader2
import com.prisario.videoeditor.utils.threelayerscrollconflict.NestScrollVerticalRecyclerView
import com.prisario.videoeditor.view.dialog.DownloadADDialog
import com.prisario.videoeditor.view.recyclerview.ThemeRecyclerItemDecoration
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector
import download.DownloadListener
import download.DownloadListenerRegistry
import org.greenrobot.eventbus.Subscribe
import downloader.MusicDownloader
import theme.ThemeRepository
import theme.download.ThemeListProvider
import theme.download.ThemeManager
import video.maker.photo.music.slideshow.R
import com.prisario.videoeditor.utils.DensityUtils
import common.NetworkUtil
import ui.ScreenUtils
import toast.ToastUtils

/**
 * Outer row holder that owns the nested theme grid, the shared empty view and the flow-collecting
 * job; the caller sets currentType before collecting, because both list lookup and event filtering
 * read it.
 */
open class TypeThemeHolder(itemView: View, mActivity: BaseActivity) : RecyclerView.ViewHolder(itemView) {

    val activity: BaseActivity = mActivity

    var recyclerView: RecyclerView = itemView.findViewById(R.id.recyclerview)
        private set

    var emptyView: View = itemView.findViewById(R.id.empty_view)
        private set
    /**
     * Holds the single active collection; collectTypeThemeData cancels it before starting another,
     * so one holder never has two collectors writing into the same adapter.
     */
    var collectJob: Job? = null
        private set
    /**
     * Category key passed to ThemeListProvider.getThemeList, copied into each cell on bind and
     * compared against DownloadStateEvent fields.
     */
    var currentType: Int = 0

    /**
     * createAdapter runs during construction, before the init block, so an override must not touch
     * subclass properties that are not yet initialized.
     */
    val adapter: ThemeAdapter = createAdapter()

    init {
        // Runs first so the empty view is hidden and styled before any data can arrive.
        initEmptyView()

        recyclerView.setHasFixedSize(false)
        recyclerView.addItemDecoration(ThemeRecyclerItemDecoration(
            DensityUtils.dp2px(mActivity, 10f),
            DensityUtils.dp2px(mActivity, 5f),
            DensityUtils.dp2px(mActivity, 8f)
        ))
        adapter.setHasStableIds(false)
        recyclerView.adapter = adapter
        // Keeps up to eight off-screen cells bound, so short scrolls back do not rebind them and
        // start new state reads.
        recyclerView.setItemViewCacheSize(8)
        // ✅ 共享 RecycledViewPool（如宿主支持）
        if (mActivity is RecycledViewPoolProvider) {
            // Sharing the host's pool lets several category rows reuse one set of cell views
            // instead of each row inflating its own.
            recyclerView.setRecycledViewPool(mActivity.getRecycledViewPool())
        }
        // Runs last so the grid gets a layout manager only after adapter, decoration and pool are
        // in place.
        updateLayoutManager()
    }

    open fun initEmptyView() {
        val emptyMessage: TextView = emptyView.findViewById(R.id.empty_message)
        val emptyMessageInfo: TextView = emptyView.findViewById(R.id.empty_message_info)
        // The non-null assertion means a missing drawable resource throws here, at construction
        // time.
        val drawable: Drawable = ContextCompat.getDrawable(activity, R.mipmap.image_empty)!!
        // setCompoundDrawables draws nothing without bounds, so the drawable is sized to its
        // intrinsic minimum first.
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        emptyMessage.setCompoundDrawables(null, drawable, null, null)
        emptyMessageInfo.setText(R.string.network_exception_tip1)
        emptyView.visibility = View.GONE
    }

    /**
     * Bridges the repository flow to the adapter; each emission only triggers a reload of the list
     * for the holder's currentType.
     */
    private inner class ThemeDataCollector : FlowCollector<Int> {
        override suspend fun emit(value: Int) {
            applyThemes(value)
        }
        private fun applyThemes(type: Int) {
            val rawList = ThemeListProvider.getThemeList(currentType)
            // A null list becomes empty, so submitItems stops any fling and the grid shows no rows
            // instead of throwing.
            val newList = rawList ?: emptyList()
            MediaSdkUtils.log()
            adapter.submitItems(newList)
            // Posted so the scroll runs after the adapter change has been laid out; scrolling
            // straight after notifyDataSetChanged could act on the old layout.
            recyclerView.post({scrollToTop(mHolder = this@TypeThemeHolder)})
            if (recyclerView is NestScrollVerticalRecyclerView) {
                val nestRecyclerView: NestScrollVerticalRecyclerView =
                    recyclerView as NestScrollVerticalRecyclerView
                // Set after every submit so the nested list can switch between the grid and the
                // empty view based on the new item count.
                nestRecyclerView.setEmptyView(emptyView)
            }
        }


        private fun scrollToTop(mHolder: TypeThemeHolder) {
            mHolder.recyclerView.scrollToPosition(0)
        }

    }
    open fun collectTypeThemeData() {
        collectJob?.cancel()
        // Tied to the activity's lifecycleScope, so collection stops when the activity is
        // destroyed even if the row is still alive.
        collectJob = activity.lifecycleScope.launch {
            ThemeRepository.combinedFlow

                .collect(ThemeDataCollector())
        }
    }

    open fun createAdapter(): ThemeAdapter {
        return ThemeAdapter()
    }


    @Subscribe
    open fun onConfigChange(event: ConfigChangeEvent) {
        updateLayoutManager()
    }

    @Subscribe
    open fun onDownloadStateChange(state: DownloadStateEvent) {
        // An event whose fromType equals this row's type is ignored here, so the row that posted
        // it is not refreshed a second time by this path.
        if (state.fromType == currentType) {
            return
        }
        // Refreshes when the event's themeType matches this row, and also for a row whose
        // currentType is 9, whatever the event's themeType.
        if (state.themeType == currentType || currentType == 9) {
            adapter.notifyStateChanged()
        }
    }

    protected open fun updateLayoutManager() {
        // Example: landscape gives a three-column grid, portrait two; ConfigChangeEvent rebuilds
        // the manager so rotation changes the column count.
        val initialSpan = if (ScreenUtils.isLandscape(activity)) 3 else 2
        val layoutManager = GridLayoutManager(activity, initialSpan)
        // Prefetching four items lets the nested grid bind its first cells while the outer list is
        // still scrolling it into view.
        layoutManager.isItemPrefetchEnabled = true
        layoutManager.initialPrefetchItemCount = 4
        recyclerView.layoutManager = layoutManager
    }

    open inner class ThemeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @LayoutRes
        open val layoutResId: Int = R.layout.item_all_theme



        /**
         * May be null after submitItems(null); getItemCount treats that as zero rows.
         */
        var items: List<SlideshowEntity>? = ArrayList<SlideshowEntity>()
            private set

        private val inflater: LayoutInflater = activity.layoutInflater

        fun notifyStateChanged() {
            // Sends the "state" payload to every row, so the payload overload of onBindViewHolder
            // only refreshes download state and keeps the cover image loaded.
            notifyItemRangeChanged(0, itemCount, "state")
        }

         open fun submitItems(newItems: List<SlideshowEntity>?){
             if (newItems == null || newItems.isEmpty()) {
                 // Stops a running fling before the rows disappear, so the grid does not keep
                 // scrolling over an empty list.
                 recyclerView.stopScroll()
             }
            items = newItems
            notifyDataSetChanged()
        }

        /**
         * Replaces the list without notifying; the caller must notify the adapter itself, or
         * RecyclerView works from stale counts.
         */
        fun setItemsSilently(newItems: List<SlideshowEntity>?) {
            this.items = newItems
        }

        override fun getItemCount(): Int {
            return items?.size ?: 0
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is ThemeHolder) {
                holder.currentType = currentType
                // items is non-null whenever position is valid, because getItemCount returns zero
                // for a null list.
                holder.bind(items!![position])
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = inflater.inflate(layoutResId, parent, false)
            return ThemeHolder(view, activity)
        }

        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int,
            payloads: MutableList<Any?>
        ) {
            if (payloads.isEmpty()) {
                // With no payload the default implementation calls the two-argument
                // onBindViewHolder, which does a full bind.
                super.onBindViewHolder(holder, position, payloads)
            } else {
                if (holder is ThemeHolder) {
                    holder.refreshState()
                }
            }
        }
    }

    /**
     * One theme cell that shows cover, name, VIP badge and download progress, and receives
     * download callbacks for its current downloadTag.
     */
    open class ThemeHolder(itemView: View, mActivity: BaseActivity) : RecyclerView.ViewHolder(itemView), View.OnClickListener , DownloadListener {

        val activity: BaseActivity

        private val vipLabel: ImageView?
        private val progressView: DownloadProgressView2
        val downloadIcon: ImageView?
        val themeIcon: ImageView
        private val nameView: TextView
        private val debugView: TextView?

        var entity: SlideshowEntity? = null
            private set

        /**
         * Stays -1 until the adapter copies the row's type in on bind; the unzip result event
         * carries it as fromType.
         */
        var currentType: Int = -1

        /**
         * Sum of the byte sizes passed to MusicDownloader.download; rebuilt on every non-asset
         * bind.
         */
        private var totalSize = 0
        private var refreshJob: Job? = null
        private var unzipJob: Job? = null

        init {
            activity = mActivity
            vipLabel = itemView.findViewById(R.id.vip_label)
            progressView = itemView.findViewById(R.id.progress)
            downloadIcon = itemView.findViewById(R.id.download_icon)
            themeIcon = itemView.findViewById(R.id.iv_theme_icon)
            nameView = itemView.findViewById(R.id.tv_theme_name)
            debugView = itemView.findViewById(R.id.tv_debug)
            itemView.setOnClickListener(this@ThemeHolder)

        }
        private fun requireDialog(): DownloadADDialog {
            // The activity must have created its download dialog before any click or callback
            // reaches this cell; a null throws NullPointerException.
            return activity.downloadAdDialog!!
        }
        open fun loadCover(pathUrl: String, isAssets: Boolean, isVideoOrGif: Boolean) {
            ImageLoader2.loadImage(
                activity,
                pathUrl,
                themeIcon,
                ThemeEditorConfig.getImageOptions(!activity.isLightStatusBar, false),
                isAssets
            )
        }

        fun refreshState() {
            progressView.visibility = View.GONE
            downloadIcon?.visibility = View.GONE

            // Cancels a read left over from an earlier bind, so a recycled cell cannot apply
            // another theme's state.
            refreshJob?.cancel()
            val themeType = entity!!
            if (ThemeListProvider.isAssetTheme(themeType.themeEnum)) {
                // Asset themes ship with the app, so they skip the state read and never show
                // progress or a download icon.
                return
            }
            refreshJob = activity.lifecycleScope.launch {
                // Snapshot taken on the main thread before switching to IO, so a rebind that
                // clears the lists cannot change what the read sees.
                val read = stateReader()
                val state = try {
                    runInterruptible(Dispatchers.IO) {
                        read()
                    }
                } catch (e: CancellationException) {
                    MediaSdkUtils.log()
                    // Cancellation comes from a newer refreshState or the lifecycle ending;
                    // returning skips every view update for the stale read.
                    return@launch
                }
                progressView.setState(state)
                // 保证注册在UI线程执行
                DownloadListenerRegistry.register(downloadTag!!, this@ThemeHolder)
                // State 0 shows the download icon, 1 or 2 shows the progress view, and any other
                // value, such as 3 after a finished unzip, leaves both hidden.
                if (state == 0) {
                    downloadIcon?.visibility = View.VISIBLE
                }
                if (state == 1 || state == 2) {
                    progressView.visibility = View.VISIBLE
                }
                onBound()
            }


        }

        private fun stateReader(): () -> Int {
            val tag = downloadTag
            // Copies are needed because bind clears and refills these lists on the main thread
            // while the lambda may still run on IO.
            val paths = ArrayList(localPaths)
            val urls = ArrayList(downloadUrls)
            return { MusicDownloader.checkState(tag, paths, urls) }
        }

        open fun onThemeClick() {
            // ✅ VIP/广告逻辑：优先拦截
            if (entity!!.isVip && BillingHelper.adsEnabled) {
                RemoveAdsActivity.start(activity)
                return
            }

            if (ThemeListProvider.isAssetTheme(entity!!.themeEnum)) {
                ThemeEditorConfig.applyThemeToActivity(requireNotNull(activity), entity)
                return
            }
            activity.lifecycleScope.launch(Dispatchers.Main) {
                // Waits for a running unzip so the state read below reflects its result.
                unzipJob?.join()
                val read = stateReader()
                val state = withContext(Dispatchers.IO) { read() }
                //下载中直接结束，本来就是从回调进行状态改变
                if (state == 1
                    || state == 2
                ) {
                    return@launch
                }


                // ✅ 未下载：开始下载
                if (state == 0) {
                    if (!NetworkUtil.isConnected(activity.applicationContext)) {
                        ToastUtils.show(activity, R.string.network_request_exception, 500)
                        return@launch
                    }

                    // Shows the downloading state at once, before the first callback arrives from
                    // the downloader.
                    progressView.setState(1)
                    downloadIcon?.visibility = View.GONE

                    val imgUrl = if (ThemeListProvider.isAssetTheme(entity!!.themeEnum)) {
                        "file:///android_asset/cover/cover_" + entity!!.themeEnum.enumName + ".webp"
                    } else {
                        entity?.resRequestPath
                    }


                    val dialog = requireDialog()
                    dialog.setDownloadUrl(downloadTag)
                    dialog.setImageSource(
                        imgUrl,
                        ThemeEditorConfig.getErrorImage(true, true, true)
                    )
                    dialog.show()

                    // downloadUrls[i] is saved to localPaths[i]; bind adds them in matching order,
                    // so the two lists must stay the same length.
                    MusicDownloader.download(
                        downloadTag,
                        downloadUrls,
                        localPaths,
                        totalSize,
                        DownloadCallbackProxy(this@ThemeHolder)
                    )
                    return@launch
                }

                // Reached for any state other than 0, 1 or 2, which includes the unzipped state 3.
                ThemeEditorConfig.applyThemeToActivity(activity, entity)

            }

        }

        open fun onBound() {

        }

        override fun onClick(v: View) {
            // Ignores taps that ClickUtils reports as too fast, so a double tap cannot start two
            // downloads.
            if (ClickUtils.isFastClick()) return
            onThemeClick()
        }


        private val downloadUrls: MutableList<String> = ArrayList<String>()
        private val localPaths: MutableList<String> = ArrayList<String>()
        private var downloadTag: String? = null

        open fun bind(entity: SlideshowEntity) {
            this.entity = entity
            // Stores the entity index on the cover view under its own id key.
            this.themeIcon.setTag(R.id.iv_theme_icon, entity.index)
            vipLabel?.visibility = if (entity.isVip) View.VISIBLE else View.GONE

            val pathUrl: String?
            val isAssets = ThemeListProvider.isAssetTheme(entity.themeEnum)
            if (isAssets) {
                // Asset themes clear only the tag; the URL and path lists keep values from the
                // previous bind but are not used for asset themes.
                downloadTag = null
                pathUrl = "file:///android_asset/cover/cover_" + entity.themeEnum.enumName + ".webp"
            } else {
                pathUrl = entity.resRequestPath
                downloadUrls.clear()
                downloadUrls.add(entity.zipPath)
                downloadUrls.add(entity.musicDownPath)
                localPaths.clear()
                localPaths.add(MusicDownloader.getLocalPath(entity.zipPath))
                localPaths.add(entity.musicLocalPath)
                // Example: size 5000, transitions of 300 and 200, credits of 100 gives totalSize
                // 5600; the particle file adds a URL and path but no bytes.
                totalSize = entity.size.toInt()
                if (entity.themeEnum.transitionTypes != null) {
                    // Transitions without a requestPath are skipped; a null list element throws at
                    // the non-null assertion.
                    for (transitionType in entity.themeEnum.transitionTypes!!) {
                        val requestPath = transitionType!!.requestPath
                        if(requestPath != null){
                            downloadUrls.add(requestPath)
                            localPaths.add(MusicDownloader.getLocalPath(requestPath))
                            totalSize += transitionType.downSize
                        }
                    }
                }

                entity.themeEnum.particleType?.let { particleType ->
                    if (particleType.isOnline) {
                        downloadUrls.add(particleType.downPath)
                        localPaths.add(entity.themeEnum.particleType!!.savePath!!)
                    }
                }

                entity.themeEnum?.mOpenCreditsType?.let { openCreditsType ->
                    downloadUrls.add(openCreditsType.openRequestPath!!)
                    downloadUrls.add(openCreditsType.endRequestPath!!)
                    localPaths.add(openCreditsType.openSavePath!!)
                    localPaths.add(openCreditsType.endSavePath!!)
                    totalSize += openCreditsType.totalSize.toInt()
                }

                // Combining zip path and index makes the tag that callbacks and the listener
                // registry match against.
                downloadTag = (entity.zipPath + entity.index)
            }
            val url = pathUrl
            // load icon
            loadCover(
                url ?: "",
                isAssets,
                entity.themeConstanType == -100
            )

            this.nameView.text = (entity.resName)
            this.debugView?.text = entity.name
            // Runs on every bind, so a recycled cell drops the previous theme's progress and
            // registers under the new tag.
            refreshState()

        }

        override fun onDownloadProgress(tag: String, totalSize: Long, allLength: Long) {
            MediaSdkUtils.log()
            // Callbacks are checked against the current tag, so a recycled cell ignores progress
            // for a theme it no longer shows.
            if (downloadTag == tag) {
                progressView.setState(2)
                val p = progressView
                // Animates from the displayed fraction to the new one; for example 2,500,000 of
                // 10,000,000 bytes moves the bar to 0.25.
                ObjectAnimator.ofFloat(p, "progress", p.progress, totalSize / allLength.toFloat()
                ).start()
            }
        }

        override fun onDownloadStart(tag: String) {
            if (downloadTag == tag) {
                progressView.setState(2)
                progressView.progress = 0f
                // INVISIBLE rather than GONE keeps the icon's space, so the cell layout does not
                // shift while downloading.
                downloadIcon?.visibility = View.INVISIBLE
            }
        }

        /**
         * State 0 means success here. The unzip runs on IO and the view shows state 3 once it
         * completes. A failed unzip removes its folder and resets the row.
         */
        override fun onDownloadEnd(tag: String, state: Int) {
            if (downloadTag == tag) {
                if (state == 0) {
                    // Entity and type are captured before the IO work, so the unzip and the event
                    // use this download's theme even if the cell is rebound meanwhile.
                    val target = entity!!
                    val fromType = this@ThemeHolder.currentType
                    unzipJob = activity.lifecycleScope.launch(Dispatchers.IO) {
                        val sourceFile = MusicDownloader.getLocalPath(target.zipPath)
                        val unzipped = try {
                            FileUtils.unzip(sourceFile, target.path)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            false
                        }
                        if (!unzipped) FileUtils.delete(target.path)
                        withContext(Dispatchers.Main) {
                            // Checked again on the main thread, because the cell may show another
                            // theme by the time the unzip finishes.
                            if (downloadTag == tag) {
                                progressView.setState(if (unzipped) 3 else 0)
                                downloadIcon?.visibility = if (unzipped) View.INVISIBLE else View.VISIBLE
                            }
                            // Posted whether or not the row still shows this theme, so other rows
                            // for this theme type can redraw their state.
                            AppBus.getInstance().post(
                                DownloadStateEvent(fromType, ThemeManager.resolver.getThemeType(target.themeEnum))
                            )
                        }
                    }
                    return
                } else {
                    progressView.setState(0)
                    downloadIcon?.visibility = View.VISIBLE
                }
                AppBus.getInstance().post(
                    DownloadStateEvent(
                        this@ThemeHolder.currentType,
                        ThemeManager.resolver.getThemeType(entity!!.themeEnum)
                    )
                )
            }
        }

        /**
         * Forwards each downloader callback to the dialog first, then to the cell, so both track
         * the same download.
         */
        private inner class DownloadCallbackProxy(private val holder: ThemeHolder) :
            DownloadListener {
            /**
             * Captured when the download starts, so onThemeDownloaded receives the clicked theme
             * even after the cell is rebound.
             */
            private val downloadedEntity = holder.entity
            override fun onDownloadProgress(tag: String, totalSize: Long, allLength: Long) {
                val dialog = holder.requireDialog()
                dialog.onDownloadProgress(tag, totalSize, allLength)
                holder.onDownloadProgress(tag, totalSize, allLength)
            }

            override fun onDownloadStart(tag: String) {
                val dialog = holder.requireDialog()
                dialog.onDownloadStart(tag)
                holder.onDownloadStart(tag)
            }

            override fun onDownloadEnd(tag: String, state: Int) {
                val dialog = holder.requireDialog()
                dialog.onDownloadEnd(tag, state)
                // Called for every end state, failures included, before the cell starts its unzip.
                ThemeListProvider.onThemeDownloaded(downloadedEntity)
                holder.onDownloadEnd(tag, state)
            }
        }
    }

    companion object {
        @LayoutRes
        private val LAYOUT_ID = R.layout.layout_recyclerview
    }
}
