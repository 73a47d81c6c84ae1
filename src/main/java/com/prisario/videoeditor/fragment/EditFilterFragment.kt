/*
 * Lets the user pick a colour filter and tune adjustment filters for each clip of a slideshow,
 * with a live MediaPreviewView preview. initData loads the media config and the clip, audio and
 * widget lists from MediaDataRepository and feeds them to the preview. initView then wires the
 * clip strip, the 0–100 seek bar and two child tabs, filter and adjust, into one container.
 * Seek-bar moves write to the current clip's filterProgress on the filter tab, or to the adjust
 * filter found by findFilterPair on the adjust tab. Every edit sets hasChanges, and leaving with
 * changes asks to save, which writes mediaItems back to the repository on the IO dispatcher.
 */
package com.prisario.videoeditor.fragment

import adjust.GPUAdjustColorFilter
import adjust.GPUEffectFilter
import adjust.GPUImageCurveFilter
import android.content.Context
import android.os.Bundle
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.android.material.tabs.TabLayout
import com.prisario.mediasdk.module.entity.AudioMediaItem
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType
import com.prisario.mediasdk.module.playControl.MediaConfig
import com.prisario.mediasdk.view.MediaPreviewView
import com.prisario.videoeditor.activity.EditorActivity
import com.prisario.videoeditor.adapter.ChildEditorMediaAdapter
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.databinding.DialogAdjustSettingLayoutBinding
import com.prisario.videoeditor.databinding.FragmentEditFilterBinding
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.model.viewmodel.EditorViewModel
import com.prisario.videoeditor.utils.BottomSheetHelper
import com.prisario.videoeditor.utils.DialogHelper
import com.prisario.videoeditor.utils.LogUtils
import com.prisario.videoeditor.view.SmoothScrollLayoutManager
import com.prisario.videoeditor.view.seekbar.MyAudioSeekBar
import config.FilterConfigs
import factory.FilterFactory
import filter.BaseFilter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import toast.ToastUtils
import video.maker.photo.music.slideshow.R

