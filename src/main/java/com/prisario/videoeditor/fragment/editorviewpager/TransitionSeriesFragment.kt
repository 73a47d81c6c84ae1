/*
 * Hosts the transition picker of the editor: a horizontal RecyclerView of transition series, a
 * TabLayout of series groups, a "none" button and a duration slider. Tabs and list are kept in
 * step both ways, with tabSelecting and StateOnScrollListener.scrolling keeping a change made by
 * one from scrolling the other back. Choosing a series goes through setTransitionSeries, which
 * applies it to MediaDataRepository on the IO dispatcher and then refreshes the EditorActivity
 * preview. pendingPosition holds the adapter position of the current series until the groups are
 * known, and ThemeStateEvent rebuilds data and tabs after downloads.
 */
package com.prisario.videoeditor.fragment.editorviewpager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.prisario.mediasdk.common.utils.MediaSdkUtils
import com.prisario.mediasdk.common.utils.StringUtils
import com.prisario.mediasdk.module.entity.AudioMediaItem
import com.prisario.mediasdk.module.opengl.theme.ThemeEnum
import com.prisario.mediasdk.module.opengl.transition.TransitionSeries
import com.prisario.videoeditor.Event.ThemeStateEvent
import com.prisario.videoeditor.activity.EditorActivity
import com.prisario.videoeditor.activity.TransitionSelectContract
import com.prisario.videoeditor.adapter.TransitionGroupAdapter
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.databinding.EditTransitionLayoutBinding
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.model.MusicLibrary
import com.prisario.videoeditor.model.ThemeEditorConfig
import com.prisario.videoeditor.utils.DurationFormatter
import com.prisario.videoeditor.utils.IndicatorLineUtil
import com.prisario.videoeditor.utils.TabLayoutHelper
import com.prisario.videoeditor.view.SmoothScrollLinnerLayoutManager
import com.prisario.videoeditor.view.recyclerview.EditPreviewViewSeekBar
import com.prisario.videoeditor.view.seekbar.RangeDurationSeekBar
import org.greenrobot.eventbus.Subscribe
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import download.DownloadListenerRegistry
import resource.ResourcePaths
import theme.download.DownloadDataHelper
import theme.download.TransitionHolder
import toast.ToastUtils
import video.maker.photo.music.slideshow.R
import java.util.Locale

class TransitionSeriesFragment : ViewBindingFragment<EditTransitionLayoutBinding>() {
    lateinit var layoutManager: LinearLayoutManager
    lateinit var adapter: TransitionGroupAdapter
    lateinit var onScrollListener: StateOnScrollListener
    /**
     * Registered in onBindingViewCreated; the result is a chosen series, or null when nothing was
     * picked.
     */
    lateinit var selectMoreTransitionLauncher: ActivityResultLauncher<Unit>

    private var tabIndex = 0

    /**
     * 防止在自动滑动tab时，会触发一次tab的选择，设置为true避免触发滑动RecyclerView
     */
    var tabSelecting = false
    /**
     * Adapter position still to scroll to and highlight, or -1 when none is waiting;
     * restorePendingSelection resets it to -1.
     */
    private var pendingPosition = -1

    /**
     * When true, adapter positions are one past the series index, as rememberPendingPosition
     * computes them.
     */
    private val includeNoneItem = true

    /**
     * Runs at construction, before any view exists, so resources are being loaded before the tabs
     * and list are built.
     */
    init {
        DownloadDataHelper.ensureResourcesLoaded(2)
    }

