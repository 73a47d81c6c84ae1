/*
 * A bottom-sheet sticker picker whose tab strip is paired with a ViewPager2, with one page per
 * entry in the adapter's itemTypes. The entry picks the page kind: history, gallery, PAG pack,
 * local group, or downloadable photo-library group. Each emission of the view model's sticker
 * catalogue is passed to TabsUpdateCollector, and a sticker picked on any page is posted as a
 * StickerEvent on AppBus. The store and photo-pick launchers are registered in onViewCreated,
 * after initView has set the click handlers that read them, so those handlers only work once the
 * view exists. Download state is shared between pages and the host's download dialog through
 * MusicDownloader listeners and the "state" payload.
 */
package com.prisario.videoeditor.fragment

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.prisario.mediasdk.common.utils.MediaSdkUtils
import com.prisario.photoeditor.dialog.DialogResourceDownload
import com.prisario.photoeditor.entity.ResourceBean
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.StickerEvent
import com.prisario.videoeditor.activity.SelectPhotoActivity
import com.prisario.videoeditor.activity.StickerStoreActivity
import com.prisario.videoeditor.adapter.StickerAdapter
import com.prisario.videoeditor.adapter.StickerDownloadAdapter
import com.prisario.videoeditor.adapter.StickerGalleryAdapter
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.databinding.FragmentGalleryStickerLayoutBinding
import com.prisario.videoeditor.databinding.FragmentHistoryStickerLayoutBinding
import com.prisario.videoeditor.databinding.FragmentStickerGifLayoutBinding
import com.prisario.videoeditor.databinding.LayoutStickerDownloadPagerBinding
import com.prisario.videoeditor.entity.StickerGifEntity
import com.prisario.videoeditor.entity.localRepository.StickerGalleryData
import com.prisario.videoeditor.utils.DensityUtils
import com.prisario.mediasdk.common.utils.FileUtils
import com.prisario.videoeditor.view.dialog.DownloadADDialog
import com.prisario.videoeditor.view.dialog.LibraryBottomSheetDialogFragment
import com.prisario.videoeditor.viewmodel.StickerViewModel
import downloader.MusicDownloader
import common.NetworkUtil
import toast.ToastUtils
import download.DownloadListener
import resource.DownloadCallback
import resource.DownloadManager
import tracker.DownloadTracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.util.ArrayList
import java.util.Date
import java.util.Locale

/**
 * Open subclass of LibraryBottomSheetDialogFragment that supplies the sheet's background, peek
 * height, hideability and dim amount through the overrides below. Its mActivity must provide a
 * downloadAdDialog.
 */
open class MyStickerDialogFragment : LibraryBottomSheetDialogFragment() {
    /**
     * Written by setPendingGroupName and by a non-null result from the sticker store; it holds a
     * group name, not a file path.
     */
    var selectedSticker: String? = null
    /**
     * Stays null until onViewCreated registers it, so the store button set up in initView relies
     * on that having happened before it is tapped.
     */
    private var storeLauncher: ActivityResultLauncher<Unit>? = null
    /**
     * Taken from the host activity in onCreateContentView and shared by both download paths (PAG
     * packs and photo-library groups). Touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adDialog: DownloadADDialog
    @JvmField
    var tabLayout: TabLayout? = null
    /** The pages of a picker built on fragments (ResourceStickerDialogFragment), in tab order. */
    @JvmField
    val fragments = ArrayList<Fragment>()
    /** The tab shown last, selected again when such a picker reopens. */
    @JvmField
    var selectedTab = 0

    /**
     * Created in initView; the store result uses it to send the "state" payload to every page.
     */
    var pagerAdapter: StickerTypeAdapter? = null
    var tabMediator: TabLayoutMediator? = null
    /**
     * While true, onTabSelected does nothing: no media release, no scroll and no
     * TabSelectAdCoroutine for that selection.
     */
    var tabSelectionLocked = false
    /**
     * Registered in onViewCreated; the gallery page's empty view and its first grid cell launch
     * it, and its result is saved and posted as a StickerEvent.
     */
    var photoPickLauncher: ActivityResultLauncher<Intent>? = null


