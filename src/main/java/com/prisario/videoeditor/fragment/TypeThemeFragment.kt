/*
 * Shows a grid of slideshow themes of one type, read from the fragment arguments, and lets the
 * user download an online theme's files or apply a theme that is ready. When the view is created,
 * the fragment sets up the views, adapter and grid. It then collects ThemeRepository.combinedFlow
 * and, on each emission, swaps in ThemeListProvider's list for its type. Each ThemeHolder binds an
 * entity, builds matching lists of URLs and save paths, checks download state off the main thread,
 * and registers itself as the listener for its tag. When a download ends, the holder posts a
 * DownloadState on AppBus so other fragments of the matching type redraw their state, waiting if
 * they are hidden.
 */
package com.prisario.videoeditor.fragment

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.prisario.mediasdk.common.utils.MediaSdkUtils
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.ConfigChangeEvent
import com.prisario.videoeditor.Event.DownloadState
import com.prisario.videoeditor.activity.RemoveAdsActivity
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.base.BaseFragment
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
import org.greenrobot.eventbus.Subscribe
import download.DownloadListener
import download.DownloadListenerRegistry
import downloader.MusicDownloader
import theme.download.ThemeListProvider
import theme.download.ThemeManager
import theme.ThemeRepository
import com.prisario.videoeditor.utils.DensityUtils
import common.NetworkUtil
import ui.ScreenUtils
import toast.ToastUtils
import video.maker.photo.music.slideshow.R

open class TypeThemeFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener {

    private val layoutId: Int = R.layout.layout_recyclerview
    @LayoutRes
    protected open val itemLayoutId: Int = R.layout.item_all_theme

    lateinit var recyclerView: RecyclerView
    private var refreshLayout: SwipeRefreshLayout? = null
    private var emptyView: View? = null

    private var adapter: ThemeAdapter? = null
    /**
     * Stays -1 until onInitView reads the "themeType" argument; it chooses the list in
     * collectTypeThemeData and filters DownloadState events.
     */
    private var themeType = -1
    /**
     * Set by setUserVisibleHint; while it is false, download-state events only set pendingRefresh,
     * and the redraw runs once the page is visible again.
     */
    private var userVisible = true
    private var pendingRefresh = false

    override fun getLayoutId(): Int = layoutId

    override fun getExtraState(): Any {
        return Unit
    }

    /**
     * Order matters: recyclerView and adapter must be assigned before updateLayoutManager and
     * collectTypeThemeData, because both use them, and the collector dereferences adapter!! on
     * every emission.
     */
    override fun onInitView(view: View?, inflater: LayoutInflater?, savedInstanceState: Bundle?) {
        MediaSdkUtils.checkStatus()
        arguments?.let {
            themeType = it.getInt("themeType", -1)
        }

        // A null view throws here.
        refreshLayout = view!!.findViewById(R.id.swipeRefreshLayout)
        refreshLayout?.apply {
            setColorSchemeResources(R.color.activity_theme)
            setOnRefreshListener(this@TypeThemeFragment)
            isEnabled = false
        }

        recyclerView = view.findViewById(R.id.recyclerview)
        emptyView = view.findViewById(R.id.empty_view)
        setupEmptyView()

        recyclerView.setHasFixedSize(false)
        // Spacing values of 10, 5 and 8 dp are converted to pixels for the current display
        // density.
        recyclerView.addItemDecoration(
            ThemeRecyclerItemDecoration(
                DensityUtils.dpToPx(baseActivity(), 10f),
                DensityUtils.dpToPx(baseActivity(), 5f),
                DensityUtils.dpToPx(baseActivity(), 8f)
            )
        )


        adapter = createAdapter()
        adapter!!.setHasStableIds(false)
        recyclerView.adapter = adapter
        recyclerView.setItemViewCacheSize(8)
        updateLayoutManager()
        initTheme()

        // One dialog is shared by all holders, and onItemClicked reuses it for every download it
        // starts.
        downloadDialog = DownloadADDialog(requireActivity() as AppCompatActivity, null)
        collectTypeThemeData()
    }

    private var downloadDialog: DownloadADDialog? = null