    override fun onBindingViewCreated(
        view: View,
        inflater: LayoutInflater,
        savedInstanceState: Bundle?,
    ) {
        selectMoreTransitionLauncher = registerForActivityResult(TransitionSelectContract()) {
            series ->
            if (series != null) {
                // A picked series goes through the same path as a tap, plus the check for a single
                // clip.
                launcherSelect(series)
            } else {
                refreshAdapterItems()
            }
        }
        super.onBindingViewCreated(view, inflater, savedInstanceState)
        layoutManager = SmoothScrollLinnerLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        layoutManager.setItemPrefetchEnabled(true)
        layoutManager.initialPrefetchItemCount = 2
        binding.transitionRecycler.setItemViewCacheSize(4)
        IndicatorLineUtil.setIndicatorMargin(binding.transitionTab, 16, 16, 0)
        rebuildTabs()

        adapter = TransitionGroupAdapter(baseActivity, includeNoneItem)
        adapter.setOnItemClickListener(
            object : TransitionGroupAdapter.OnItemClickListener {
                override fun onItemClick(c: TransitionSeries?) {
                    if (c != null) {
                        setTransitionSeries(c)
                        adapter.setSelectedSeries(c)
                        binding.ivNone.isSelected = c == TransitionSeries.NONE
                    } else {
                        // A null item opens the selection screen through the launcher.
                        selectMoreTransitionLauncher.launch(Unit)
                    }
                }
            },
        )
        binding.transitionRecycler.adapter = adapter
        binding.transitionRecycler.layoutManager = layoutManager
        binding.transitionTab.addOnTabSelectedListener(
            object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    tabIndex = tab.position
                    // Skipped while the user drags the list, since the scroll itself chose this
                    // tab, and while tabSelecting marks a selection made in code.
                    if (!onScrollListener.isScrolling() && !tabSelecting) {
                        // Tab 0 always goes to position 0; other tabs go to the start of their
                        // group.
                        val scrollTo = if (tabIndex > 0) TransitionHolder.getGroupStart(tabIndex) else 0
                        TabLayoutHelper.scrollToPosition(binding.transitionRecycler, layoutManager, scrollTo)
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {}

                override fun onTabReselected(tab: TabLayout.Tab) {}
            },
        )
        binding.ivNone.setOnClickListener { v ->
            setTransitionSeries(TransitionSeries.NONE)
            // Null clears the adapter highlight, so only the none icon shows as selected.
            adapter.setSelectedSeries(null)
            binding.ivNone.isSelected = true
        }
        onScrollListener = StateOnScrollListener()
        binding.transitionRecycler.addOnScrollListener(onScrollListener)
        rememberPendingPosition(MediaDataRepository.getCurrentTransitionSeries())
        // Restoring needs at least two group starts, since restorePendingSelection reads the
        // second one.
        if (pendingPosition >= 0 && TransitionHolder.getGroupStarts().size > 1) {
            restorePendingSelection()
        }
        viewLifecycleOwner.lifecycle.addObserver(
            object : LifecycleEventObserver {
                override fun onStateChanged(
                    source: LifecycleOwner,
                    event: Lifecycle.Event,
                ) {
                    // Each resume reads the current series again, so the slider state and the item
                    // payloads follow the repository.
                    if (event == Lifecycle.Event.ON_RESUME) {
                        if (MediaDataRepository.getCurrentTransitionSeries() == TransitionSeries.NONE) {
                            binding.tvDurationValue.text = "0.1s"
                            binding.sbZoom.isEnabled = false
                        } else {
                            binding.sbZoom.isEnabled = true
                            updateDurationControls()
                        }
                        // The "check" payload lets items rebind their selected state without a
                        // full rebind.
                        adapter.notifyItemRangeChanged(0, adapter.itemCount, "check")
                    }
                }
            },
        )

        binding.sbZoom.setOnProgressListener(object : RangeDurationSeekBar.OnProgressListener {
            override fun onTrackingStarted() {}

            override fun onTrackingStopped(duration: Long) {
                // Rounds down to a multiple of 100 ms: 1250 becomes 1200, 99 becomes 0.
                applyDurationToItems((duration / 100 * 100).toInt())
                binding.tvDurationValue.text = DurationFormatter.format(duration.toInt()) + "s"
            }

            override fun onProgressChanged(progress: Long) {
                binding.tvDurationValue.text = DurationFormatter.format(progress.toInt()) + "s"
            }
        })
        binding.sbZoom.setCenterIndicate(true)
        binding.sbZoom.setExpectTime(1200)
        // With no animator, the frequent range-change notifications rebind items without change
        // animations.
        binding.transitionRecycler.itemAnimator = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Download listeners registered while this view was shown are dropped with the view.
        DownloadListenerRegistry.clear()
    }

