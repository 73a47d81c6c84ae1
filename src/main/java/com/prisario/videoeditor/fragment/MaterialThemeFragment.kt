/*
 * Shows a grid of slideshow themes of one type, lets the user open a theme that is built in or
 * already on disk, and downloads and unzips the others. The fragment loads the list through
 * ThemeListProvider and hands it to ThemeAdapter2, whose ThemeHolder rows work out which files
 * each theme still needs and ask MusicDownloader for their state. A click either stores the theme
 * in MediaDataRepository and opens SelectClipActivity, or starts a download whose callbacks drive
 * the row's progress view and the shared DownloadADDialog. Finished downloads are posted on AppBus
 * as DownloadState, and other instances of this fragment then repaint their rows with a "state"
 * payload, waiting to do so while they are hidden.
 */
package com.prisario.videoeditor.fragment

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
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
import com.prisario.videoeditor.Event.ThemeStateEvent
import com.prisario.videoeditor.activity.SelectClipActivity
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.base.BaseFragment
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.model.ThemeEditorConfig
import com.prisario.videoeditor.model.download.DownloadProgressView2
import com.prisario.videoeditor.utils.ClickUtils
import com.prisario.mediasdk.common.utils.FileUtils
import com.prisario.videoeditor.utils.FileUtils2
import com.prisario.videoeditor.utils.FragmentScopes
import com.prisario.videoeditor.utils.ImageLoader2
import com.prisario.videoeditor.utils.threelayerscrollconflict.NestScrollVerticalRecyclerView
import com.prisario.videoeditor.view.dialog.DownloadADDialog
import com.prisario.videoeditor.view.recyclerview.SpacesItemDecoration
import com.prisario.videoeditor.utils.DensityUtils
import common.NetworkUtil
import ui.ScreenUtils
import toast.ToastUtils
import download.DownloadListener
import download.DownloadListenerRegistry
import launcher.LaunchHelper
import org.greenrobot.eventbus.Subscribe
import downloader.MusicDownloader
import theme.download.ThemeListProvider
import theme.download.ThemeResolver
import video.maker.photo.music.slideshow.R

class MaterialThemeFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener {
    companion object {
        /**
         * The type travels in the arguments Bundle under "themeType", where initView reads it
         * back.
         */
        fun newInstance(themeType: Int): MaterialThemeFragment {
            val fragment = MaterialThemeFragment()
            val bundle = Bundle()
            bundle.putInt("themeType", themeType)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Built at the end of initView and shared by every row; onClick and ThemeDownloadListener
     * dereference it with !!, so they rely on initView having run first.
     */
    private var downloadDialog: DownloadADDialog? = null
    private var recyclerView: NestScrollVerticalRecyclerView? = null
    /**
     * Runs the click handlers' repository calls, paired with the fragment's lifecycleScope at each
     * call site.
     */
    val asyncScope: LaunchHelper = LaunchHelper.of(this)
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var adapter: ThemeAdapter2? = null
    private var themeType = 0
    /**
     * Set when a DownloadState arrives while the page is hidden, and cleared once
     * setUserVisibleHint reports it visible again and the rows are repainted.
     */
    private var needsRefresh = false
    /**
     * Starts true, so events that arrive before the first setUserVisibleHint call repaint at once.
     */
    private var userVisible = true

    private inner class ThemeAdapter2(activity: BaseActivity) : RecyclerView.Adapter<ThemeHolder>() {
        private var themeList: MutableList<SlideshowEntity> = mutableListOf()
        private val inflater: LayoutInflater = activity.layoutInflater

        /**
         * Rebinds every row with the "state" payload, so the payload overload below only refreshes
         * download state and does not reload cover images or names.
         */
        fun notifyStateChanged() {
            notifyItemRangeChanged(0, itemCount, "state")
        }

        override fun onBindViewHolder(holder: ThemeHolder, position: Int) {
            holder.bindData(themeList[position])
        }

        override fun onBindViewHolder(holder: ThemeHolder, position: Int, payloads: MutableList<Any?>) {
            // With no payload this falls back to the full bind above; any payload, not only
            // "state", leads to refreshState alone.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads)
            } else {
                holder.refreshState()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemeHolder {
            val view = inflater.inflate(R.layout.item_all_theme, parent, false)
            return ThemeHolder(view)
        }

        fun setThemes(themeList: MutableList<SlideshowEntity>?) {
            // A null list becomes an empty one, so getItemCount returns 0 instead of failing.
            this.themeList = themeList ?: mutableListOf()
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return themeList.size
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.viewpager_inside_recycler
    }

    override fun loadData(): Any {
        // A null result from ThemeListProvider becomes an empty list, which onDataLoaded passes on
        // to the adapter.
        return ThemeListProvider.getThemes(this.themeType) ?: emptyList<SlideshowEntity>()
    }

    override fun initView(view: View?, layoutInflater: LayoutInflater?, bundle: Bundle?) {
        MediaSdkUtils.trace()
        this.arguments?.let {
            // A Bundle without the key gives -1; with no arguments at all themeType stays 0.
            this.themeType = it.getInt("themeType", -1)
        }
        val refreshLayout = view as SwipeRefreshLayout?
        this.swipeRefreshLayout = refreshLayout
        refreshLayout!!.setColorSchemeResources(R.color.activity_theme)
        this.swipeRefreshLayout!!.setOnRefreshListener(this)
        // The listener is attached but the swipe gesture is turned off, so onRefresh is not
        // reached by pulling down.
        this.swipeRefreshLayout!!.isEnabled = false
        this.recyclerView = view!!.findViewById(R.id.recycler)
        ContextCompat.getDrawable(this.getBaseActivity(), R.mipmap.image_empty)!!.also {
            it.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
        }
        this.recyclerView!!.setHasFixedSize(false)
        this.recyclerView!!.addItemDecoration(SpacesItemDecoration(
            DensityUtils.dp2px(this.getBaseActivity(), 5.0f),
            DensityUtils.dp2px(this.getBaseActivity(), 10.0f)
        ))
        ThemeAdapter2(this.getBaseActivity()).also {
            this.adapter = it
            it.setHasStableIds(false)
        }
        this.recyclerView!!.adapter = this.adapter
        // Must follow the adapter assignment because setupLayoutManager dereferences recyclerView,
        // and it runs again on each ConfigChangeEvent.
        setupLayoutManager()
        startLoadData()
        downloadDialog = DownloadADDialog(this.requireActivity() as AppCompatActivity, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppBus.getInstance().register(this)
    }

    override fun onDestroy() {
        AppBus.getInstance().unregister(this)
        super.onDestroy()
    }

    override fun onDataLoaded(list: Any?) {
        MediaSdkUtils.trace()
        // The unchecked cast expects loadData's list; setThemes turns a null into an empty list.
        this.adapter!!.setThemes(list as MutableList<SlideshowEntity>?)
    }

    @Subscribe
    fun onConfigChange(configChangeEvent: ConfigChangeEvent?) {
        setupLayoutManager()
    }

    private fun setupLayoutManager() {
        // Landscape gives 3 columns and portrait 2; a fresh GridLayoutManager replaces the old one
        // each time, which relays out every row.
        val columns = if (ScreenUtils.isLandscape(getBaseActivity())) 3 else 2
        this.recyclerView!!.layoutManager = GridLayoutManager(this.getBaseActivity(), columns).apply {
            isItemPrefetchEnabled = true
            initialPrefetchItemCount = 4
        }
    }

    @Subscribe
    fun onDownloadStateChange(downloadState: DownloadState) {
        // Events this fragment posted itself are skipped, because its own rows were already
        // updated by the download callbacks that posted them.
        if (downloadState.getSource() == this) {
            return
        }
        val type: Int = ThemeResolver.getThemeType(ThemeResolver.getThemeEnum(downloadState.getThemeConstantType()))
        // Type 9 accepts events for every theme type; any other page only reacts to its own type.
        if (type != this.themeType && this.themeType != 9) {
            return
        }
        if (this.userVisible) {
            this.adapter!!.notifyStateChanged()
        } else {
            this.needsRefresh = true
        }
    }

    override fun onRefresh() {
    }

    @Subscribe
    fun onThemeDataRefresh(themeStateEvent: ThemeStateEvent) {
        // Only type 1 reloads the list, using the same startLoadData call that initView makes.
        if (themeStateEvent.getType() == 1) {
            startLoadData()
        }
    }

    /**
     * Catches up on a repaint that onDownloadStateChange deferred while the page was hidden.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.userVisible = isVisibleToUser
        if (this.userVisible && this.needsRefresh) {
            this.adapter!!.notifyStateChanged()
            this.needsRefresh = false
        }
    }

    /**
     * A row is itself a DownloadListener, and each callback checks the incoming tag against the
     * row's current tag, so events for a theme the row no longer shows are ignored.
     */
    inner class ThemeHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener, DownloadListener {
        /**
         * Follows one download that a click started, and outlives the row's binding: if the holder
         * has since been rebound to another theme, this listener still unzips and announces the
         * theme it was created for.
         */
        private inner class ThemeDownloadListener(
            private val fragment: MaterialThemeFragment,
            private val holder: ThemeHolder
        ) : DownloadListener {
            /**
             * Captured when the listener is built, so a later bindData on the holder cannot change
             * which theme gets unzipped.
             */
            private val entry = holder.entry

            override fun onProgress(s: String, current: Long, total: Long) {
                fragment.downloadDialog!!.onProgress(s, current, total)
                this.holder.onProgress(s, current, total)
            }

            override fun onStart(s: String) {
                fragment.downloadDialog!!.onStart(s)
                this.holder.onStart(s)
            }

            /**
             * The dialog and ThemeListProvider are told first in either case; then the holder
             * handles the rest if it still shows this tag, otherwise this listener unzips on the
             * IO dispatcher after a result of 0 and posts the DownloadState.
             */
            override fun onComplete(s: String, result: Int) {
                fragment.downloadDialog!!.onComplete(s, result)
                ThemeListProvider.onDownloaded(this.entry)
                if (this.holder.tag == s) {
                    this.holder.onComplete(s, result)
                } else {
                    if (result == 0) {
                        FragmentScopes.execute(fragment, FragmentScopes.ThreadMode.io.getDispatcher()) {
                            holder.unzipTheme(entry)
                        }
                    }
                    AppBus.getInstance().post(DownloadState.create(fragment, this.entry!!.themeConstanType))
                }
            }
        }

        private var progressView: DownloadProgressView2
        private var downloadIcon: ImageView
        private var nameText: TextView
        private var entry: SlideshowEntity? = null
        private var themeIcon: ImageView
        private var totalSize = 0
        /**
         * The download key, built in bindData as zipPath followed by index, so a zip path ending
         * in theme.zip with index 3 gives theme.zip3; built-in themes never set it.
         */
        private var tag: String? = null
        /**
         * Kept parallel with localPaths: item i of one is downloaded to item i of the other, in
         * the order zip, music, missing transitions, particle.
         */
        private val pendingUrls: MutableList<String> = mutableListOf()
        private val localPaths: MutableList<String> = mutableListOf()

        override fun onProgress(tag: String, current: Long, total: Long) {
            MediaSdkUtils.trace()
            if (this.tag == tag) {
                this.progressView.setState(2)
                // Animates from the shown value to the fraction done; for example 512 of 2048
                // bytes moves the bar to 0.25.
                val progressAnimator = ObjectAnimator.ofFloat(
                    progressView,
                    "progress",
                    progressView.progress, current.toFloat() / total
                )
                progressAnimator.start()
            }
        }

        init {
            this.downloadIcon = itemView.findViewById(R.id.download_icon)
            this.progressView = itemView.findViewById(R.id.progress)
            this.themeIcon = itemView.findViewById(R.id.iv_theme_icon)
            this.nameText = itemView.findViewById(R.id.tv_theme_name)
            itemView.setOnClickListener(this)
            this.themeIcon.setOnClickListener(this)
        }

        override fun onStart(tag: String) {
            if (this.tag == tag) {
                this.progressView.setState(2)
                this.progressView.setProgress(0.0f)
            }
        }

        /**
         * A result of 0 starts unzipping on the IO dispatcher and shows state 3 with the download
         * icon hidden; any other result puts state 0 back and shows the icon so the user can
         * retry.
         */
        override fun onComplete(tag: String, result: Int) {
            if (this.tag == tag) {
                if (result == 0) {
                    FragmentScopes.execute(this@MaterialThemeFragment, FragmentScopes.ThreadMode.io.getDispatcher()) {
                        this.unzipTheme()
                    }
                    this.progressView.setState(3)
                    this.downloadIcon.visibility = View.INVISIBLE
                } else {
                    this.progressView.setState(0)
                    this.downloadIcon.visibility = View.VISIBLE
                }
                // Lets other instances of this fragment repaint; this fragment drops its own event
                // in onDownloadStateChange.
                AppBus.getInstance().post(DownloadState.create(this@MaterialThemeFragment, this.entry!!.themeConstanType))
            }
        }

        override fun onClick(view: View) {
            if (!ClickUtils.isFastClick()) {

                // Built-in themes need no files, so they go straight to MediaDataRepository, and
                // the callback either opens SelectClipActivity or repaints all rows if the current
                // entity did not change.
                if (ThemeListProvider.isBuiltIn(this.entry!!.themeEnum)) {
                    this@MaterialThemeFragment.asyncScope
                        .execute(this@MaterialThemeFragment.lifecycleScope) {
                            MediaDataRepository.getInstance()
                                .setCurrentSlideEntity(this.entry!!) { changed ->
                                    if (changed) {
                                        this@MaterialThemeFragment.getBaseActivity().openActivity(
                                            SelectClipActivity::class.java
                                        )
                                    } else {
                                        this@MaterialThemeFragment.adapter!!.notifyStateChanged()
                                    }
                                }
                        }
                    return
                }

                val downloadResult = MusicDownloader.checkState(
                    tag,
                    localPaths,
                    pendingUrls
                )

                // already waiting or downloading
                if (downloadResult == 1 || downloadResult == 2) return

                // Any state other than 0, 1 or 2 is handled like a built-in theme and opened at
                // once.
                if (downloadResult != 0) {
                    this@MaterialThemeFragment.asyncScope
                        .execute(this@MaterialThemeFragment.lifecycleScope) {
                            MediaDataRepository.getInstance()
                                .setCurrentSlideEntity(this.entry!!) { changed ->
                                    if (changed) {
                                        this@MaterialThemeFragment.getBaseActivity().openActivity(
                                            SelectClipActivity::class.java
                                        )
                                    } else {
                                        this@MaterialThemeFragment.adapter!!.notifyStateChanged()
                                    }
                                }
                        }
                    return
                }

                if (!NetworkUtil.isConnected(
                        this@MaterialThemeFragment.getBaseActivity().applicationContext
                    )
                ) {
                    // The third argument, 500, is passed to ToastUtils as given.
                    ToastUtils.show(
                        this@MaterialThemeFragment.getBaseActivity(),
                        R.string.network_request_exception,
                        500
                    )
                    return
                }

                // State 1 is shown until ThemeDownloadListener reports onStart, which moves the
                // row to state 2 with progress 0.
                progressView.setState(1)
                downloadIcon.visibility = View.GONE

                val imageUrl = if (ThemeListProvider.isBuiltIn(entry!!.themeEnum)) {
                    "file:///android_asset/cover/cover_${entry!!.themeEnum.enumName}.webp"
                } else {
                    entry!!.resRequestPath
                }

                this@MaterialThemeFragment.downloadDialog!!.setDownloadUrl(tag)
                this@MaterialThemeFragment.downloadDialog!!.setImageSource(
                    imageUrl,
                    ThemeEditorConfig.getErrorImage(true, true, true)
                )
                this@MaterialThemeFragment.downloadDialog!!.show()

                // The listener is created per click and forwards every callback to both the dialog
                // and this holder.
                MusicDownloader.download(
                    tag,
                    pendingUrls,
                    localPaths,
                    entry!!.size,
                    ThemeDownloadListener(this@MaterialThemeFragment, this)
                )
            }
        }

        /**
         * Called on every full bind and on each "state" payload; both views start hidden, and only
         * non-built-in themes show the download icon (state 0) or the progress view (states 1 and
         * 2).
         */
        fun refreshState() {
            this.progressView.visibility = View.GONE
            this.downloadIcon.visibility = View.GONE
            if (!ThemeListProvider.isBuiltIn(this.entry!!.themeEnum)) {
                val downloadState = MusicDownloader.checkState(
                    tag,
                    localPaths,
                    pendingUrls
                )
                this.progressView.setState(downloadState)
                // Hands this holder to DownloadListenerRegistry under its current tag; it uses !!,
                // so it relies on bindData having set the tag first.
                DownloadListenerRegistry.register(this.tag!!, this)
                if (downloadState == 0) {
                    this.downloadIcon.visibility = View.VISIBLE
                }
                if (downloadState == 1 || downloadState == 2) {
                    this.progressView.visibility = View.VISIBLE
                }
            }
        }

        /**
         * Defaults to the bound entry, but ThemeDownloadListener passes the entry it captured; any
         * exception is printed and otherwise swallowed, so the row shows no sign of a failed
         * unzip.
         */
        private fun unzipTheme(entry: SlideshowEntity? = this.entry) {
            try {
                val localPath = MusicDownloader.getLocalPath(entry!!.zipPath)
                FileUtils.unzip(localPath, entry!!.path)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun bindData(entry: SlideshowEntity?) {
            this.entry = entry
            // The theme's index is stored on the icon under its own view id.
            this.themeIcon.setTag(R.id.iv_theme_icon, entry!!.index)
            val isDefaultTheme = ThemeListProvider.isBuiltIn(entry.themeEnum)
            val path = if (isDefaultTheme) {
                "file:///android_asset/cover/cover_${entry.themeEnum.enumName}.webp"
            } else {
                // Only non-built-in themes rebuild the download lists and tag; both lists are
                // cleared first because a recycled holder still holds the previous theme's
                // entries.
                entry.resRequestPath.also {
                    pendingUrls.clear()
                    pendingUrls.add(entry.zipPath)
                    pendingUrls.add(entry.musicDownPath)
                    localPaths.clear()
                    localPaths.add(MusicDownloader.getLocalPath(entry.zipPath))
                    localPaths.add(entry.musicLocalPath)
                    // totalSize starts at the entry size and grows by each missing extra, so 1000
                    // plus two missing transitions of 200 each ends at 1400.
                    totalSize = entry.size.toInt()

                    // only transitions that are not on disk yet
                    entry.themeEnum.transitionTypes?.forEach {
                        val url = it.requestPath
                        if (url != null && !FileUtils2.exists(MusicDownloader.getLocalPath(url))) {
                            pendingUrls.add(url)
                            localPaths.add(MusicDownloader.getLocalPath(url))
                            totalSize += it.downSize
                        }
                    }

                    entry.themeEnum.particleType?.let {
                        // A particle effect is added only when it has a save path, that file is
                        // absent and it is marked online.
                        if (it.savePath != null && !FileUtils2.exists(it.savePath) && it.isOnline) {
                            pendingUrls.add(it.downPath)
                            localPaths.add(it.savePath)
                            totalSize += it.size
                        }
                    }

                    tag = entry.zipPath + entry.index
                }
            }
            ImageLoader2.loadImage(
                this@MaterialThemeFragment.getBaseActivity(),
                path,
                themeIcon,
                isDefaultTheme
            )

            nameText.text = entry.resName
            // Runs last because refreshState reads the tag and lists filled above.
            refreshState()
        }
    }
}