    /**
     * Lazy, so the scope is fixed on first access, which initView forces. If the dialog sits two
     * levels below an EditStickerFragment, the loop finds it on its second step, and every page
     * shares that fragment's StickerViewModel.
     */
    val viewModel: StickerViewModel by lazy {
        var fragment: Fragment? = parentFragment
        // 向上遍历找到真正的宿主（EditStickerFragment）
        while (fragment != null) {
            if (fragment is EditStickerFragment) {
                return@lazy ViewModelProvider(fragment)[StickerViewModel::class.java]
            }
            fragment = fragment.parentFragment
        }
        // 降级方案：使用Activity作用域
        ViewModelProvider(requireActivity())[StickerViewModel::class.java]
    }

    /**
     * With replay = 1 the latest signal is kept, so an emission made before the RESUMED collector
     * in initView starts still causes one scroll when that collector subscribes.
     */
    val eventFlow = MutableSharedFlow<Unit>(replay = 1)

    /** The group whose tab is selected when the tabs are next built. */
    open fun setPendingGroupName(pendingGroupName: String?) {
        selectedSticker = pendingGroupName
    }

    // 滚动Tab到中间的辅助方法
    fun scrollTabAt(position: Int) {
        // The !! throws if this runs before initView has assigned tabLayout; a position with no
        // tab returns through the null check on the next line.
        val tabStrip = tabLayout!!
        val targetTab: TabLayout.Tab = tabStrip.getTabAt(position) ?: return
        val tabView = targetTab.view
        val scrollX: Int = tabView.left
        // Centres the tab in the strip. For a tab at left 600 and width 100 in a strip 400 wide,
        // halfVisible is 150 and the strip scrolls to 450, so the tab sits at 150..250 of the
        // visible 0..400.
        val halfVisible: Int = (tabStrip.width - tabView.width) / 2
        tabStrip.scrollTo(scrollX - halfVisible, 0)
    }


    /**
     * Requests no title on the existing dialog, clears its window background and inflates the
     * sheet's layout without attaching it, leaving attachment to the base class. The !! on
     * downloadAdDialog throws when the host activity has none.
     */
    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View? {
        setStyle(
            DialogFragment.STYLE_NO_FRAME,
            android.R.style.Theme_Holo_Light
        )
        adDialog = mActivity.downloadAdDialog!!
        val layoutResID = video.maker.photo.music.slideshow.R.layout.pop_add_sticker_layout
        val v: View = dialog!!.run {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog!!.window?.run {
                setBackgroundDrawableResource(android.R.color.transparent)
            }
            inflater.inflate(
                layoutResID,
                container,
                false
            )
        }
        // Runs before the view is returned, so the pager, the collectors and the tab listener are
        // in place when the base class attaches the view.
        initView(v)
        return v
    }