    @Subscribe
    fun onTransitionUpdate(event: ThemeStateEvent) {
        // Reacts only when the bit tested with 2 is set in the event flags; the data, tabs and any
        // pending selection are then rebuilt from TransitionHolder.
        if (event.getFlags() and 2 == 2) {
            adapter.setData(TransitionHolder.getAllSeries())
            adapter.notifyDataSetChanged()
            rebuildTabs()
            if (pendingPosition >= 0 && TransitionHolder.getGroupStarts().size > 1) {
                restorePendingSelection()
            }
            MediaSdkUtils.refresh()
        }
    }

    /**
     * tabSelecting stays true only during select(), which calls the tab listener synchronously, so
     * that call does not scroll the list.
     */
    private fun selectTabAt(index: Int) {
        tabSelecting = true
        binding.transitionTab.getTabAt(index)?.select()
        tabSelecting = false
    }

    private fun selectFirstTab() {
        tabSelecting = true
        binding.transitionTab.getTabAt(0)?.select()
        tabSelecting = false
    }

    fun restorePendingSelection() {
        binding.ivNone.isSelected =
            MediaDataRepository.getCurrentTransitionSeries() == TransitionSeries.NONE
        // Positions 0 and 1 scroll to the start; position 5 scrolls to 5.
        val scrollRow = pendingPosition.let { if (it < 2) 0 else it }
        TabLayoutHelper.scrollToPosition(binding.transitionRecycler, layoutManager, scrollRow)
        // Positions before the second group start belong to tab 0; later ones pick their group's
        // tab. Selection is posted so it runs on a later main-thread message, after the scroll
        // request.
        if (pendingPosition >= TransitionHolder.getGroupStarts()[1]) {
            val tabIndex = TransitionHolder.getGroupIndex(pendingPosition)
            binding.transitionTab.post { selectTabAt(tabIndex) }
        } else if (tabIndex != 0) {
            binding.transitionTab.post { selectFirstTab() }
        }
        pendingPosition = -1
    }

    private fun updateDurationControls() {
        // Nothing to show without clips; otherwise the first clip's pagDuration sets the slider
        // and label.
        if (StringUtils.isEmpty(MediaDataRepository.getDataOperate())) return
        val item = MediaDataRepository.getDataOperate()!![0]
        val activity = baseActivity as EditorActivity
        val minDuration = activity.mediaPreview.getMinItemDuration()
        // The upper bound is the shortest clip duration the preview reports, so the slider cannot
        // pass it.
        binding.sbZoom.setRange(100, minDuration)
        binding.sbZoom.setCurrentTime(item.pagDuration.toInt())
        binding.tvDurationValue.text = DurationFormatter.format(item.pagDuration.toInt()) + "s"
    }

    fun rebuildTabs() {
        // Tabs are rebuilt from scratch in group-key order, matching the group indexes
        // TransitionHolder returns.
        binding.transitionTab.removeAllTabs()
        val labels =
            TransitionHolder.getGroupKeys().map {
                TransitionHolder.getGroupName(it, resources)
            }
        labels.forEach {
            val tab = binding.transitionTab.newTab()
            // Labels are uppercased with Locale.ROOT only when ThemeEditorConfig.isAdsShown() is
            // true.
            if (ThemeEditorConfig.isAdsShown()) {
                tab.setText(it.uppercase(Locale.ROOT))
            } else {
                tab.setText(it)
            }
            binding.transitionTab.addTab(tab)
        }
    }

    fun refreshAdapterItems() {
        adapter.notifyItemRangeChanged(0, adapter.itemCount, "check")
        // Two partial rebinds, one per payload the adapter handles, instead of
        // notifyDataSetChanged.
        adapter.notifyItemRangeChanged(0, adapter.itemCount, "state")
    }