    override fun onReady(savedInstanceState: Any?) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppBus.getInstance().register(this)
    }

    override fun onDestroy() {
        AppBus.getInstance().unregister(this)
        super.onDestroy()
    }

    @Subscribe
    open fun onConfigChange(event: ConfigChangeEvent?) {
        updateLayoutManager()
    }

    @Subscribe
    open fun onDownloadStateChange(state: DownloadState) {
        // Events posted by this fragment are skipped, because the holder that posted them has
        // already updated its own cell.
        if (state.owner === this) return
        // Maps the theme id back to a type index through the resolver. A fragment whose themeType
        // is 9 reacts to every event. For example, an event that resolves to 3 redraws the
        // fragments with types 3 and 9 and no others.
        val resolvedEvent = ThemeManager.resolver.indexOf(
            ThemeManager.resolver.resolveId(state.themeId)
        )
        if (resolvedEvent == themeType || themeType == 9) {
            // notifyStateChanged sends a payload, so cells only rerun refreshState instead of a
            // full bind.
            if (userVisible) adapter!!.notifyStateChanged()
            else pendingRefresh = true
        }
    }

    open fun setupEmptyView() {
        val messageView: TextView = emptyView!!.findViewById(R.id.empty_message)
        val messageInfoView: TextView = emptyView!!.findViewById(R.id.empty_message_info)

        // setCompoundDrawables needs explicit bounds; using the minimum width and height puts the
        // icon at its natural size above the text.
        val icon = ContextCompat.getDrawable(baseActivity(), R.mipmap.image_empty)!!
        icon.setBounds(0, 0, icon.minimumWidth, icon.minimumHeight)
        messageView.setCompoundDrawables(null, icon, null, null)
        messageInfoView.setText(R.string.network_exception_tip1)
        emptyView!!.visibility = View.GONE
    }

    open fun collectTypeThemeData() {
        // Tied to the view lifecycle, so collection stops when the view is destroyed. The emitted
        // state is not read; each emission only re-reads the list for themeType, and a null list
        // becomes empty.
        viewLifecycleOwner.lifecycleScope.launch {
            ThemeRepository.combinedFlow.collect { state ->
                val filtered = ThemeListProvider.getThemeList(themeType) ?: emptyList()
                MediaSdkUtils.checkStatus()
                adapter!!.setItems(filtered)
                if (recyclerView is NestScrollVerticalRecyclerView) {
                    (recyclerView as NestScrollVerticalRecyclerView).setEmptyView(emptyView!!)
                }
            }
        }

    }


    override fun onRefresh() {}

    open fun createAdapter(): ThemeAdapter = ThemeAdapter(baseActivity())

    /**
     * Runs the redraw that was deferred while the page was hidden, then clears the flag so it runs
     * once.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        userVisible = isVisibleToUser
        if (isVisibleToUser && pendingRefresh) {
            adapter!!.notifyStateChanged()
            pendingRefresh = false
        }
    }

    fun getEmptyView(): View? = emptyView

    protected fun getAdapter(): ThemeAdapter? = adapter

    protected fun getThemeType(): Int = themeType

    protected open fun updateLayoutManager() {
        // Builds a new manager on each call, so a configuration change picks the column count
        // again: 3 on tablets, 2 otherwise.
        val columns = if (ScreenUtils.isTablet(baseActivity())) 3 else 2
        val layoutManager = GridLayoutManager(baseActivity(), columns)
        layoutManager.isItemPrefetchEnabled = true
        layoutManager.initialPrefetchItemCount = 4
        recyclerView.layoutManager = layoutManager
    }

    /**
     * Holds the list reference passed to setItems, which redraws everything with
     * notifyDataSetChanged; a null list reports zero items, so onBindViewHolder never runs for it.
     */
    open inner class ThemeAdapter(activity: BaseActivity) : RecyclerView.Adapter<ThemeHolder>() {

        private val inflater: LayoutInflater = activity.layoutInflater
        private var items: List<SlideshowEntity>? = mutableListOf()

        override fun getItemCount(): Int = items?.size ?: 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemeHolder {
            val view = inflater.inflate(itemLayoutId, parent, false)
            return ThemeHolder(view)
        }

        override fun onBindViewHolder(holder: ThemeHolder, position: Int) {
            holder.bind(items!![position])
        }

        /**
         * With no payload, the base method calls the two-argument overload, which runs a full
         * bind. With any payload, only refreshState runs, reusing the entity and URL lists from
         * the last bind.
         */
        override fun onBindViewHolder(holder: ThemeHolder, position: Int, payloads: MutableList<Any>) {
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads)
            } else {
                holder.refreshState()
            }
        }

        fun notifyStateChanged() {
            // Marks every item as changed with the "state" payload, which sends each visible cell
            // through the payload branch above.
            notifyItemRangeChanged(0, itemCount, "state")
        }

        fun getItems(): List<SlideshowEntity>? = items

        fun setItems(newItems: List<SlideshowEntity>?) {
            items = newItems
            notifyDataSetChanged()
        }
    }

    /**
     * Acts as view holder, click listener and download listener. The download fields are rebuilt
     * in bind only for online themes and are read only for online themes.
     */
    open inner class ThemeHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener, DownloadListener {

        private val vipLabel: ImageView? = itemView.findViewById(R.id.vip_label)
        private val progressView: DownloadProgressView2 = itemView.findViewById(R.id.progress)
        private val downloadIcon: ImageView? = itemView.findViewById(R.id.download_icon)
        private val themeIcon: ImageView = itemView.findViewById(R.id.iv_theme_icon)
        private val nameView: TextView = itemView.findViewById(R.id.tv_theme_name)
        private val debugView: TextView? = itemView.findViewById(R.id.tv_debug)

        /**
         * zipUrls and savePaths run in parallel: the URL at index i is saved to the path at index
         * i, which is why bind always adds them in pairs.
         */
        private val zipUrls = mutableListOf<String>()
        private val savePaths = mutableListOf<String>()
        private var zipTag: String? = null
        private var entity: SlideshowEntity? = null
        /**
         * Sum of the sizes that bind collects. For example, a theme size of 1000, one transition
         * of 200 and credits of 300 give 1500; particle files add nothing.
         */
        private var downloadSize = 0
        private var refreshJob: Job? = null

        init {
            itemView.setOnClickListener(this)
        }

        override fun onDownloadProgress(tag: String, size: Long, totalSize: Long) {
            MediaSdkUtils.checkStatus()
            // Only events for the holder's current zipTag are handled. The bar animates from its
            // current value to size/totalSize: 512 of 2048 gives 0.25. With totalSize 0, the float
            // division gives NaN or infinity instead of throwing.
            if (zipTag == tag) {
                progressView.setState(2)
                ObjectAnimator.ofFloat(
                    progressView,
                    "progress",
                    progressView.progress,
                    size.toFloat() / totalSize.toFloat()
                ).start()
            }
        }

        /**
         * Resets the bar to 0 and hides the download icon when the matching download begins.
         */
        override fun onDownloadStart(tag: String) {
            if (zipTag == tag) {
                progressView.setState(2)
                progressView.progress = 0F
                if (downloadIcon != null) {
                    downloadIcon.visibility = View.INVISIBLE
                }
            }
        }

        override fun onDownloadEnd(tag: String, status: Int) {
            if (zipTag == tag) {
                // Status 0 copies the downloaded archive to entity.path on an IO coroutine in the
                // fragment's lifecycleScope. Copy errors are only printed, and the bar is set to
                // state 3 without waiting for the copy to finish.
                if (status == 0) {
                    lifecycleScope.launch(Dispatchers.IO) {
                        try {
                            FileUtils.copyFile(
                                MusicDownloader.localPath(entity!!.zipPath),
                                entity!!.path
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    progressView.setState(3)
                    if (downloadIcon != null) {
                        downloadIcon.visibility = View.INVISIBLE
                    }
                } else {
                    // Any other status resets the bar to 0 and shows the download icon again so
                    // the user can retry.
                    progressView.setState(0)
                    if (downloadIcon != null) {
                        downloadIcon.visibility = View.VISIBLE
                    }
                }
                // Posted in both outcomes with this fragment as owner, so other fragments redraw
                // while this one skips the event.
                AppBus.getInstance().post(
                    DownloadState.create(
                        this@TypeThemeFragment,
                        ThemeManager.resolver.themeIdOf(entity!!.themeEnum)
                    )
                )
            }
        }

        override fun onClick(v: View) {
            onItemClicked()
        }

        fun onItemClicked() {
            // Repeated fast taps are dropped before any state is read.
            if (ClickUtils.isFastDoubleClick(this@TypeThemeFragment)) return
            if (entity!!.isVip && BillingHelper.isPremium) {
                RemoveAdsActivity.start(baseActivity())
                return
            }

            // Local themes skip the download check and are applied directly. For online themes,
            // state 1 or 2 ignores the tap, state 0 starts a download and returns, and any other
            // state falls through to apply the theme.
            if (!ThemeListProvider.isLocalTheme(entity!!.themeEnum)) {
                val state = MusicDownloader.checkState(zipTag, savePaths, zipUrls)
                if (state == 1 || state == 2) {
                    return
                }
                if (state == 0) {
                    // With no network, only a toast is shown, and the views keep their state.
                    if (!NetworkUtil.isNetworkAvailable(baseActivity().applicationContext)) {
                        ToastUtils.show(
                            baseActivity(),
                            R.string.network_request_exception,
                            500
                        )
                    } else {
                        progressView.setState(1)
                        if (downloadIcon != null) {
                            downloadIcon.setVisibility(View.GONE)
                        }
                        val coverUrl = if (ThemeListProvider.isLocalTheme(entity!!.themeEnum)) {
                            "file:///android_asset/cover/cover_" + entity!!.themeEnum.enumName + ".webp"
                        } else {
                            entity!!.resRequestPath
                        }

                        // The dialog gets the tag and cover and is shown before the download
                        // starts. The listener forwards each callback first to the dialog and then
                        // to this holder, whose own tag check decides whether its cell changes.
                        downloadDialog!!.apply {
                            this.setDownloadUrl(zipTag)
                            this.setImageSource(
                                coverUrl,
                                ThemeEditorConfig.getErrorImage(true, true, true)
                            )
                            this.show()

                            MusicDownloader.download(
                                zipTag,
                                zipUrls,
                                savePaths,
                                downloadSize,
                                object : DownloadListener {
                                    override fun onDownloadProgress(tag: String, size: Long, totalSize: Long) {
                                        downloadDialog!!.onDownloadProgress(tag, size, totalSize)
                                        this@ThemeHolder.onDownloadProgress(tag, size, totalSize)
                                    }

                                    override fun onDownloadStart(tag: String) {
                                        downloadDialog!!.onDownloadStart(tag)
                                        this@ThemeHolder.onDownloadStart(tag)
                                    }

                                    override fun onDownloadEnd(tag: String, status: Int) {
                                        downloadDialog!!.onDownloadEnd(tag, status)
                                        ThemeListProvider.markDownloaded(getEntity())
                                        this@ThemeHolder.onDownloadEnd(tag, status)
                                    }
                                }
                            )
                        }
                    }
                    return
                }
            }

            ThemeEditorConfig.applyThemeToActivity(baseActivity(), entity)
        }

        open fun bind(event: SlideshowEntity?) {
            entity = event
            // Stores the entity index on the icon under its own view id as a tag, so it does not
            // conflict with other tags on that view.
            themeIcon.setTag(R.id.iv_theme_icon, event!!.index)
            vipLabel?.visibility = if (entity!!.isVip) View.VISIBLE else View.GONE

            // Local covers come from an asset path built from enumName; online covers use
            // resRequestPath.
            val isLocal = ThemeListProvider.isLocalTheme(event.themeEnum)
            val requestPath: String? = if (isLocal) {
                "file:///android_asset/cover/cover_" + event.themeEnum.enumName + ".webp"
            } else {
                event.resRequestPath
            }

            if (!isLocal) {
                zipUrls.clear()
                zipUrls.add(event.zipPath)
                zipUrls.add(event.musicDownPath)
                savePaths.clear()
                savePaths.add(MusicDownloader.localPath(event.zipPath))
                savePaths.add(event.musicLocalPath)
                downloadSize = event.size.toInt()

                // Transitions without a requestPath are skipped; a null element in transitionTypes
                // throws on the !! check.
                event.themeEnum.transitionTypes?.forEach { transition ->
                    transition!!.requestPath?.let {
                        zipUrls.add(it)
                        savePaths.add(MusicDownloader.localPath(it))
                        downloadSize += transition.downSize
                    }
                }

                // Only online particle types add a file, and they add no size.
                event.themeEnum.particleType?.let { particle ->
                    if (particle.isOnline) {
                        zipUrls.add(particle.downPath)
                        savePaths.add(particle.savePath!!)
                    }
                }

                // Credits need all four paths to be non-null; each one is asserted with !!.
                event.themeEnum?.mOpenCreditsType?.let { openCredits ->
                    zipUrls.add(openCredits.openRequestPath!!)
                    zipUrls.add(openCredits.endRequestPath!!)
                    savePaths.add(openCredits.openSavePath!!)
                    savePaths.add(openCredits.endSavePath!!)
                    downloadSize += openCredits.totalSize.toInt()
                }

                // Adding the index keeps tags distinct for entities that share a zipPath: "a.zip"
                // with index 4 gives "a.zip4".
                zipTag = event.zipPath + event.index
            }

            // A null request path is passed on as an empty string.
            loadCover(requestPath ?: "", isLocal)

            nameView.text = event.resName

            debugView?.apply {
                text = event.name
            }

            refreshState()
        }

        fun refreshState() {
            // Both indicators are hidden first, so local themes, and online themes before their
            // check finishes, show neither.
            progressView.visibility = View.GONE
            if (downloadIcon != null) {
                downloadIcon.visibility = View.GONE
            }

            if (!ThemeListProvider.isLocalTheme(entity!!.themeEnum)) {
                // Cancels any earlier check, so a quick rebind cannot let an older result
                // overwrite the newer one.
                refreshJob?.cancel()
                refreshJob = lifecycleScope.launch {
                    val state = try {
                        // runInterruptible lets cancellation interrupt the blocking checkState
                        // call; a cancelled check returns without touching the views.
                        runInterruptible(Dispatchers.IO) {
                            MusicDownloader.checkState(zipTag, savePaths, zipUrls)
                        }
                    } catch (e: CancellationException) {
                        MediaSdkUtils.checkStatus()
                        return@launch
                    }

                    progressView.setState(state)
                    // Registers this holder for its tag after each check, so download callbacks
                    // reach the cell that is currently bound.
                    DownloadListenerRegistry.register(zipTag!!, this@ThemeHolder)
                    if (state == 0) {
                        val downloadIcon = getDownloadIcon()
                        if (downloadIcon != null) {
                            downloadIcon.visibility = View.VISIBLE
                        }
                    }
                    if (state == 1 || state == 2) {
                        progressView.visibility = View.VISIBLE
                    }

                    // Subclass hook that runs only after an online theme's state check has been
                    // applied; it never runs for local themes.
                    onBindFinished()
                }
            }
        }

        /**
         * The error placeholder depends on the activity's status bar style, passing true when the
         * status bar is not light.
         */
        open fun loadCover(url: String, isLocalTheme: Boolean) {
            ImageLoader2.load(
                baseActivity(),
                url,
                themeIcon,
                ThemeEditorConfig.getErrorImageFor(
                    !baseActivity().isLightStatusBar,
                    false
                ),
                isLocalTheme
            )
        }

        protected fun getNameView(): TextView = nameView

        open fun onBindFinished() {}

        fun getThemeIcon(): ImageView = themeIcon

        fun getDownloadIcon(): ImageView? = downloadIcon

        fun getEntity(): SlideshowEntity? = entity
    }

    companion object {
        /**
         * Stores the type in the arguments so it survives when the fragment is recreated;
         * onInitView reads it back with a default of -1.
         */
        fun newInstance(themeType: Int): TypeThemeFragment {
            return TypeThemeFragment()
                .apply {
                    arguments = Bundle().apply {
                        putInt("themeType", themeType)
                    }
                }
        }
    }
}