    /**
     * Uses the same colour as getBackgroundColor, so both background hooks of the base class
     * agree.
     */
    override fun getBackgroundDrawable(): ColorDrawable {
        return ColorDrawable(getBackgroundColor())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The "state" payload makes PAG and photo-library pages recheck their download state
        // without a full rebind, covering packs bought or downloaded in the store. A null result
        // keeps the current selectedSticker.
        storeLauncher = registerForActivityResult(StickerStoreActivity.StickerStoreContact()) { sticker ->
            pagerAdapter?.run {
                notifyItemRangeChanged(0, itemCount, "state")
            }
            if (sticker != null) {
                selectedSticker = sticker
            }
        }
        // On RESULT_OK only; the !! throws if an OK result has no data. A returned path "A.GIF"
        // lowercases to "a.gif" and is flagged as a GIF, and "b.png" is not.
        photoPickLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                result.data!!.getStringExtra("sticker_photo_path")?.let { path ->
                    val stickerData = StickerGalleryData(
                        path,
                        path.lowercase(Locale.getDefault()).endsWith(".gif"),
                        0,
                        true,
                        Date()
                    )
                    // The save runs on IO while the event is posted at once, so a receiver can get
                    // the sticker before it is stored.
                    lifecycleScope.launch(Dispatchers.IO) {
                        ViewCreatedGallerySaveTask(stickerData).run()
                    }
                    AppBus.getInstance().post(StickerEvent(stickerData))
                }
            }

        }
    }

    protected fun initView(view: View) {
        // Reads the lazy property only to resolve the view model scope now, while the parent
        // fragment chain is attached.
        viewModel

        view.findViewById<View>(video.maker.photo.music.slideshow.R.id.btn_store).setOnClickListener {
            storeLauncher!!.launch(Unit)
        }

        tabLayout = view.findViewById(video.maker.photo.music.slideshow.R.id.sticker_tab)
        val pager = view.findViewById<ViewPager2>(video.maker.photo.music.slideshow.R.id.sticker_view_pager)

        // The adapter starts with an empty itemTypes, so the pager shows no pages until
        // setItemTypes is called and the adapter is notified.
        pagerAdapter = StickerTypeAdapter()
        pager.adapter = pagerAdapter
        // The collector runs in the view lifecycle scope, so it stops when the dialog's view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            // Every emission of the sticker catalogue rebuilds the tabs and the pages.
            viewModel.getSpecialStickers().collect(TabsUpdateCollector(this@MyStickerDialogFragment, pager))
        }
        viewLifecycleOwner.lifecycleScope.launch {
            TabScrollCoroutine(this@MyStickerDialogFragment).run(this)
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // 使用repeatOnLifecycle确保可见时执行
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // post defers the scroll until the tab strip has been laid out, so the tab's left
                // and width used by scrollTabAt are measured values; collectLatest drops a pending
                // scroll when a newer signal arrives.
                eventFlow.collectLatest {
                    tabLayout?.post {
                        scrollTabAt(tabLayout?.selectedTabPosition ?: 0)
                    }
                }
            }
        }

        tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (!tabSelectionLocked) {
                    val position = tab.position
                    // Runs on every unlocked selection, before the scroll and the
                    // TabSelectAdCoroutine are launched.
                    MediaSdkUtils.release()
                    lifecycleScope.launch {
                        scrollTabAt(position)
                    }
                    lifecycleScope.launch { TabSelectAdCoroutine(position, this@MyStickerDialogFragment).run() }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })

        setTabPadding(tabLayout, DensityUtils.dp2px(context, 12f))

        // The sheet can be dismissed with back or by touching outside it.
        dialog!!.setCancelable(true)
        dialog!!.setCanceledOnTouchOutside(true)
    }

    private fun setTabPadding(tabLayout: TabLayout?, padding: Int) {
    }


    override fun getBackgroundColor(): Int {
        return ResourcesCompat.getColor(
            mActivity.resources,
            video.maker.photo.music.slideshow.R.color.viewpager_color,
            null
        )
    }

    /**
     * The sheet can be swiped away; it is not full screen and peeks at the dp_240 dimension,
     * converted from pixels to Int by truncation.
     */
    override fun isHideable(): Boolean = true

    override fun isFullScreen(): Boolean {
        return false
    }

    override fun getPeekHeight(configuration: Configuration): Int {
        return resources.getDimension(video.maker.photo.music.slideshow.R.dimen.dp_240).toInt()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Hardware acceleration is requested on the dialog window, which the animated sticker
        // previews draw into.
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.setFlags(
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
        )
        return dialog
    }

    override fun onSaveInstanceState(outState: Bundle) {}

    /**
     * Zero leaves the content behind the sheet undimmed.
     */
    override fun getDimAmount(): Float {
        return 0F
    }

    // ViewPager适配器
    inner class StickerTypeAdapter : RecyclerView.Adapter<StickerTypeAdapter.ViewHolder>() {
        /**
         * pagPool is shared by the grids of every PAG page and imagePool by every photo-library
         * page, so their item views are reused from page to page.
         */
        val pagPool = RecyclerView.RecycledViewPool()
        val imagePool = RecyclerView.RecycledViewPool()
        private var itemTypes = intArrayOf()
        /**
         * Picking a downloaded PAG sticker saves it to the gallery on IO and posts the event at
         * once, without waiting for the save.
         */
        val callback = StickerDownloadAdapter.OnStickerClickListener { id ->
            lifecycleScope.launch(Dispatchers.IO) {
                StickerGallerySaveTask(id).run()
            }
            AppBus.getInstance().post(StickerEvent(id, true, 0, false))
        }

        /**
         * A single tracker handed to every PAG page's adapter through setBuilder.
         */
        private val tracker = DownloadTracker()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            // Type 3 reuses the history layout for a local group, and any type outside 0..3, such
            // as 4, becomes a downloadable photo-library page.
            return when (viewType) {
                0 -> HistoryStickerHolder(
                    inflater.inflate(
                        video.maker.photo.music.slideshow.R.layout.fragment_history_sticker_layout,
                        parent,
                        false
                    )
                )

                1 -> GalleryStickerHolder(
                    inflater.inflate(
                        video.maker.photo.music.slideshow.R.layout.fragment_gallery_sticker_layout,
                        parent,
                        false
                    )
                )

                2 -> PagStickerHolder(
                    inflater.inflate(
                        video.maker.photo.music.slideshow.R.layout.fragment_sticker_gif_layout,
                        parent,
                        false
                    )
                )

                3 -> LocalStickerHolder(
                    inflater.inflate(
                        video.maker.photo.music.slideshow.R.layout.fragment_history_sticker_layout,
                        parent,
                        false
                    )
                )

                else -> PhotoLibStickerHolder(
                    inflater.inflate(
                        video.maker.photo.music.slideshow.R.layout.layout_sticker_download_pager,
                        parent,
                        false
                    )
                )
            }
        }

        /**
         * Full bind: each holder cancels its previous job and starts loading for this page
         * position.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(position)
        }

        /**
         * A "state" payload refreshes only PAG and photo-library pages, and the other holders
         * ignore it. A payload list without "state" does nothing, and only an empty list falls
         * through to the full bind above.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
            if (payloads.contains("state")){
                if (holder is PagStickerHolder) {
                    holder.updateData()
                } else if (holder is PhotoLibStickerHolder) {
                    holder.checkState()
                }
            }
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads)
            }
        }

        /**
         * Cancelling the job stops a recycled holder from receiving a previous page's data; PAG
         * pages also clear their preview.
         */
        override fun onViewRecycled(holder: ViewHolder) {
            super.onViewRecycled(holder)
            holder.job?.cancel()
            if (holder is PagStickerHolder) {
                holder.stopPreview()
            }
        }

        override fun getItemCount(): Int = itemTypes.size

        override fun getItemViewType(position: Int): Int = itemTypes[position]

        /**
         * Does not notify the adapter itself, so the caller must signal the change in page count.
         */
        fun setItemTypes(types: IntArray) {
            itemTypes = types
        }

        /**
         * Each holder keeps the Job of its current load so that bind and recycling can cancel it.
         */
        abstract inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var job: Job? = null

            abstract fun bind(position: Int)
        }

        inner class HistoryStickerHolder(itemView: View) : ViewHolder(itemView) {
            private val binding = FragmentHistoryStickerLayoutBinding.bind(itemView)
            val adapter = StickerAdapter(mActivity, listOf())

            init {
                binding.recyclerView.layoutManager = GridLayoutManager(context, 5)
                binding.recyclerView.adapter = adapter
                // The save runs on IO while the event is posted at once; a null item saves nothing
                // but is still posted.
                adapter.setOnItemClickListener { data ->
                    // Built before the save, which rewrites the sticker's resource id into its stored form.
                    val event = StickerEvent(data)
                    data?.run {
                        lifecycleScope.launch(Dispatchers.IO) {
                            HistoryStickerRemoveJob(this@run).execute()
                        }
                    }
                    AppBus.getInstance().post(event)
                }
                binding.recyclerView.setEmptyView(binding.emptyView)
            }

            /**
             * The bind job runs on the main dispatcher in the view lifecycle scope, so it ends
             * with the dialog's view.
             */
            override fun bind(position: Int) {
                job?.cancel()
                job = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                    HistoryStickerBindJob(this@HistoryStickerHolder).execute()
                }
            }
        }

        inner class GalleryStickerHolder(itemView: View) : ViewHolder(itemView) {
            private val binding = FragmentGalleryStickerLayoutBinding.bind(itemView)
            val adapter = StickerGalleryAdapter(mActivity)

            init {
                binding.recyclerView.setEmptyView(binding.emptyView)
                // The empty view and the first grid cell (index 0) both open SelectPhotoActivity
                // for a single image, GIFs allowed; the result arrives in photoPickLauncher.
                binding.emptyView.setOnClickListener {
                    photoPickLauncher?.launch(
                        Intent(
                            activity,
                            SelectPhotoActivity::class.java
                        ).putExtra("photo_support_gif", true)
                            .putExtra("single", true)
                    )
                }
                binding.recyclerView.layoutManager = GridLayoutManager(context, 5)
                binding.recyclerView.adapter = adapter
                adapter.setListener { index, item ->
                    if (index == 0) {
                        photoPickLauncher?.launch(
                            Intent(
                                activity,
                                SelectPhotoActivity::class.java
                            ).putExtra("photo_support_gif", true)
                                .putExtra("single", true)
                        )
                    } else {
                        // Any other cell is handled by GalleryStickerClickJob on the main
                        // dispatcher.
                        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                            GalleryStickerClickJob(this@MyStickerDialogFragment, item).execute()
                        }
                    }
                }
                binding.recyclerView.setEmptyView(binding.emptyView)
            }

            override fun bind(position: Int) {
                job?.cancel()
                job = viewLifecycleOwner.lifecycleScope.launch {
                    GalleryStickerBindLifecycleJob(this@MyStickerDialogFragment, this@GalleryStickerHolder).execute()
                }
            }
        }

        inner class LocalStickerHolder(itemView: View) : ViewHolder(itemView) {
            private val binding = FragmentHistoryStickerLayoutBinding.bind(itemView)
            val adapter = StickerAdapter(mActivity, listOf())

            init {
                binding.recyclerView.layoutManager = GridLayoutManager(context, 5)
                binding.recyclerView.adapter = adapter

                // A null item posts nothing.
                adapter.setOnItemClickListener { data ->
                    // Adding the sticker records it in the history (AddStickerGalleryCoroutine).
                    data?.run {
                        AppBus.getInstance().post(StickerEvent(data))
                    }
                }
            }

            override fun bind(position: Int) {
                job?.cancel()
                // Clearing first keeps the previous page's stickers from showing while the new
                // flow loads.
                adapter.setData(listOf())
                job = viewLifecycleOwner.lifecycleScope.launch {
                    viewModel.getStickerDataFlow(position).collectLatest {
                        // collectLatest keeps only the newest list. A value that is not a List is
                        // ignored, and the elements that are not StickerGalleryData are dropped.
                        if (it is List<*>) adapter.setData(it.filterIsInstance<StickerGalleryData>())
                    }
                }
            }
        }

        inner class PagStickerHolder(itemView: View) : ViewHolder(itemView) {
            val binding = FragmentStickerGifLayoutBinding.bind(itemView)
            private val adapter = StickerDownloadAdapter(mActivity)
            var currentSticker: StickerGifEntity? = null

            /**
             * This page's grid shows 4 columns and draws its cells from the shared pagPool.
             */
            init {
                binding.recyclerView.setRecycledViewPool(pagPool)
                binding.recyclerView.layoutManager = GridLayoutManager(context, 4)
                binding.recyclerView.adapter = adapter
                binding.recyclerView.setEmptyView(binding.emptyView)
                binding.downloadView.setOnClickListener { downloadClick(it) }
                adapter.setBuilder(tracker)
                adapter.setClickListener(callback)
            }

            /**
             * Releases media, clears the grid and stops the preview before bindJob runs, so a
             * reused page shows nothing from its previous pack.
             */
            override fun bind(position: Int) {
                job?.cancel()
                MediaSdkUtils.release()
                adapter.setStickers(emptyList())
                stopPreview()
                job = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                    bindJob(this@MyStickerDialogFragment, position)
                }
            }

            /** Shows the PAG sticker pack that the page's group flow delivered. */
            suspend fun bindItem(item: Any) {
                // The cast throws ClassCastException for any item that is not a StickerGifEntity.
                currentSticker = item as StickerGifEntity
                updateDataCore()
            }

            /**
             * Requires currentSticker to be set by bindItem first. The preview path comes from
             * MusicDownloader for the pack's previewIcon, and -1 is passed as the repeat count.
             */
            fun playPreview() {
                binding.previewView.setPath(MusicDownloader.getPreviewPath(currentSticker!!.previewIcon))
                binding.previewView.setRepeatCount(-1)
                binding.previewView.play()
            }

            /**
             * Pausing and then clearing the path releases the preview, which bind and recycling
             * rely on.
             */
            fun stopPreview() {
                binding.previewView.pause()
                binding.previewView.setPath(null)
            }

            private fun downloadClick(v: View) {
                val sticker = currentSticker ?: return
                // With no network the toast is shown for 500 and no download starts.
                if (!NetworkUtil.isNetworkAvailable(mActivity)) {
                    ToastUtils.show(mActivity, video.maker.photo.music.slideshow.R.string.p_network_request_exception, 500)
                    return
                }
                // The pack downloads with its progress in the host's download dialog and on the page.
                adDialog.setDownloadUrl(sticker.url)
                // Each download callback is forwarded to both the ad dialog and this page's
                // progressListener, so the dialog and the page's button move together.
                adDialog.show()
                MusicDownloader.download(sticker.url, object : DownloadListener {
                    override fun onDownloadStart(url: String?) {
                        adDialog.onDownloadStart(url)
                        progressListener.onDownloadStart(url)
                    }

                    override fun onDownloadProgress(url: String?, current: Long, total: Long) {
                        adDialog.onDownloadProgress(url, current, total)
                        progressListener.onDownloadProgress(url, current, total)
                    }

                    override fun onDownloadEnd(url: String?, code: Int) {
                        adDialog.onDownloadEnd(url, code)
                        progressListener.onDownloadEnd(url, code)
                    }
                })
            }

            val progressListener = object : DownloadListener {
                // State 2 is the downloading state that updateDataCore also reads. For 512 of 2048
                // bytes the progress is 51200 / 2048 = 25.0. The division is in floating point, so
                // a total of 0 gives Infinity or NaN rather than an exception.
                override fun onDownloadProgress(url: String, current: Long, total: Long) {
                    binding.downloadView.setState(2)
                    binding.downloadView.setProgress((current * 100).toFloat() / total)
                }

                override fun onDownloadStart(url: String) {
                    binding.downloadView.setState(2)
                    binding.downloadView.setProgress(0.0f)
                }

                override fun onDownloadEnd(url: String, exitCode: Int) {
                    // Exit code 0 is success; any other code returns the button to state 0, ready
                    // for another tap.
                    if (exitCode == 0) {
                        // An unzip failure is logged and resets the button to state 0 without
                        // running the end job.
                        try {
                            // check throws IllegalStateException when unzip into ROOT_DIR/gif
                            // returns false, which sends it into the catch below.
                            check(FileUtils.unzip(
                                MusicDownloader.getFilePath(url),
                                MusicDownloader.ROOT_DIR + File.separator + "gif"
                            ))
                        } catch (e: Exception) {
                            e.printStackTrace()
                            binding.downloadView.setState(0)
                            return
                        }
                        binding.downloadView.setState(3)
                        // State 3 marks the pack as downloaded before downloadEndTask runs on the
                        // main dispatcher.
                        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                            downloadEndTask()
                        }
                    } else {
                        binding.downloadView.setState(0)
                    }
                }
            }

            /**
             * Launched in the fragment's lifecycleScope rather than through job, so a later bind
             * does not cancel it.
             */
            fun updateData() {
                lifecycleScope.launch(Dispatchers.Main) {
                    updateDataCore()
                }
            }

            /**
             * Reads the pack's state from MusicDownloader on IO and shows it on the button;
             * currentSticker must already be set, or the !! throws.
             */
            suspend fun updateDataCore() {
                val status = withContext(Dispatchers.IO) {
                    MusicDownloader.getState(currentSticker!!.url)
                }
                binding.downloadView.setState(status)
                // State 3 lists the extracted sticker paths in the grid and drops the preview.
                if (status == 3) {
                    val paths = withContext(Dispatchers.IO) {
                        collectPaths()
                    }
                    adapter.setStickers(paths)
                    stopPreview()
                } else {
                    // State 2 attaches progressListener, so a download started earlier, for
                    // example from another page or before a rebind, keeps updating this page.
                    if (status == 2) MusicDownloader.addListener(currentSticker!!.url, progressListener)
                    // Any other state plays the pack's preview when it has a path, after
                    // updatePreviewIcon runs on IO.
                    if (currentSticker!!.path != null) {
                        withContext(Dispatchers.IO) {
                            updatePreviewIcon()
                        }
                        playPreview()
                    }
                }
            }
        }

        /**
         * A downloadable resource group. checkState and startDownload read group, savePath and
         * pendingUrls, and the group!! calls throw while group is unset; cachedUrls is what the
         * grid shows once the group is complete.
         */
        inner class PhotoLibStickerHolder(itemView: View) : ViewHolder(itemView) {
            val binding = LayoutStickerDownloadPagerBinding.bind(itemView)
            val adapter = PhotoLibStickerFragment.DownloadStickerAdapter(mActivity as BaseActivity)
            var group: ResourceBean.GroupBean? = null
            var savePath: String? = null
            var pendingUrls: List<String> = emptyList()
            var cachedUrls: List<String> = emptyList()
            var downloadDialog: DialogResourceDownload? = null

            /**
             * This page's grid shows 4 columns, uses a fixed size and draws its cells from the
             * shared imagePool.
             */
            init {
                binding.recyclerView.setRecycledViewPool(imagePool)
                binding.downloadView.setOnClickListener { downloadClicked(it) }
                binding.recyclerView.setHasFixedSize(true)
                val layoutManager = GridLayoutManager(mActivity, 4)
                binding.recyclerView.layoutManager = layoutManager
                binding.recyclerView.adapter = adapter
            }

            /**
             * Clears the grid with the not-downloaded flag before bindJob fills it for the new
             * position.
             */
            override fun bind(position: Int) {
                job?.cancel()
                adapter.setData(emptyList(), false)
                job = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                    bindJob(this@MyStickerDialogFragment, position)
                }
            }

            /**
             * Triggered by the "state" payload; checks against the current pendingUrls.
             */
            fun checkState() {
                lifecycleScope.launch(Dispatchers.Main) {
                    checkStateSuspend(pendingUrls)
                }
            }

            /**
             * Asks MusicDownloader for the group's state on IO, using a DownloadCallback built
             * from savePath.
             */
            suspend fun checkStateSuspend(downloadRes: List<String>) {
                val code = withContext(Dispatchers.IO) {
                    MusicDownloader.getGroupState(
                        group!!.group_name,
                        downloadRes,
                        DownloadCallback(savePath)
                    )
                }
                when (code) {
                    // 3 means the group is complete: the button is hidden and cachedUrls are shown
                    // as downloaded.
                    3 -> {
                        binding.downloadView.visibility = View.GONE
                        adapter.setData(cachedUrls, true)
                    }

                    // 1 shows the pending URLs as not downloaded, with the button visible and its
                    // progress at 0.
                    1 -> {
                        binding.downloadView.visibility = View.VISIBLE
                        adapter.setData(downloadRes, false)
                        binding.downloadView.setProgress(0f)
                    }

                    // 2 shows the pending URLs and calls startDownload again, which also reopens
                    // the ad dialog.
                    2 -> {
                        binding.downloadView.visibility = View.VISIBLE
                        adapter.setData(downloadRes, false)
                        startDownload()
                    }

                    else -> {
                        binding.downloadView.visibility = View.VISIBLE
                        adapter.setData(downloadRes, false)
                        binding.downloadView.setState(0)
                    }
                }
            }

            private fun downloadClicked(@Suppress("UNUSED_PARAMETER") view: View) {
                // Only state 0 starts a download, so taps while downloading or when finished are
                // ignored.
                if (binding.downloadView.getState() == 0) {
                    if (!NetworkUtil.isNetworkAvailable(mActivity.applicationContext)) {
                        ToastUtils.show(
                            mActivity,
                            video.maker.photo.music.slideshow.R.string.p_network_request_exception,
                            500
                        )
                        return
                    }
                    startDownload()
                }
            }

            fun startDownload() {
                binding.downloadView.setProgress(0f)
                // Hands DownloadManager a new ArrayList copy of pendingUrls, not the holder's own
                // list.
                val urls = ArrayList(pendingUrls)
                adDialog.show()
                // The dialog is keyed by the group name here, where PAG packs use the pack URL.
                adDialog.setDownloadUrl(group!!.group_name)
                // Progress and completion arrive through StickerDownloadListener, which gets both
                // the fragment and this holder.
                DownloadManager.downloadGroup(
                    group!!.group_name, urls,
                    savePath, StickerDownloadListener(this@MyStickerDialogFragment, this)
                )
            }
        }
    }


}