    fun launcherSelect(transitionSeries: TransitionSeries) {
        val dataList = MediaDataRepository.getDataOperate()
        // With exactly one clip a transition has nowhere to go, so the user is told to pick more
        // and nothing is applied.
        if (dataList.size == 1) {
            ToastUtils.show(baseActivity, R.string.select_more_clips)
            return
        }
        lifecycleScope.launch {
            (activity as BaseActivity).showLoadingDialog("")
            // Waits one second off the main thread while the loading dialog shows; the coroutine
            // then goes on on the main thread.
            withContext(Dispatchers.Default) { delay(1000) }
            setTransitionSeries(transitionSeries)
            adapter.setSelectedSeries(transitionSeries)
            // Shifts by one, the same offset rememberPendingPosition adds when includeNoneItem is
            // true; a series at data index 6 scrolls to 7.
            val scrollIndex = adapter.getData().indexOf(transitionSeries) + 1
            TabLayoutHelper.scrollToPosition(binding.transitionRecycler, layoutManager, scrollIndex)
            // Same tab choice as restorePendingSelection, but a tab is selected only when it
            // differs from the current one.
            if (scrollIndex >= TransitionHolder.getGroupStarts()[1]) {
                val index = TransitionHolder.getGroupIndex(scrollIndex)
                if (index != tabIndex) {
                    binding.transitionTab.post { selectTabAt(index) }
                }
            } else if (tabIndex != 0) {
                binding.transitionTab.post { selectFirstTab() }
            }
            (activity as EditorActivity).showPausePreview()
            adapter.notifyItemRangeChanged(0, adapter.itemCount, "check")
            adapter.notifyItemRangeChanged(0, adapter.itemCount, "state")
        }
    }

    fun rememberPendingPosition(transitionSeries: TransitionSeries) {
        // NONE leaves pendingPosition unchanged. Otherwise a series at index 3 of getAllSeries
        // gives 4 while includeNoneItem is true.
        if (transitionSeries != TransitionSeries.NONE) {
            pendingPosition =
                TransitionHolder.getAllSeries().indexOf(transitionSeries) +
                    (if (includeNoneItem) 1 else 0)
        }
    }

    /**
     * With duration 1000, a 800 ms clip gets pagDuration and duration 1000, a 5000 ms clip gets
     * pagDuration 1000, and with duration 2000 a 1500 ms clip keeps pagDuration 1500, capped at
     * its own length.
     */
    fun applyDurationToItems(duration: Int) {
        val dataList = MediaDataRepository.getDataOperate()!!
        val iterator = dataList.iterator()
        while (iterator.hasNext()) {
            val mediaItem = iterator.next()
            if (mediaItem.duration < 1200L) {
                mediaItem.pagDuration = duration.toLong()
                mediaItem.duration = duration.toLong()
            } else if (mediaItem.duration < duration) {
                mediaItem.pagDuration = mediaItem.duration
            } else {
                mediaItem.pagDuration = duration.toLong()
            }
        }
        // Clips are changed in place; the view model is given the updated list only when looping
        // is enabled.
        if (ThemeEditorConfig.isLoopEnabled()) {
            val activity = baseActivity as EditorActivity
            activity.viewModel?.updateMediaItems(MediaDataRepository.getDataOperate()!!, false)
        }
    }