class EditFilterFragment : ViewBindingFragment<FragmentEditFilterBinding>(), View.OnClickListener,
    MediaPreviewView.PreviewPlayer, MediaPreviewView.PlayCallback, View.OnTouchListener {
    /**
     * Child tab for adjustment filters, created in initView and kept hidden until its tab is
     * selected.
     */
    private var adjustTab: TabAdjustFragment? = null
    private var adapter: ChildEditorMediaAdapter? = null
    private var originalMediaItems: MutableList<MediaItem>? = null
    /**
     * The list that every edit here mutates; it reaches the repository only through overideData on
     * save.
     */
    var mediaItems: MutableList<MediaItem>? = null
        private set
    private var settingDialog: AlertDialog? = null
    private var audioItems: MutableList<AudioMediaItem>? = null
    var bottomSheetHelper: BottomSheetHelper<LinearLayout>? = null
        private set
    private var mediaConfig: MediaConfig? = null
    /**
     * Index of the clip being edited; set from the config, clip taps and the preview's change
     * callback, and reset to 0 when playback finishes.
     */
    var currentIndex = 0
    /**
     * 0 means the filter tab is active, anything else the adjust tab; it follows the TabLayout
     * position and decides whether the seek bar drives filterProgress or an adjust filter.
     */
    var tabType = 0
    /**
     * Set by every edit and cleared by save or discard; onBackPressed shows the save prompt while
     * it is true.
     */
    var hasChanges = false
    private var viewModel: EditorViewModel? = null
    private var vibrator: Vibrator? = null
    /**
     * Seek-bar value captured when the compare button is pressed, restored on release in the
     * adjust tab.
     */
    private var savedProgress = 0
    /**
     * Starts as the "none" string; showFilterSettingDialog hides the apply-this-filter row while
     * it still equals that string.
     */
    var filterName: String? = null
    private var singleFilterNameText: TextView? = null
    private var rlTwo: RelativeLayout? = null
    private var filterTab: TabFilterFragment? = null
    /**
     * Adjust filter type currently selected, or null; the adjust update, commit and show-original
     * methods return early while it is null.
     */
    private var filterType: MagicFilterType? = null

    override fun createBinding(inflater: LayoutInflater): FragmentEditFilterBinding=
        FragmentEditFilterBinding.inflate(inflater)

    override fun onDestroy() {
        // Dismissed before super.onDestroy so the dialog window does not outlive the fragment.
        settingDialog?.takeIf { it.isShowing }?.dismiss()
        super.onDestroy()
        adapter?.clearSelection()
        if (binding != null) binding.previewView.release()
    }

    override fun onPause() {
        // Pausing also resets the play icon so it matches the stopped preview on return.
        super.onPause()
        if (binding.previewView.isPlaying()) {
            binding.previewView.pause()
            binding.play.setImageResource(R.drawable.vector_preview_play)
        }
    }

    override fun onInitData(bundle: Bundle?) {
        initData(bundle)
    }

    /**
     * Reads the saved config first and the arguments second, so an argument config replaces a
     * saved one; with neither, a default MediaConfig is built.
     */
    private fun initData(bundle: Bundle?) {
        bundle?.let {
            mediaConfig = it.getParcelable("key_media_config")
        }
        arguments?.let {
            mediaConfig = it.getParcelable("mediaConfig")
            tabType = it.getInt("tab_type")
        }
        // Runs before the null fallback below, so a config built there does not get this
        // background info.
        mediaConfig?.setBackgroundInfo(MediaDataRepository.getInstance().backroundInfoCopy)
        originalMediaItems = MediaDataRepository.getInstance().dataOperate
        mediaItems = MediaDataRepository.getInstance().dataOperateCopy
        audioItems = MediaDataRepository.getInstance().audioList
        if (mediaConfig == null) {
            mediaConfig = MediaConfig.Builder().build()
        }
        // mediaItems and mediaConfig are asserted non-null here; the repository must already hold
        // the copied clip list.
        binding.previewView.setDataSource(
            mediaItems!!,
            MediaDataRepository.getInstance().doodleList.orEmpty(),
            mediaConfig!!,
            mediaConfig!!.getPreviewParam()
        )
        binding.previewView.setWidgetDataSource(MediaDataRepository.getInstance().widgetMimaps)
        binding.previewView.setAudioSource(audioItems, MediaDataRepository.getInstance().recordList)
        binding.btSave.setOnClickListener(this)
        // The starting clip comes from the config, so setupClipList must run after this to mark
        // the right clip selected.
        currentIndex = mediaConfig!!.getCurrentIndex()
    }

    /**
     * Shows the current clip's filter strength, or 100 when the list or clip is null.
     */
    private fun refreshFilterProgress() {
        val progress = mediaItems?.get(this.currentIndex)?.filterProgress ?: 100
        binding.seekBar.progress = progress
        binding.progressText.text = progress.toString()
    }

    private fun onBackClicked() {
        onBackPressed()
    }

    /**
     * Relies on initData having set mediaItems; the clip is marked selected before the adapter is
     * built, and only if the index is within the list.
     */
    private fun setupClipList() {
        vibrator = hostActivity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        val smoothScrollLayoutManager = SmoothScrollLayoutManager(requireContext(), 4)
        binding.clipRecycler.layoutManager = smoothScrollLayoutManager
        if (currentIndex < mediaItems!!.size) mediaItems!![currentIndex].isSelected = true
        adapter = ChildEditorMediaAdapter(requireContext(), mediaItems)
        binding.clipRecycler.adapter = adapter
        adapter?.setItemListener(object : ChildEditorMediaAdapter.OnItemListener {
            override fun onDataChanged(hasData: Boolean) {}

            // Swaps the clips in the repository as well as in the adapter, then moves any
            // transition filter. For example, with from 0 and to 3, changedIndex is 3, so a
            // transition filter on mediaItems[0] is handed to mediaItems[3] and cleared from index
            // 0.
            override fun onItemSwapped(from: Int, to: Int) {
                MediaDataRepository.getInstance().swapAdjoinOperate(from, to)
                LogUtils.debug("test", "from:$from,to:$to")
                // The transition filter always stays on the first clip
                if (from == 0 || to == 0) {
                    val changedIndex = if (from == 0) to else from
                    val firstItem = mediaItems!![0]
                    val filterItem = mediaItems!![changedIndex]
                    if (firstItem.transitionFilter != null) filterItem.transitionFilter =
                        firstItem.transitionFilter
                    if (firstItem.transitionFilter != null) firstItem.transitionFilter = null
                }
            }

            // Pauses playback, jumps the preview to the tapped clip and syncs both tabs with it; a
            // clip with no filter selects MagicFilterType.NONE.
            override fun onItemClick(view: View, position: Int) {
                if (binding.previewView.isPlaying()) {
                    binding.previewView.pause()
                    binding.play.setImageResource(R.drawable.vector_preview_play)
                }
                currentIndex = position
                binding.previewView.seekToItem(currentIndex)
                filterTab?.refresh()

                val afilter = (adapter!!.getData()[position] as MediaItem).afilter
                val filterType = if (afilter == null) MagicFilterType.NONE else afilter.getmFilterType()

                filterTab?.selectFilter(filterType!!)
                adjustTab?.setAdjustFilters((adapter!!.getData()[position] as MediaItem).adjustFilters)
            }

            override fun onDragStarted() {
                // Short haptic cue when a long-press drag begins.
                vibrator?.vibrate(100L)
            }
        })
        updateClipCount(adapter!!.itemCount)
        // The default of 0 means no request, so only a non-zero edit_clip_index moves the
        // selection.
        arguments?.let {
            val clipIndex = it.getInt("edit_clip_index", 0)
            if (clipIndex != 0) adapter!!.setSelectedPosition(clipIndex)
        }
    }

    /**
     * Called on the UI thread from change() during playback to follow the playing clip in both
     * tabs and in the strip.
     */
    private fun refreshCurrentFilter() {
        filterTab?.refresh()
        adjustTab?.setAdjustFilters(mediaItems?.get(currentIndex)?.adjustFilters)
        adapter!!.clearSelection()
        adapter!!.setSelectedPosition(currentIndex)
        // Scrolls only on every fourth clip: moving from clip 3 to clip 4 scrolls, moving from 4
        // to 5 does not.
        if (currentIndex % 4 == 0) binding.clipRecycler.smoothScrollToPosition(
            currentIndex
        )
    }

    /**
     * Same sync as refreshCurrentFilter after playback ends, but it always scrolls and shows the
     * play icon again.
     */
    private fun refreshAfterFinish() {
        filterTab?.refresh()
        adjustTab?.setAdjustFilters(mediaItems?.get(currentIndex)?.adjustFilters)
        adapter!!.clearSelection()
        adapter!!.setSelectedPosition(currentIndex)
        binding.clipRecycler.smoothScrollToPosition(currentIndex)
        binding.play.setImageResource(R.drawable.vector_preview_play)
    }

    /**
     * Offers applying the current clip's adjustments to all clips, or clearing them on every clip.
     */
    private fun showAdjustSettingDialog() {
        val dialogBinding = DialogAdjustSettingLayoutBinding.inflate(
            LayoutInflater.from(requireContext()),
            null,
            false
        )
        dialogBinding.titleText.text = getString(R.string.p_adjust) + ": " + getString(R.string.apply_to_all_clips)
        val dialog = DialogHelper.createDialog(requireContext(), dialogBinding.root)
        dialogBinding.applyButton.setOnClickListener { applyAdjustToAll(dialog) }
        dialogBinding.resetButton.setOnClickListener { clearAdjustAll(dialog) }
        dialog.show()
    }

    // Copies the adjust filters of the current clip to every other clip
    private fun applyAdjustToAll(dialog: AlertDialog) {
        // Each other clip gets new filter instances from FilterFactory rather than shared ones.
        // Colour and effect filters copy their value, and curve filters get cloned point arrays so
        // later edits to one clip do not reach another. If the current clip has no adjust filters,
        // every other clip is set to null.
        val adjustFilters = mediaItems?.get(currentIndex)?.adjustFilters
        mediaItems?.forEachIndexed { index, mediaItem ->
            if (currentIndex != index) {
                mediaItem.adjustFilters = adjustFilters?.let { filters ->
                    val copies = ArrayList<BaseFilter>()
                    for (filter in filters) {
                        val copy = FilterFactory.createAdjustFilter(filter.getmFilterType())
                        if (filter is GPUAdjustColorFilter) {
                            (copy as GPUAdjustColorFilter).setValue(filter.getValue())
                        } else if (filter is GPUEffectFilter) {
                            (copy as GPUEffectFilter).setValue(filter.getValue())
                        } else if (filter is GPUImageCurveFilter) {
                            val curveCopy = copy as GPUImageCurveFilter
                            curveCopy.setRgbPoints(filter.getRgbPoints().clone())
                            curveCopy.setBluePoints(filter.getBluePoints().clone())
                            curveCopy.setGreenPoints(filter.getGreenPoints().clone())
                            curveCopy.setRedPoints(filter.getRedPoints().clone())
                        }
                        copies.add(copy)
                    }
                    copies
                }
            }
        }
        hasChanges = true
        dialog.dismiss()
    }

    private fun clearAdjustAll(dialog: AlertDialog) {
        // Removes the adjust filters from every clip, refreshes the tab, and re-seeks so the
        // preview redraws without them.
        mediaItems?.forEach { it.adjustFilters = null }
        adjustTab?.setAdjustFilters(mediaItems?.get(currentIndex)?.adjustFilters)
        binding.previewView.seekToItem(currentIndex)
        hasChanges = true
        dialog.dismiss()
        binding.progressLayout.visibility = View.INVISIBLE
    }

    /**
     * Save keeps the edits through saveDraftConfirmed and discard leaves without writing.
     */
    private fun showSaveDraftDialog() {
        val dialogView = layoutInflater.inflate(R.layout.dialog_save_draft_layout, null)
        val alertDialog = DialogHelper.createDialog(requireContext(), dialogView)
        val saveButton = dialogView.findViewById<TextView>(R.id.ok)
        val cancelButton = dialogView.findViewById<TextView>(R.id.cancel)
        val messageText = dialogView.findViewById<TextView>(androidx.transition.R.id.message)
        saveButton.setText(R.string.save)
        cancelButton.setText(R.string.discard)
        messageText.setText(R.string.subActivity_dialog_message)
        saveButton.setOnClickListener { saveDraftConfirmed(alertDialog) }
        cancelButton.setOnClickListener { discardDraft(alertDialog) }
        DialogHelper.setupDialog(alertDialog)
        alertDialog.show()
        // The window is read after show(), when the dialog's window exists, so the decor setup can
        // apply to it.
        val window = alertDialog.window
        DialogHelper.setupDecorView(
            window!!.decorView
        )
        DialogHelper.setupWindow(alertDialog)
    }

    private fun saveDraftConfirmed(alertDialog: AlertDialog) {
        // saveEvent is emitted before the write, and the repository write runs on the IO
        // dispatcher. hasChanges is cleared before going back, so this fragment's onBackPressed
        // would not prompt again.
        lifecycleScope.launch {
            alertDialog.dismiss()
            viewModel?.saveEvent?.emit(true)
            withContext(Dispatchers.IO) {
                MediaDataRepository.getInstance().overideData(mediaItems)
            }
            hasChanges = false
            ToastUtils.show(requireContext(), getString(R.string.save_success))
            hostActivity.onBackPressed()
        }
    }

    private fun discardDraft(alertDialog: AlertDialog) {
        alertDialog.dismiss()
        // The edited list is not written, so the repository keeps its earlier data.
        hasChanges = false
        hostActivity.onBackPressed()
    }

    private fun showFilterSettingDialog() {
        // The dialog is inflated once and reused; later calls only update the row for the current
        // filter.
        if (settingDialog == null) {
            val contentView = LayoutInflater.from(requireContext())
                .inflate(R.layout.dialog_setting_layout, null)
            settingDialog = DialogHelper.createDialog(requireContext(), contentView)
            val oneButton = contentView.findViewById<RelativeLayout>(R.id.rl_one)
            val threeButton = contentView.findViewById<RelativeLayout>(R.id.rl_three)
            rlTwo = contentView.findViewById(R.id.rl_two)
            oneButton.setOnClickListener(this)
            rlTwo?.setOnClickListener(this)
            threeButton.setOnClickListener(this)
            singleFilterNameText = contentView.findViewById(R.id.single_fliter_name_txt)
        }
        // With no filter chosen there is nothing to apply to all clips, so that row is hidden;
        // otherwise it shows the quoted filter name.
        if (getString(R.string.slideshow_filter_none) == filterName) {
            rlTwo!!.visibility = View.GONE
        } else {
            rlTwo!!.visibility = View.VISIBLE
            singleFilterNameText!!.text = "\"$filterName\":"
        }
        settingDialog!!.show()
    }

    fun togglePlay() {
        if (binding.previewView.isPlaying()) {
            binding.previewView.pause()
            binding.play.setImageResource(R.drawable.vector_preview_play)
        } else {
            binding.play.setImageResource(R.drawable.vector_pause)
            binding.previewView.play()
        }
    }

    /**
     * With unsaved changes this stays on screen and shows the prompt; otherwise it leaves through
     * the host, delegating to EditorActivity or finishing any other activity.
     */
    override fun onBackPressed() {
        if (hasChanges) {
            showSaveDraftDialog()
            return
        }
        adapter!!.clearSelection()
        if (hostActivity is EditorActivity) {
            hostActivity.onBackPressed()
        } else {
            hostActivity.finish()
        }
    }

    /**
     * Preview callback for a clip change; the UI refresh is posted with runOnUiThread, and the
     * same index returns early.
     */
    override fun change(index: Int) {
        if (currentIndex == index) return
        LogUtils.info("play--onChange", "change-index===$index")
        if (currentIndex == index) return
        currentIndex = index
        hostActivity.runOnUiThread { refreshCurrentFilter() }
    }

    /**
     * At the end of playback, rewinds to the first clip and resets the strip and icon.
     */
    override fun onFinish() {
        binding.previewView.pause()
        currentIndex = 0
        binding.previewView.resetPlayback()
        hostActivity.runOnUiThread { refreshAfterFinish() }
    }

    override fun onClick(view: View) {
        when (view.id) {
            // The settings button opens the filter options on tab 0 and the apply-or-clear adjust
            // dialog on the other tab.
            R.id.setting -> if (tabType == 0) showFilterSettingDialog() else showAdjustSettingDialog()
            R.id.play -> togglePlay()
            R.id.rl_back -> onBackPressed()
            // Removes the colour filter from every clip and sets each strength to 0.
            R.id.rl_three -> {
                var itemIndex = 0
                while (itemIndex < mediaItems!!.size) {
                    val mediaItem = mediaItems!![itemIndex]
                    mediaItem.afilter = null
                    mediaItem.filterProgress = 0
                    itemIndex++
                }
                filterTab?.refresh()
                binding.previewView.seekToItem(currentIndex)
                settingDialog!!.dismiss()
                hasChanges = true
                binding.progressLayout.visibility = View.INVISIBLE
            }

            R.id.rl_one -> {
                var itemIndex = 0
                while (itemIndex < mediaItems!!.size) {
                    val mediaItem = mediaItems!![itemIndex]
                    // Each clip gets its own random type. Because the tab's selected type is
                    // overwritten on every pass, after the loop it holds the last clip's type.
                    filterTab?.setSelectedType(MagicFilterType.randomMagic()
                    )
                    mediaItem.afilter = FilterFactory.createFilter(
                        filterTab?.getSelectedType(),
                        FilterConfigs.getParams(filterTab?.getSelectedType())
                    )
                    mediaItem.filterProgress = 100
                    itemIndex++
                }
                filterTab?.refresh()
                binding.previewView.seekToItem(currentIndex)
                settingDialog!!.dismiss()
                hasChanges = true
            }

            // Applies the tab's selected filter to every clip with the current clip's strength;
            // for example, 60 on the current clip gives every clip 60, each with its own filter
            // instance.
            R.id.rl_two -> {
                val selectedProgress = mediaItems!![currentIndex].filterProgress
                var itemIndex = 0
                while (itemIndex < mediaItems!!.size) {
                    val mediaItem = mediaItems!![itemIndex]
                    mediaItem.afilter = FilterFactory.createFilter(
                        filterTab?.getSelectedType(),
                        FilterConfigs.getParams(filterTab?.getSelectedType())
                    )
                    mediaItem.filterProgress = selectedProgress
                    itemIndex++
                }
                filterTab?.refresh()
                binding.previewView.seekToItem(currentIndex)
                settingDialog!!.dismiss()
                hasChanges = true
            }

            // Same save path as saveDraftConfirmed, without a dialog to dismiss.
            R.id.bt_save -> lifecycleScope.launch {
                viewModel?.saveEvent?.emit(true)
                withContext(Dispatchers.IO) {
                    MediaDataRepository.getInstance().overideData(mediaItems)
                }
                hasChanges = false
                ToastUtils.show(requireContext(), getString(R.string.save_success))
                hostActivity.onBackPressed()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initView(view: View, inflater: LayoutInflater, bundle: Bundle?) {
        super.initView(view, inflater, bundle)
        // Scoped to the activity, so observers of the same EditorViewModel in that activity
        // receive the saveEvent emitted here.
        viewModel = ViewModelProvider(requireActivity())[EditorViewModel::class.java]
        setupClipList()
        binding.play.setImageResource(R.drawable.vector_preview_play)
        binding.play.setOnClickListener(this)
        binding.setting.setOnClickListener(this)
        binding.previewView.setMediaPreviewCallback(this)
        binding.previewView.setMediaPreviewChangeCallback(this)
        filterName = getString(R.string.slideshow_filter_none)
        // While dragging, the preview is updated with false as the second argument, and on release
        // with true. In the adjust tab, release also commits the value, which makes a curve filter
        // save its curve.
        binding.seekBar.setOnProgressListener(object : MyAudioSeekBar.OnProgressListener {
            override fun onProgressChanged(value: Long) {
                binding.previewView.updateFilterProgress(value.toInt(), false, tabType == 0)
                binding.progressText.text = value.toString() + ""
                if (tabType == 0) mediaItems!![currentIndex].filterProgress =
                    value.toInt() else updateAdjustProgress(value)
            }

            override fun onStartTracking() {
                hasChanges = true
            }

            override fun onStopTracking(value: Long) {
                binding.previewView.updateFilterProgress(value.toInt(), true, tabType == 0)
                binding.progressText.text = value.toString() + ""
                if (tabType == 0) mediaItems!![currentIndex].filterProgress =
                    value.toInt() else {
                    updateAdjustProgress(value)
                    commitAdjustProgress(value)
                }
            }
        })
        // Sets the seek bar's scale to 100, the range used for filterProgress and adjust values.
        binding.seekBar.setTotaltime(100f)
        // Posted so the seek bar is laid out before its progress is set.
        binding.seekBar.post { refreshFilterProgress() }
        binding.ivFilterNone.setOnTouchListener(this)
        bottomSheetHelper = BottomSheetHelper(
            binding.clipRecycler,
            binding.dragView,
            resources.getDimension(R.dimen.dp_135).toInt(),
            0.8156f,
            null
        )
        // Retries on every layout pass until adjustHeightToParent reports success, then stops
        // listening.
        binding.clipRecycler.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (bottomSheetHelper!!.adjustHeightToParent()) binding.clipRecycler.viewTreeObserver.removeOnGlobalLayoutListener(
                    this
                )
            }
        })
        binding.toolbar.setNavigationOnClickListener { onBackClicked() }
        filterTab = TabFilterFragment()
        adjustTab = TabAdjustFragment()
        val fragments = listOf<Fragment?>(filterTab, adjustTab)
        // Both tabs share one container; the adjust tab is added hidden so only the filter tab
        // shows at first.
        childFragmentManager.beginTransaction().add(R.id.fl_containner, filterTab!!)
            .commit()
        childFragmentManager.beginTransaction().add(
            R.id.fl_containner,
            adjustTab!!
        ).hide(adjustTab!!).commit()
        binding.tabLayout.addTab(binding.tabLayout.newTab().apply {
            text = getString(R.string.filter)
        }
        )
        binding.tabLayout.addTab(binding.tabLayout.newTab().apply {
            text = getString(R.string.p_adjust)
        })
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Shows the chosen tab and hides the other; (position + 1) % 2 gives the other
                // index, so position 1 hides index 0.
                var showFragment = fragments[tab.position]
                if (showFragment != null) {
                    childFragmentManager.beginTransaction().show(showFragment)
                        .commit()
                }
                showFragment = fragments[(tab.position + 1) % 2]
                if (showFragment != null) {
                    childFragmentManager.beginTransaction().hide(showFragment)
                        .commit()
                }
                tabType = tab.position
                // Re-applies the tab's current selection so the seek bar matches it, replaying
                // onFilterSelected or calling selectAdjustFilter; with nothing selected the
                // progress bar is hidden.
                if (tab.position == 0) {
                    val filterTab = this@EditFilterFragment.filterTab
                    if (filterTab != null) {
                        val filterAdapter = filterTab.getFilterAdapter()
                        if (filterAdapter != null) if (filterAdapter.getSelectedPosition() != -1) {
                            val type = filterAdapter.getFilters()[filterAdapter.getSelectedPosition()] as MagicFilterType
                            filterAdapter.getListener().onFilterSelected(type.name, type)
                        } else {
                            binding.progressLayout.setVisibility(View.INVISIBLE)
                        }
                    }
                } else {
                    val adjustTab = this@EditFilterFragment.adjustTab
                    if (adjustTab != null) {
                        val adjustAdapter = adjustTab.getAdjustAdapter()
                        if (adjustAdapter != null) if (adjustAdapter.getSelectedPosition() != -1) selectAdjustFilter(
                            adjustAdapter.getData()[adjustAdapter.getSelectedPosition()] as MagicFilterType
                        ) else binding.progressLayout.setVisibility(
                            View.INVISIBLE
                        )
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // TabLayout selects the first added tab before this listener existed. For tabType 0 this
        // select() therefore reaches onTabReselected, which does nothing, and for 1 it runs
        // onTabSelected and shows the adjust tab.
        binding.tabLayout.getTabAt(tabType)?.select()
    }

    fun updateClipCount(size: Int) {
        this.binding.clipCountText.text = "" + size
    }

    // While pressed, the preview shows the clip without the current filter or adjustment
    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        if (view.id == R.id.iv_filter_none) {
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    binding.ivFilterNone.isPressed = true
                    savedProgress = binding.seekBar.progress
                    // With no adjust type selected, updateAdjustProgress returns at once, so only
                    // the preview strength drops to 0.
                    if (filterType == null) {
                        updateAdjustProgress(0L)
                        binding.previewView.updateFilterProgress(0, true, tabType == 0)
                        return true
                    }
                    if (tabType != 0) showOriginalAdjust()
                    binding.previewView.updateFilterProgress(0, true, tabType == 0)
                }

                MotionEvent.ACTION_OUTSIDE, MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    binding.ivFilterNone.isPressed = false
                    binding.previewView.updateFilterProgress(
                        if (tabType == 0) mediaItems!![currentIndex].filterProgress else savedProgress,
                        true,
                        tabType == 0
                    )
                    if (tabType != 0) updateAdjustProgress(savedProgress.toLong())
                }
            }
        }
        return true
    }

    /**
     * Records the type and its localized name, and makes sure the current clip has a filter list.
     * It then reuses the clip's filter of that type or adds a new one, so each clip holds at most
     * one filter per type.
     */
    fun selectAdjustFilter(filterType: MagicFilterType?) {
        this.filterType = filterType
        filterName = if (filterType != null) getString(filterType.nameId) else null

        if (filterType == null) {
            binding.progressLayout.setVisibility(View.INVISIBLE)
            return
        } else {
            binding.progressLayout.setVisibility(View.VISIBLE)
        }

        if (mediaItems?.get(currentIndex)?.adjustFilters == null) {
            mediaItems?.get(currentIndex)!!.adjustFilters = ArrayList<BaseFilter>()
        }

        // Curve filters have no seek-bar value, so the progress bar stays hidden and only the
        // filter is added.
        if (filterType === MagicFilterType.AdjustCurve) {
            binding.progressLayout.setVisibility(View.INVISIBLE)
            if (!findFilterPair(
                    filterType,
                    mediaItems?.get(currentIndex)?.adjustFilters
                ).first
            ) {
                val mediaItem = mediaItems?.get(currentIndex)
                val adjustFilters = mediaItem!!.adjustFilters as MutableList<BaseFilter>?
                adjustFilters?.add(FilterFactory.createAdjustFilter(filterType))
            }
            binding.previewView.seekToItem(currentIndex)
        } else {
            val filterPair = findFilterPair(
                filterType,
                mediaItems?.get(currentIndex)?.adjustFilters
            )
            val adjustFilter: BaseFilter?
            if (filterPair.first) {
                adjustFilter = filterPair.second
            } else {
                adjustFilter = FilterFactory.createAdjustFilter(filterType)
                val mediaItem = mediaItems?.get(currentIndex)
                val adjustFilters = mediaItem!!.adjustFilters as MutableList<BaseFilter>?
                adjustFilters?.add(adjustFilter)
            }
            binding.previewView.seekToItem(currentIndex)
            // Seeds the bar from the filter's generic progress, then colour and effect filters
            // override it with their own value.
            binding.seekBar.progress = adjustFilter?.getProgress()!!.toInt()
            binding.progressText.text = adjustFilter?.getProgress().toString()

            if (adjustFilter is GPUAdjustColorFilter) {
                val colorFilter = adjustFilter
                binding.seekBar.setProgress(if (colorFilter.getValue() == colorFilter.getDefaultValue() && colorFilter.getDefaultValue() == 50) 50 else colorFilter.getValue())
                binding.progressText.text = binding.seekBar.progress.toString()
                // The centre mark is shown only for filters whose default is 50, where 50 means
                // unchanged.
                binding.seekBar.setCenterIndicate(if (colorFilter.getDefaultValue() == 50) true else false)
            } else if (adjustFilter is GPUEffectFilter) {
                val effectFilter = adjustFilter
                binding.seekBar.setProgress(if (effectFilter.getValue() == effectFilter.getDefaultValue() && effectFilter.getDefaultValue() == 50) 50 else effectFilter.getValue())
                binding.progressText.text = binding.seekBar.progress.toString()
                binding.seekBar.setCenterIndicate(if (effectFilter.getDefaultValue() == 50) true else false)
            }
        }
    }

    /**
     * Linear search for the first filter of the given type. A null or empty list gives (false,
     * null); a list with two of the same type returns the first.
     */
    fun findFilterPair(
        type: MagicFilterType,
        filters: List<BaseFilter>?
    ): Pair<Boolean, BaseFilter?> {
        var i = 0
        while (true) {
            if (filters == null) break
            if (!(i < filters.size)) break
            val filter = filters[i]
            if (filter.getmFilterType() == type) {
                return Pair(true, filter)
            }
            i++
        }
        return Pair(false, null)
    }

    /**
     * Shows the unadjusted look while the compare button is held. This changes the stored filter
     * itself, so updateAdjustProgress with the saved value must run on release to restore it.
     */
    fun showOriginalAdjust() {
        val filterType = filterType ?: return

        val mediaItem = mediaItems?.get(currentIndex)
        val filters = mediaItem?.adjustFilters
        val objectFilter = findFilterPair(filterType, filters).second

        objectFilter?.let {
            when (it) {
                is GPUAdjustColorFilter -> {
                    it.setValue(it.getDefaultValue())
                }

                is GPUEffectFilter -> {
                    it.setValue(it.getDefaultValue())
                }

                is GPUImageCurveFilter -> {
                    it.setShowOriginal(true)
                    it.refreshCurve()
                }
            }
        }
    }

    /**
     * Final write when the seek bar is released. A curve filter also saves its curve here, which
     * updateAdjustProgress does not do.
     */
    fun commitAdjustProgress(progress: Long) {
        val filterType = filterType ?: return

        val mediaItem = mediaItems?.get(currentIndex)
        val filters = mediaItem?.adjustFilters
        val objectFilter = findFilterPair(filterType, filters).second

        objectFilter?.let {
            when (it) {
                is GPUAdjustColorFilter -> {
                    it.setValue(progress.toInt())
                    it.isDefault()
                }

                is GPUEffectFilter -> {
                    it.setValue(progress.toInt())
                    it.isDefault()
                }

                is GPUImageCurveFilter -> {
                    it.setShowOriginal(false)
                    it.refreshCurve()
                    it.saveCurve()
                }
            }
        }
    }

    /**
     * Live update during a drag: colour and effect filters take the new value, a curve filter
     * leaves original mode, and any found filter records the progress. The adjust list then marks
     * a colour or effect type as changed when its value differs from its default.
     */
    fun updateAdjustProgress(progress: Long) {
        val filterType = filterType ?: return

        val mediaItem = mediaItems?.get(currentIndex)
        val filters = mediaItem?.adjustFilters
        val objectFilter = findFilterPair(filterType, filters).second

        objectFilter?.let {
            when (it) {
                is GPUAdjustColorFilter -> {
                    it.setValue(progress.toInt())
                }

                is GPUEffectFilter -> {
                    it.setValue(progress.toInt())
                }

                is GPUImageCurveFilter -> {
                    it.setShowOriginal(false)
                    it.refreshCurve()
                }
            }
        }

        objectFilter?.setProgress(progress)

        objectFilter?.let {
            when (it) {
                is GPUAdjustColorFilter -> {
                    adjustTab?.getAdjustAdapter()?.updateState(!it.isDefault(), it.getmFilterType())
                }

                is GPUEffectFilter -> {
                    adjustTab?.getAdjustAdapter()?.updateState(!it.isDefault(), it.getmFilterType())
                }
            }
        }
    }

}