    /**
     * Called for taps, the none button and picked series; showPreview false leaves the preview
     * paused after applying.
     */
    fun setTransitionSeries(transitionSeries: TransitionSeries, showPreview: Boolean = true) {
        // NONE shows a fixed 0.1s label and locks the slider, since it has no length to edit.
        if (transitionSeries == TransitionSeries.NONE) {
            binding.tvDurationValue.text = "0.1s"
            binding.sbZoom.setEnabled(false)
        } else {
            binding.sbZoom.setEnabled(true)
            updateDurationControls()
        }
        val activity = baseActivity as EditorActivity
        // The dialog stays up until the coroutine below dismisses it, after the IO work has
        // finished.
        activity.showLoadingDialog("")
        activity.stopPreviewAndShowPlay()
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                MediaDataRepository.applySeries(transitionSeries)
                // The music step runs only when there is no video clip or crop is disabled.
                if (!MediaDataRepository.checkExistVideo() || !ThemeEditorConfig.isCropEnabled()) {
                    var audioItem: AudioMediaItem? = null
                    // Music is swapped only when random music is on and no theme is active.
                    if (MediaDataRepository.getRandomMusic() && ResourcePaths.currentTheme == ThemeEnum.NONE) {
                        // only replace the music when the current one is a built-in track or there is none
                        var needRandomMusic = false
                        // A null audio list leaves needRandomMusic false, so the music is left as
                        // it is.
                        MediaDataRepository.getAudioList()?.let { audioList ->
                            if (audioList.size > 0) {
                                val firstAudio = audioList[0]
                                for (music in MusicLibrary.builtInMusic) {
                                    if (music.localPath.equals(firstAudio!!.path)) {
                                        needRandomMusic = true
                                    }
                                }
                            } else {
                                needRandomMusic = true
                            }
                        }
                        // Returns only from the IO block: the audio update is skipped, but the
                        // steps after withContext still run.
                        if (!needRandomMusic) return@withContext
                        val builtInMusic = MusicLibrary.builtInMusic
                        audioItem =
                            builtInMusic[(TransitionHolder.getAllSeries().indexOf(transitionSeries) + 5) % 5].toMediaItem()
                        MediaDataRepository.setSingleAudio(audioItem)
                    }
                    // The preview's audio is set on the main thread, after the repository holds
                    // the new track.
                    withContext(Dispatchers.Main) {
                        audioItem?.let { activity.mediaPreview.setSingleAudio(it) }
                    }
                }
            }
            activity.refreshCurrentTime()
            // The applied series gave the clips their transitions' length.
            if (transitionSeries != TransitionSeries.NONE) updateDurationControls()
            activity.dismissLoadingDialog()
            // Playback restarts at 0 so the new transitions are seen from the start.
            activity.mediaPreview.seekTo(0)
            if (showPreview) {
                activity.showPausePreview()
            }
            activity.setFromBackStack(false)
            // The preview seek bar shows transitions only for a real series.
            activity.binding.root.findViewById<EditPreviewViewSeekBar>(R.id.preview_seekbar)?.setTransitionEnabled(
                transitionSeries != TransitionSeries.NONE,
            )
        }
    }

    override fun createBinding(inflater: LayoutInflater) = EditTransitionLayoutBinding.inflate(inflater)

    /**
     * Tracks whether the user is dragging the list, so list scrolling moves tabs and not the other
     * way round.
     */
    inner class StateOnScrollListener : RecyclerView.OnScrollListener() {
        private var scrolling = false

        fun isScrolling() = scrolling

        override fun onScrollStateChanged(
            recyclerView: RecyclerView,
            newState: Int,
        ) {
            super.onScrollStateChanged(recyclerView, newState)
            // Only IDLE clears the flag, so it stays true through a fling after a drag, and tabs
            // keep following until the list stops.
            when (newState) {
                RecyclerView.SCROLL_STATE_IDLE -> {
                    scrolling = false
                }

                RecyclerView.SCROLL_STATE_DRAGGING -> {
                    scrolling = true
                }
            }
            // Every scroll-state change calls MediaSdkUtils.refresh().
            MediaSdkUtils.refresh()
        }

        override fun onScrolled(
            recyclerView: RecyclerView,
            dx: Int,
            dy: Int,
        ) {
            super.onScrolled(recyclerView, dx, dy)
            // Scrolls made in code leave scrolling false, so only user-driven scrolling changes
            // the tab here.
            if (scrolling) {
                val firstVisiblePosition =
                    layoutManager.findFirstCompletelyVisibleItemPosition()
                // The first fully visible item picks the tab: before the second group start it is
                // tab 0, later it is that item's group.
                if (firstVisiblePosition >= TransitionHolder.getGroupStarts()[1]) {
                    val index = TransitionHolder.getGroupIndex(firstVisiblePosition)
                    if (index != tabIndex) {
                        // Selected without tabSelecting; the tab listener sees isScrolling() true
                        // and does not scroll the list back.
                        binding.transitionTab.getTabAt(index)?.select()
                    }
                } else if (tabIndex != 0) {
                    binding.transitionTab.getTabAt(0)?.select()
                }
            }
        }
    }
}
