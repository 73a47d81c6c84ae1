/*
 * Runs the video editing screen: a MediaPreviewView with a play button and a seekbar, a tab row
 * that drives a ViewPager2 of function pages through FunctionsPagerAdapter, and overlay fragments
 * for filter, sticker, subtitle and music editing shown in fl_containner. Project data lives in
 * the MediaDataRepository singleton and render-wide settings in ResourcePaths. loadMediaAndConfig
 * reads both and pushes them into the preview, while the ratio, theme, music and doodle handlers
 * write changes back and refresh the preview. When a sub page or a launched activity pauses
 * playback, the resumePending flag remembers it and message 3 on EditorHandler resumes it later.
 * Export goes from showExportDialog through ExportRatioPopup to a snapshot in murgeMediaConfig,
 * ActionGate.prepareExport and ExportLauncher, and cancelMurge undoes it.
 */
package com.prisario.videoeditor.activity

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.PersistableBundle
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import cache.ResourceCache
import com.google.android.material.tabs.TabLayout
import com.prisario.mediasdk.common.utils.MediaSdkUtils
import com.prisario.mediasdk.common.utils.StringUtils
import com.prisario.mediasdk.module.entity.DoodleItem
import com.prisario.mediasdk.module.entity.FrameType
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.entity.ResolutionType
import com.prisario.mediasdk.module.mediacodec.MediaClipper
import com.prisario.mediasdk.module.mediacodec.MediaCodecManager
import com.prisario.mediasdk.module.opengl.InnerBorder
import com.prisario.mediasdk.module.opengl.particle.GlobalParticles
import com.prisario.mediasdk.module.opengl.theme.ThemeEnum
import com.prisario.mediasdk.module.opengl.transition.TransitionSeries
import com.prisario.mediasdk.module.opengl.transition.TransitionType
import com.prisario.mediasdk.module.playControl.MediaConfig
import com.prisario.mediasdk.view.MediaPreviewView
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.CustomBackgroundEvent
import com.prisario.videoeditor.Event.ExportEvent
import com.prisario.videoeditor.activity.edit.EditStickerActivityContract
import com.prisario.videoeditor.adapter.FunctionsPagerAdapter
import com.prisario.videoeditor.adapter.bottomselect.MediaItemSelectAdapter
import com.prisario.videoeditor.base.ViewBindingActivity
import com.prisario.videoeditor.databinding.EditExitDiaglogLayoutBinding
import com.prisario.videoeditor.databinding.PopExportRatioLayoutBinding
import com.prisario.videoeditor.databinding.VtActivityEditorLayoutBinding
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.MenuItem
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.fragment.BackHandler
import com.prisario.videoeditor.fragment.EditFilterFragment
import com.prisario.videoeditor.fragment.EditMusicFragment
import com.prisario.videoeditor.fragment.EditStickerFragment
import com.prisario.videoeditor.fragment.EditSubTitleFragment
import com.prisario.videoeditor.fragment.SelectMultiMusicFragment
import com.prisario.videoeditor.fragment.editorviewpager.EditPhotoFragment
import com.prisario.videoeditor.fragment.editorviewpager.InnerBorderTabFragment
import com.prisario.videoeditor.fragment.editorviewpager.ParticlesCategoryTabFragment
import com.prisario.videoeditor.fragment.editorviewpager.SetRatioFragment
import com.prisario.videoeditor.fragment.editorviewpager.ThemeTabFragment
import com.prisario.videoeditor.fragment.editorviewpager.TransitionSeriesFragment
import com.prisario.videoeditor.model.ActionGate
import com.prisario.videoeditor.model.MenuItemManager
import com.prisario.videoeditor.model.ThemeEditorConfig
import com.prisario.videoeditor.model.viewmodel.EditorViewModel
import com.prisario.videoeditor.popupwindow.BaseExportPop
import com.prisario.videoeditor.theme.adapter.ThemeAdapter
import com.prisario.videoeditor.util.BillingHelper
import com.prisario.videoeditor.utils.ClickUtils
import com.prisario.videoeditor.utils.DialogStyleUtils
import com.prisario.videoeditor.utils.LogUtils
import ui.ScreenUtils
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import com.prisario.videoeditor.utils.TabLayoutHelper
import com.prisario.videoeditor.utils.TagUtils
import com.prisario.videoeditor.view.ExportPopupView
import com.prisario.videoeditor.view.dialog.DownloadADDialog
import com.prisario.videoeditor.view.dialog.LibraryBottomSheetDialogFragment
import com.prisario.videoeditor.view.seekbar.MySeekbar
import config.RenderSync
import resource.ResourcePaths
import dialog.CommonDialog
import dialog.DialogFactory
import app.export.ui.ExportRatioPopup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import toast.ToastUtils
import ui.WindowUtil
import video.maker.photo.music.slideshow.R
import java.lang.ref.WeakReference
import java.util.NoSuchElementException

/**
 * Acts as the click listener for the play, full-screen and export views, and as the preview's
 * callback for size, prepare, progress, start and finish events.
 */
class EditorActivity : ViewBindingActivity<VtActivityEditorLayoutBinding>(), View.OnClickListener,
    MediaPreviewView.PreviewCallback {

    /**
     * An initializer runs at construction, so the flag is set before any lifecycle callback of the
     * base class reads it.
     */
    init {
        fullScreenLayout = true
    }

    /**
     * Read from the "sp_frame_type" preference in init and replaced by the export popup's frame
     * choice; it reaches ResourcePaths only through applyFrameType.
     */
    private var frameType: FrameType? = null
    /**
     * Set in this class by onActivityResult and refreshProject; onPrepared reloads the preview
     * when it is true and no restore is running, then clears it.
     */
    var mediaChanged: Boolean = false
    /**
     * True after a recreation from saved state. While set, onActivityResult does not push the
     * media list, and a picked theme is parked in pendingSlideshow. onPrepared clears it.
     */
    private var restoring: Boolean = false
    var isThemeMode: Boolean = false
    private var slideInAnim: Animation? = null
    private var slideOutAnim: Animation? = null
    var functionsAdapter: FunctionsPagerAdapter? = null
        private set
    /**
     * Whether playback should resume when the current sub page or launched screen returns. onPause
     * and showEditFragment set it; resumeIfPending, onBackPressed and the launcher callbacks
     * consume it.
     */
    private var resumePending: Boolean = false
    private var fragmentManager: FragmentManager? = null
    private var fragmentTransaction: FragmentTransaction? = null
    private var currentFragment: Fragment? = null
    var viewModel: EditorViewModel? = null
        private set
    private var downloadADDialog: DownloadADDialog? = null
    private var billingChecked: Boolean = false
    private var exportDialog: CommonDialog? = null
    var exportPop: BaseExportPop? = null
        private set
    /**
     * A theme picked while restoring; onPrepared applies it once the preview is ready and then
     * clears it.
     */
    private var pendingSlideshow: SlideshowEntity? = null
    lateinit var innerBorderLauncher: ActivityResultLauncher<Unit>
    lateinit var particleLauncher: ActivityResultLauncher<Unit>
    lateinit var transitionLauncher: ActivityResultLauncher<Unit>
    lateinit var selectStickerLauncher: ActivityResultLauncher<Pair<MediaConfig?, String?>>
    var hasAddedVideo: Boolean = false
        private set
    /**
     * Created in init; every use below assumes init has already run.
     */
    private var handler: EditorHandler? = null
    private var popupWindow: ExportPopupView? = null
    /**
     * While true, progress callbacks pause the preview instead of moving the seekbar, and the
     * export dialog's dismiss listener keeps the chosen frame type.
     */
    private var exporting: Boolean = false
    lateinit var mediaList: List<MediaItem>
    private var doodleItems: List<DoodleItem>? = null
    var mediaClipper: MediaClipper? = null
    private var resumed: Boolean = false
    private var previewCount: Int = 0
    private var isPlaying: Boolean = false
    /**
     * Assigned only when the export dialog's OK is pressed; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var murgeMediaConfig: MediaConfig
    private var resolutionType: ResolutionType? = null
    /**
     * The canvas ratio; stored per project under "edit_ratio_select" plus the project id and
     * mirrored into ResourcePaths.ratioType.
     */
    var ratioType: RatioType? = RatioType.NONE
    /**
     * Tab positions of the transition, frame, effect and theme items, in that order, filled by
     * initMenu from the user's menu order. An entry stays -1 when its menu item is absent.
     */
    private var tabIndexes = intArrayOf(-1, -1, -1, -1)

    /**
     * Built on first access, so resolutionType and frameType must already be set by
     * loadMediaAndConfig and init. A resolution choice goes straight to the preview, while a frame
     * choice is only stored in frameType.
     */
    val exportRatioPopup: ExportRatioPopup by lazy {
        val popupBinding = PopExportRatioLayoutBinding.inflate(layoutInflater)
        val popup = ExportRatioPopup(popupBinding, resolutionType!!, frameType!!)
        popup.onResolutionChanged = { resolution: ResolutionType ->
            binding!!.mediaPreview.setResolutionType(resolution)
        }
        popup.onFrameChanged = { frame: FrameType ->
            frameType = frame
        }
        popup
    }

    /**
     * Replaced from the repository's current slideshow each time changeTheme runs.
     */
    private var slideshowEntity: SlideshowEntity? = SlideshowEntity()

    /**
     * Called by the canvas page. In theme mode a NONE choice is replaced by the ratio the
     * repository computes for the clips, and that computed value is what gets stored.
     */
    val ratioListener: SetRatioFragment.OnRatioSelectListener = object : SetRatioFragment.OnRatioSelectListener {
        override fun onRatioSelected(type: RatioType?) {
            ratioType = type
            if (ratioType == RatioType.NONE && isThemeMode) {
                ratioType = MediaDataRepository.getInstance().calcPreviewRatio()
            }
            showStyledDialog(false, "")
            // The preference write and the ratio change (RatioSelectTask, which also dismisses the
            // loading) run on IO. The fragment refresh switches back to Main because it touches views.
            lifecycleScope.launch(Dispatchers.IO) {
                // The preference key includes the project id, so each project keeps its own ratio;
                // loadMediaAndConfig reads the same key.
                ResourcePaths.ratioType = ratioType
                SharedPreferencesUtil.putInt("edit_ratio_select" + MediaDataRepository.getInstance().getProjectID(), ratioType!!.key)
                RatioSelectTask(this@EditorActivity)()
                withContext(Dispatchers.Main) {
                    refreshRatioFragments()
                }
            }
        }
    }

    val musicLauncher: ActivityResultLauncher<Unit>
        get() = TODO()

    val themeLauncher: ActivityResultLauncher<Unit>
        get() = TODO()

    val anchorView: View
        get() = TODO()

    /**
     * Used by fragments and helper classes that hold this activity.
     */
    val mediaPreview: MediaPreviewView
        get() = binding!!.mediaPreview

    fun setRestoring(restoring: Boolean) {
        this.restoring = restoring
    }

    fun setResumePending(resumePending: Boolean) {
        this.resumePending = resumePending
    }

    fun setExporting(exporting: Boolean) {
        this.exporting = exporting
    }

    /**
     * Each flow is collected in its own coroutine, and launchWhenResumed suspends collection while
     * the activity is below RESUMED, so events sent by the pages reach the preview only while it
     * is on screen. viewModel is assigned in bindView just before this runs.
     */
    private fun viewModelObserver() {
        lifecycleScope.launchWhenResumed {
            viewModel?.pauseEvent?.collect {
                pausePreview()
            }
        }
        lifecycleScope.launchWhenResumed {
            // DoodleRefreshCollector receives the activity, so a doodle event is handled against
            // this screen.
            viewModel?.doodleEvent?.collect(DoodleRefreshCollector(this@EditorActivity))
        }
        lifecycleScope.launchWhenResumed {
            // true mutes the clips' own sound in the preview and false restores it to 100; the
            // project flag is not touched here.
            viewModel?.muteEvent?.collect { muted: Boolean ->
                if (muted) {
                    muteVideo()
                } else {
                    unmuteVideo()
                }
            }
        }
        lifecycleScope.launchWhenResumed {
            viewModel?.durationEvent?.collect {
                refreshTotalTime()
            }
        }
        lifecycleScope.launchWhenResumed {
            viewModel?.playEvent?.collect {
                playPreview()
            }
        }
        // Cut and voice events go to MusicSelectCollector and ToggleUiCollector, each bound to
        // this activity.
        lifecycleScope.launchWhenResumed { viewModel?.cutFlow()?.collect(MusicSelectCollector(this@EditorActivity)) }
        lifecycleScope.launchWhenResumed { viewModel?.voiceFlow()?.collect(ToggleUiCollector(this@EditorActivity)) }
    }

    /**
     * Adds one custom tab per menu item and then a final sort tab, and returns the item list that
     * the pager adapter and the tab listener are built from. Title and icon are resource names
     * resolved at runtime, so the menu lists hold names rather than ids.
     */
    private fun initMenu(): List<MenuItem> {
        // The order the user set in MenuSortActivity, else the arrays' order.
        val titles = MenuItemManager.loadSortedMenuItems(this, isThemeMode)

        val tabCount = titles.size
        for (index in 0..<tabCount) {
            val tab = binding!!.functionTabs.newTab()
            // getIdentifier looks the name up among this package's string resources; the resulting
            // id is also what the when below matches on.
            val titleRes: Int = resources.getIdentifier(titles[index].title, "string", this.packageName)
            val iconRes = resources.getIdentifier(titles[index].drawableId, "drawable", this.packageName)
            tab.setCustomView(R.layout.editor_tab_item)
            val customView = tab.customView
            // The views are looked up defensively, so a tab whose layout lacks a text or icon view
            // is still added.
            val titleView: TextView? = if (customView != null) customView.findViewById<TextView?>(R.id.text) else null
            if (titleView != null) {
                titleView.setText(titleRes)
            }

            val iconParent = tab.customView
            var iconView: ImageView? = null
            if (iconParent != null) {
                iconView = iconParent.findViewById<ImageView?>(R.id.icon)
            }
            if (iconView != null) {
                iconView.setImageResource(iconRes)
            }

            // Matching on the resolved id makes the indexes follow the user's order: if transition
            // is the third menu item, tabIndexes[0] becomes 2.
            when (titleRes) {
                R.string.activity_editor_effect -> this.tabIndexes[2] = index
                R.string.activity_editor_frame -> this.tabIndexes[1] = index
                R.string.theme -> this.tabIndexes[3] = index
                R.string.transition -> this.tabIndexes[0] = index
            }

            binding!!.functionTabs.addTab(tab)
        }
        // The extra tab after the last menu item opens MenuSortActivity (EditorActivityTabSelectedListener).
        val sortTab = binding!!.functionTabs.newTab().setCustomView(R.layout.editor_tab_item)
        sortTab.customView?.findViewById<TextView>(R.id.text)?.setText(R.string.sort_by)
        sortTab.customView?.findViewById<ImageView>(R.id.icon)?.setImageResource(R.drawable.vector_drawable_menu_select)
        binding!!.functionTabs.addTab(sortTab)
        // The returned list does not include the sort tab, so the adapter has one page fewer than
        // the tab row has tabs.
        return titles
    }

    /**
     * Called only when EXTRA_PATH holds a non-empty string, which is what the non-null assertion
     * relies on.
     */
    private fun addVideoPath(path: String?) {
        hasAddedVideo = true
        // The gate's video flag is cleared again in onBackPressed if the user leaves through the
        // exit dialog path.
        ActionGate.setHasVideo(true)
        MediaDataRepository.getInstance().addMediaItemVideo(path!!)
        MediaSdkUtils.trace()
    }

    /**
     * Toggles the export dialog: a press while it is showing closes it. The dialog and its cancel
     * and dismiss handlers are built once and reused. Duration and the OK handler are refreshed on
     * every open.
     */
    private fun showExportDialog() {
        val dialog: Dialog? = exportDialog
        if (dialog != null && dialog.isShowing) {
            exportDialog!!.dismiss()
        } else {
            if (exportDialog == null) {
                val params = DialogStyleUtils.createDialogBuilder(this)
                params.background = ResourcesCompat.getDrawable(resources, R.drawable.round_background, null)
                params.contentView = exportRatioPopup.binding.root
                params.cancelable = true
                exportDialog = DialogFactory.create(this, params)
                exportRatioPopup.onCancelClick = {
                    exportDialog!!.dismiss()
                }
                // Closing without starting an export puts ResourcePaths back to _25F, so a frame
                // rate that was only browsed does not stay active for the preview.
                exportDialog?.setOnDismissListener {
                    if (!exporting) {
                        ResourcePaths.setFrameType(FrameType._25F)
                    }
                }
            }
            // Refreshed on every open because clip edits can change the project length between
            // opens.
            exportRatioPopup.durationMs = binding!!.mediaPreview.totalTime
            exportRatioPopup.onOkClick = {
                binding!!.mediaPreview.pause()
                binding!!.previewPlay.setImageResource(ICON_PLAY)
                // A snapshot of the preview config, with the chosen quality and frame rate, taken
                // before murging is switched on.
                murgeMediaConfig = binding!!.mediaPreview.mediaConfig
                murgeMediaConfig.setQuality(exportRatioPopup.bitrateType)
                murgeMediaConfig.setFrameType(frameType)
                exporting = true
                binding!!.mediaPreview.setMurging(true)
                exportDialog!!.dismiss()
                ActionGate.prepareExport(this) {
                    // Runs only if ActionGate calls back; until then exporting stays true and the
                    // preview stays in murging mode.
                    startExport()
                }
            }
            // The navigation bar style follows the purchase state, the same value
            // isLightNavigationBar returns.
            WindowUtil.setWindowLightNavigation(exportDialog!!.window, isLightNavigationBar())
            exportDialog!!.window!!.addFlags(8)
            exportDialog!!.show()
        }
    }

    private fun unmuteVideo() {
        binding!!.mediaPreview.setVideoVolume(100f)
    }

    private fun muteVideo() {
        binding!!.mediaPreview.setVideoVolume(0f)
    }

    /** The clips' own sound off (0 on the voice flow), in the project and the preview. */
    fun muteVolume() {
        // The flag is written before the preview is muted, so a later reload of the project data
        // keeps the clips silent.
        MediaDataRepository.getInstance().setOriginVoice(false)
        muteVideo()
    }

    /**
     * Mirror of muteVolume: the project flag is set on and the preview volume goes back to 100.
     */
    fun setVolumeOnAndUnmute() {
        MediaDataRepository.getInstance().setOriginVoice(true)
        unmuteVideo()
    }

    /**
     * Alias used by the pages; see resetMusic.
     */
    fun resetMusicAudio() = resetMusic()

    /**
     * Alias used by the pages; see refreshProject.
     */
    fun resetMusicAndRefresh() = refreshProject()

    /**
     * Reached from the OK handler of the export dialog after ActionGate allows it.
     */
    private fun startExport() {
        ExportLauncher.start(this)
    }

    /**
     * Sets up the handler, the seekbar and the preview buttons. ResourcePaths is forced to _25F
     * here whatever the stored frame type is, so the preview renders at that rate until
     * applyFrameType pushes the chosen one.
     */
    private fun init() {
        frameType = FrameType.getFameTypeByName(SharedPreferencesUtil.getString("sp_frame_type", "_25F"))
        ResourcePaths.setFrameType(FrameType._25F)
        handler = EditorHandler(this)
        LogUtils.i("editor-height", "height==" + ScreenUtils.getScreenHeight(this))
        binding!!.mediaPreview.setMediaPreviewCallback(this)
        binding!!.mySeekbar.setTime(binding!!.mediaPreview.totalTime)
        // A drag remembers whether playback was running, scrubs the preview while moving, then
        // seeks and resumes only if it was playing.
        binding!!.mySeekbar.setOnProgressListener(object : MySeekbar.OnProgressListener {
            override fun onStartTrackingTouch() {
                isPlaying = binding!!.mediaPreview.isPlaying()
            }

            override fun onStopTrackingTouch(position: Long) {
                LogUtils.d(TagUtils.getTag(this), "onStopTrackingTouch1:$position")
                binding!!.mediaPreview.seekTo(position.toInt())
                // Releasing exactly at the end does not resume: with a total time of 30000 and a
                // drop at 30000, playback stays paused.
                if (isPlaying && position != binding!!.mediaPreview.totalTime.toLong()) {
                    LogUtils.d(TagUtils.getTag(this), "onStopTrackingTouch2:$position")
                    binding!!.mediaPreview.play()
                    binding!!.previewPlay.setImageResource(ICON_PAUSE)
                }
            }

            override fun onProgress(position: Long) {
                LogUtils.d(TagUtils.getTag(this), "onProgress:$position")
                // seekPreview is used while the thumb moves, and seekTo only once it is released.
                binding!!.mediaPreview.seekPreview(position.toInt())
            }
        })
        binding!!.previewPlay.setOnClickListener(this)
        binding!!.previewScreen.setOnClickListener(this)
        // The button starts out showing pause.
        binding!!.previewPlay.setImageResource(ICON_PAUSE)
    }

    /**
     * fillAfter is false on both, so the animated view returns to its laid-out position once an
     * animation ends.
     */
    private fun initAnimation() {
        val animation = AnimationUtils.loadAnimation(this, R.anim.slide_in_top)
        slideInAnim = animation
        animation.fillAfter = false
        val animation1 = AnimationUtils.loadAnimation(this, R.anim.slide_out_top)
        slideOutAnim = animation1
        animation1.fillAfter = false
    }

    /**
     * Pushes the current ratio into every canvas page whose lifecycle has reached CREATED; pages
     * not yet created skip it. ratioType must be non-null here.
     */
    fun refreshRatioFragments() {
        val fragments = functionsAdapter!!.getFragments()
        for (fragment in fragments!!) {
            if (fragment is SetRatioFragment && fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                fragment.setRatio(ratioType!!)
            }
        }
    }

    /**
     * Driven by MSG_PROGRESS messages that EditorHandler builds from the preview's progress
     * callback.
     */
    fun setSeekProgress(progress: Int) {
        binding!!.mySeekbar.setProgress(progress)
        popupWindow?.let { it.getPopupWindow().isShowing }
    }

    /**
     * Both this and refreshTotalTime read the preview's getDuration; they differ only in which
     * seekbar value they set.
     */
    fun refreshCurrentTime() {
        binding!!.mySeekbar.setTime(binding!!.mediaPreview.getDuration())
    }

    fun refreshTotalTime() {
        binding!!.mySeekbar.setTotalTime(binding!!.mediaPreview.getDuration())
    }

    /**
     * Copies the project from the repository and preferences into a new MediaConfig and hands
     * clips, doodles, widgets and music to the preview. isThemeMode must already be decided,
     * because it picks the default ratio. This call also sets resolutionType, which
     * exportRatioPopup needs.
     */
    fun loadMediaAndConfig() {
        val dataOperate = MediaDataRepository.getInstance().getDataOperate()
        this.mediaList = dataOperate!!
        this.doodleItems = MediaDataRepository.getInstance().getAllDoodle()
        val enableFade = SharedPreferencesUtil.getBoolean("tag_music_fade", false)
        // A project without a stored ratio gets ThemeEditorConfig's default for the current mode.
        ratioType = RatioType.getRatioType(SharedPreferencesUtil.getInt("edit_ratio_select" + MediaDataRepository.getInstance().getProjectID(), ThemeEditorConfig.defaultRatio(isThemeMode).key))
        ResourcePaths.ratioType = ratioType

        val project = MediaDataRepository.INSTANCE.getCurrentProject()
        // The resolution is stored per project id, with "_1080p_" as the fallback name.
        this.resolutionType = ResolutionType.getResolutionByName(SharedPreferencesUtil.getString("sp_resolution" + project!!.projectId, "_1080p_"))

        val mediaConfig = MediaConfig.Builder().setMusicFade(enableFade).setRatioType(ratioType).build()
        mediaConfig.setResolutionType(this.resolutionType)
        mediaConfig.setInnerBorder(ResourcePaths.innerBorder)
        mediaConfig.setParticles(ResourcePaths.particles)
        mediaConfig.setEditMode(true)
        mediaConfig.setPreviewScale(0.95f)
        mediaConfig.setBgInfo(MediaDataRepository.getInstance().getBackroundInfoCopy())
        // The zoom is read from the live background info rather than the copy. When it is not 1.0
        // it is written into the config's copy, so a zoom of 1.5 survives the reload.
        val zoomScale = MediaDataRepository.getInstance().getCurrentBackgroundInfo().zoomScale
        if (zoomScale != 1.0f) {
            val bgInfo = mediaConfig.getBgInfo()
            bgInfo.setZoomScale(zoomScale)
            mediaConfig.setBgInfo(bgInfo)
        }

        val currentProject = MediaDataRepository.getInstance().getCurrentProject()
        if (currentProject != null) {
            // Without a current project the adapter size is left at the builder's value.
            mediaConfig.setAdapterSize(currentProject.adapterW, currentProject.adapterH)
        }

        binding!!.mediaPreview.setDataSource(this.mediaList, this.doodleItems!!, mediaConfig)
        binding!!.mediaPreview.setWidgetDataSource(MediaDataRepository.getInstance().getWidgetMimaps())
        val musicList = MediaDataRepository.getInstance().getAudioList()
        // Recordings are passed as an empty list here, while resetMusic passes the repository's
        // recording list.
        binding!!.mediaPreview.setAudioData(musicList, emptyList())
    }

    /**
     * Reads the start intent. A passed video path becomes a clip, and a start without one gets the
     * default music. For shared or viewed items, tracing, theme loading and reading of the shared
     * media run as parallel jobs in the activity's scope. Then the project is loaded into the
     * preview.
     */
    override fun getIntentExtras(intent: Intent) {
        if (!StringUtils.isEmpty(intent.getStringExtra(EXTRA_PATH))) {
            addVideoPath(intent.getStringExtra(EXTRA_PATH))
        }
        if (!hasAddedVideo) {
            MediaDataRepository.getInstance().setDefaultMusic()
        }
        if (intent.action == "android.intent.action.VIEW" || intent.action == "android.intent.action.SEND") {
            lifecycleScope.launch {
                listOf(
                    async { MediaSdkUtils.trace() },
                    // Opened from another app, the start screen has not loaded the resources.
                    async { loadThemeOnIntent() },
                    // Read at once (as CropVideoActivity does), so the project holds it before it loads.
                    async { kotlinx.coroutines.runBlocking { OpenExtraMediaTask(this@EditorActivity, intent)() } }
                ).awaitAll()
            }
        }
        loadMediaAndConfig()
        // Theme mode shows a shorter pager, set to dp_150.
        if (isThemeMode) {
            val pager: View = binding!!.functionsPager
            val layoutParams = pager.layoutParams
            layoutParams.height = pager.resources.getDimension(R.dimen.dp_150).toInt()
            pager.layoutParams = layoutParams
        }
    }

    /**
     * Only asks for a new frame; no data is reloaded.
     */
    fun refreshPreview() {
        binding!!.mediaPreview.requestRender()
    }

    fun refreshState() {
    }

    /** The preview's size, at which a blank clip is drawn. */
    override fun onSizeChanged(width: Int, height: Int) {
        ResourcePaths.previewWidth = width
        ResourcePaths.previewHeight = height
    }

    /**
     * Called when the preview is ready. It copies the preview size into the render size, then, in
     * order, refreshes the edit page after a restore, applies a parked theme, or reloads the
     * preview when the clips changed. Every exit clears restoring and mediaChanged.
     */
    override fun onPrepared() {
        ResourcePaths.renderWidth = ResourcePaths.previewWidth
        ResourcePaths.renderHeight = ResourcePaths.previewHeight
        if (restoring) {
            // The edit page is registered under "edit" or "clip_edit" depending on the menu, so
            // both keys are tried.
            var fragment = functionsAdapter!!.getFragmentMap()["edit"]
            if (fragment == null) {
                fragment = functionsAdapter!!.getFragmentMap()["clip_edit"]
            }
            val editFragment = fragment as EditPhotoFragment?
            MediaSdkUtils.trace()
            if (editFragment != null) {
                MediaSdkUtils.trace()
                // The adapter is only touched through runOnUiThread, and only once the page has
                // created its view.
                runOnUiThread {
                    if (editFragment.isViewCreated()) {
                        MediaSdkUtils.trace()
                        (editFragment.getAdapter() as MediaItemSelectAdapter).setData(MediaDataRepository.getInstance().getDataOperate())
                    }
                }
                restoring = false
                mediaChanged = false
            }
        }
        // A parked theme wins over a plain reload: changeTheme hands the preview fresh data
        // itself, so the method returns before the reload check.
        if (pendingSlideshow != null) {
            // Posted so the theme change starts after this callback returns.
            handler!!.post {
                changeTheme(pendingSlideshow)
                pendingSlideshow = null
            }
            restoring = false
            mediaChanged = false
            return
        }
        // The reload is skipped while restoring, because the restored preview already holds the
        // repository's data.
        if (mediaChanged && !restoring) {
            binding!!.mediaPreview.reload(false)
        }
        restoring = false
        mediaChanged = false
    }

    /**
     * Created on first request and reused afterwards; bindView also creates one up front.
     */
    override fun getDownloadAdDialog(): DownloadADDialog {
        var dialog = downloadADDialog
        if (dialog == null) {
            dialog = DownloadADDialog(this, null)
            downloadADDialog = dialog
        }
        return dialog
    }

    @SuppressLint("InvalidWakeLockTag")
    override fun initView(savedInstanceState: Bundle?) {
        try {
            AppBus.getInstance().register(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        binding!!.customToolbarLayout.setup(
            this,
            resources.getString(if (isThemeMode) R.string.slideshow else R.string.editor),
            R.drawable.vector_back
        )
        init()
        initAnimation()
        binding!!.rlExprot.setOnClickListener(this)
        fragmentManager = supportFragmentManager
    }

    override fun useImmersiveLayout(): Boolean {
        return true
    }

    /**
     * pausePreview and playPreview keep the button icon in step with the preview; other code calls
     * these instead of the preview directly for that reason.
     */
    fun pausePreview() {
        binding!!.mediaPreview.pause()
        binding!!.previewPlay.setImageResource(ICON_PLAY)
    }

    /**
     * Light navigation bars are used only once a purchase is recorded.
     */
    override fun isLightNavigationBar(): Boolean {
        return BillingHelper.isPurchased
    }

    /**
     * The result comes back through the callback in registerLaunchers, which reloads all doodles
     * into the preview.
     */
    fun openStickerEditor() {
        selectStickerLauncher.launch(Pair(binding!!.mediaPreview.mediaConfig, null))
    }

    fun playPreview() {
        binding!!.mediaPreview.play()
        binding!!.previewPlay.setImageResource(ICON_PAUSE)
    }

    /**
     * Stops an export in progress: the codec manager is told to cancel, murging is switched off
     * and the clipper is cancelled. Then, on IO, it waits on RenderSync with a limit of 10. When
     * the wait succeeds, RenderSync is released and the preview paused. Whether or not it
     * succeeds, exporting is cleared and endCancelMurge and the optional callback run on the main
     * thread.
     */
    fun cancelMurge(c: (() -> Unit)? = null) {
        showLoadingDialog("")
        MediaCodecManager.getInstance().setCancel(true)
        binding!!.mediaPreview.setMurging(false)
        mediaClipper?.cancel()

        lifecycleScope.launch(Dispatchers.IO) {
            RenderSync.getInstance().reset()
            if (RenderSync.getInstance().await(10L)) {
                RenderSync.getInstance().release()
                withContext(Dispatchers.Main) {
                    binding!!.mediaPreview.pause()
                }
            }
            withContext(Dispatchers.Main) {
                exporting = false
                endCancelMurge()
                c?.invoke()
            }
        }
    }

    /**
     * Apart from the _25F resets in init and the export dialog, this is the only place the stored
     * frame type reaches ResourcePaths.
     */
    fun applyFrameType() {
        ResourcePaths.setFrameType(this.frameType)
    }

    /**
     * Applies a slideshow theme. Calls that arrive while a change is in progress are ignored
     * through the preview's theme-changing flag. On IO it first settles the ratio, then waits for
     * the repository's theme tasks and for RenderSync with a limit of 6, then hands the new clips,
     * widgets and music to the preview. The completion callback clears the flag, closes the
     * loading dialog and starts playback on the UI thread.
     */
    fun changeTheme(entity: SlideshowEntity?) {
        this.slideshowEntity = MediaDataRepository.INSTANCE.getCurrentSlideShow()
        val previousTheme: ThemeEnum? = ResourcePaths.themeType
        binding!!.mediaPreview.pause()
        if (!binding!!.mediaPreview.isThemeChanging()) {
            showStyledDialog(false, "")
            binding!!.mediaPreview.setThemeChanging(true)
            lifecycleScope.launch(Dispatchers.IO) {
                val savedKey = "edit_ratio_select" + MediaDataRepository.getInstance().getProjectID()
                val currentRatio = binding!!.mediaPreview.mediaConfig.getRatioType()
                val savedRatio = RatioType.getRatioType(SharedPreferencesUtil.getInt(savedKey, currentRatio?.key ?: 0))
                // A stored ratio that is not a theme ratio, or is NONE, is replaced by the
                // repository's computed ratio and saved under both the project key and the global
                // key.
                if (!(savedRatio.isThemeRatio && savedRatio != RatioType.NONE)) {
                    ratioType = MediaDataRepository.getInstance().calcPreviewRatio()
                    ResourcePaths.ratioType = ratioType
                    binding!!.mediaPreview.changeRatio(ratioType!!)
                    SharedPreferencesUtil.putInt("edit_ratio_select" + MediaDataRepository.getInstance().getProjectID(), ratioType!!.key)
                    SharedPreferencesUtil.putInt("edit_ratio_select", ratioType!!.key)
                    withContext(Dispatchers.Main) {
                        refreshRatioFragments()
                    }
                }
                // A theme that carries its own ratio overrides the step above. If the stored value
                // was NONE and the theme demands a certain ratio, the theme's ratio ends up
                // stored.
                val themeRatio = entity?.themeEnum?.ratioType
                if (themeRatio != null) {
                    if (ratioType != themeRatio) {
                        ratioType = themeRatio
                        ResourcePaths.ratioType = ratioType
                        binding!!.mediaPreview.changeRatio(ratioType!!)
                    }
                    SharedPreferencesUtil.putInt("edit_ratio_select" + MediaDataRepository.getInstance().getProjectID(), ratioType!!.key)
                    SharedPreferencesUtil.putInt("edit_ratio_select", ratioType!!.key)
                    withContext(Dispatchers.Main) {
                        refreshRatioFragments()
                    }
                }
                // entity must be non-null here; the returned jobs may be null when there is
                // nothing to wait for.
                val tasks = MediaDataRepository.getInstance().changeTheme(entity!!)
                if (tasks != null) {
                    tasks.awaitAll()
                }
                RenderSync.getInstance().reset()
                if (RenderSync.getInstance().await(6L)) {
                    RenderSync.getInstance().release()
                }
                binding!!.mediaPreview.applyTheme(
                    MediaDataRepository.INSTANCE.getDataOperate(),
                    MediaDataRepository.getInstance().getWidgetMimaps(),
                    MediaDataRepository.getInstance().getAudioList()
                ) {
                    runOnUiThread {
                        binding!!.mediaPreview.setThemeChanging(false)
                        dismissLoadingDialog()
                        playPreview()
                    }
                }
            }
        }
    }

    @org.greenrobot.eventbus.Subscribe
    fun backEvent(event: BackEvent) {
        finish()
    }

    /**
     * Refuses the theme tab with a message when the repository reports the project's timing cannot
     * take a theme.
     */
    fun checkThemeTab(tab: TabLayout.Tab?): Boolean {
        if (MediaDataRepository.INSTANCE.checkIsThemeOfTime()) {
            ToastUtils.showText(this, getString(R.string.theme_not_support_duration))
            return false
        }
        return true
    }

    /**
     * Reloads the clip list of the "clip_edit" page, if that page exists.
     */
    fun refreshClipEdit() {
        val clipEdit = functionsAdapter!!.getFragmentMap()["clip_edit"] as EditPhotoFragment?
        if (clipEdit != null) {
            clipEdit.getSelectAdapter().setData(clipEdit.getDataList())
        }
    }

    /**
     * Removes the current theme; with no theme set it returns true at once. The repository work
     * runs on IO. Afterwards the widgets, the music page and the canvas page are refreshed on the
     * caller's context, which must be the main thread since views are touched. force is passed to
     * the repository unchanged.
     */
    suspend fun clearTheme(force: Boolean = false): Boolean {
        if (ResourcePaths.themeType == ThemeEnum.NONE) {
            return true
        }
        showStyledDialog(false, "")
        binding!!.mediaPreview.pause()
        binding!!.previewPlay.setImageResource(ICON_PLAY)
        var cleared = false
        withContext(Dispatchers.IO) {
            cleared = MediaDataRepository.getInstance().clearTheme(force)
        }
        binding!!.mediaPreview.setWidgetDataSource(MediaDataRepository.getInstance().getWidgetMimaps())
        binding!!.previewPlay.setImageResource(ICON_PAUSE)
        val musicFragment = functionsAdapter?.getFragmentMap()?.get("music") as SelectMultiMusicFragment?
        musicFragment?.refreshMusic()
        dismissLoadingDialog()
        val canvasFragment = functionsAdapter?.getFragmentMap()?.get("canvas") as SetRatioFragment?
        if (canvasFragment != null && canvasFragment.isViewReady()) {
            canvasFragment.getRatioAdapter().refresh()
        }
        return cleared
    }

    /**
     * Schedules message 3 in 500 ms, which EditorHandler turns into playPreview. Clearing the flag
     * means a pause queues at most one resume.
     */
    fun resumeIfPending() {
        if (resumePending) {
            handler!!.sendEmptyMessageDelayed(3, 500L)
            resumePending = false
            MediaSdkUtils.trace()
        }
    }

    /**
     * After a recreation the project is loaded again, and the GL surface callbacks are replayed on
     * the render thread with the stored surface size.
     */
    override fun onRecreate(savedInstanceState: Bundle?) {
        binding!!.mediaPreview.pause()
        loadMediaAndConfig()
        binding!!.mediaPreview.queueEvent {
            binding!!.mediaPreview.onSurfaceCreated(null, null)
            binding!!.mediaPreview.onSurfaceChanged(null, ResourcePaths.surfaceWidth, ResourcePaths.surfaceHeight)
        }
        runOnUiThread {
            binding!!.mySeekbar.setTime(binding!!.mediaPreview.totalTime)
        }
    }

    override fun createBinding(): VtActivityEditorLayoutBinding {
        return VtActivityEditorLayoutBinding.inflate(layoutInflater)
    }

    /**
     * Opens an overlay editor over the preview. If a resume (message 3) is still queued, it is
     * cancelled and turned into resumePending, so the resume happens after the overlay closes.
     * Type picks the fragment; any value besides the four TYPE constants throws
     * NoSuchElementException.
     */
    fun showEditFragment(type: Int, tabType: Int = 0) {
        resumePending = binding!!.mediaPreview.isPlaying()
        if (handler!!.hasMessages(3)) {
            handler!!.removeMessages(3)
            resumePending = true
            MediaSdkUtils.trace()
        }
        pausePreview()
        binding!!.flContainner.visibility = View.VISIBLE
        val fragment: Fragment
        if (type == TYPE_FILTER) {
            fragment = EditFilterFragment()
            val bundle = Bundle()
            bundle.putParcelable("mediaConfig", binding!!.mediaPreview.mediaConfig)
            bundle.putInt("tab_type", tabType)
            fragment.arguments = bundle
        } else if (type == TYPE_STICKER) {
            val mediaConfig = binding!!.mediaPreview.mediaConfig
            // Sticker and subtitle pages get a snapshot of the current config in their arguments;
            // the filter page also gets tab_type.
            fragment = EditStickerFragment::class.java.newInstance().apply {
                arguments = Bundle().apply { putParcelable("mediaConfig", mediaConfig) }
            }
        } else if (type == TYPE_SUBTITLE) {
            val mediaConfig = binding!!.mediaPreview.mediaConfig
            fragment = EditSubTitleFragment::class.java.newInstance().apply {
                arguments = Bundle().apply { putParcelable("mediaConfig", mediaConfig) }
            }
        } else {
            if (type != TYPE_MUSIC) {
                throw NoSuchElementException()
            }
            // Only the music editor hides the function pager; onBackPressed shows it again for
            // that case.
            binding!!.functionsPager.visibility = View.GONE
            fragment = EditMusicFragment()
        }
        currentFragment = fragment
        fragmentTransaction = fragmentManager?.beginTransaction()
        fragmentTransaction?.replace(R.id.fl_containner, currentFragment!!)
        fragmentTransaction!!.addToBackStack(null)
        // commitAllowingStateLoss lets the overlay open even after the state has been saved.
        fragmentTransaction!!.commitAllowingStateLoss()
        mediaPreview.pauseForEdit()
        binding!!.previewPlay.setImageResource(ICON_PLAY)
        // INVISIBLE rather than GONE keeps the preview's layout size while the overlay covers it;
        // onBackPressed makes it visible again.
        binding!!.mediaPreview.visibility = View.INVISIBLE
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun bindView(contentView: View, savedInstanceState: Bundle?) {
        super.bindView(contentView, savedInstanceState)
        downloadADDialog = DownloadADDialog(this, "")
        if (!BillingHelper.isPurchased) {
            binding!!.root.setAllowNavigationBarPaddingBottom(true)
        }
        // Each billing update re-applies the navigation bar padding and style to the activity, the
        // ad dialog and the loading dialog, so they follow a purchase made while the screen is
        // open.
        BillingHelper.addListener(this) { _, _ ->
            billingChecked = true
            binding!!.root.setAllowNavigationBarPaddingBottom(!BillingHelper.isPurchased)
            WindowUtil.setLightNavigation(this, BillingHelper.isPurchased)
            if (downloadADDialog == null) {
                downloadADDialog = DownloadADDialog(this, "")
            }
            val dialog = downloadADDialog
            if (dialog != null) {
                dialog.setPurchased(BillingHelper.isPurchased)
                WindowUtil.setWindowLightNavigation(dialog.window, BillingHelper.isPurchased)
            }
            val loading = loadingDialog
            if (loading != null) {
                WindowUtil.setWindowLightNavigation(loading.window, BillingHelper.isPurchased)
            }
        }
        registerLaunchers()
        val menus = initMenu()
        TabLayoutHelper.setupTabs(binding!!.functionTabs)
        val adapter = FunctionsPagerAdapter(this, menus)
        functionsAdapter = adapter
        if (savedInstanceState != null) {
            adapter.restoreFragments(supportFragmentManager)
            if (supportFragmentManager.fragments.isNotEmpty()) {
                binding!!.flContainner.visibility = View.VISIBLE
                mediaPreview.pause()
            }
        }
        // Saving is off because the page is restored by selecting the tab saved under
        // "pagerPosition"; swiping is off so the tabs are the only way to change page.
        binding!!.functionsPager.adapter = functionsAdapter
        binding!!.functionsPager.isSaveEnabled = false
        binding!!.functionsPager.orientation = 0
        binding!!.functionsPager.isUserInputEnabled = false
        // Decides whether a tab click may change the page. Position 5 is refused while the current
        // theme has its own ratio, and position 4 in theme mode is refused when checkThemeTab
        // fails. Position 4 in theme mode or 6 outside it is refused, with a message, when the
        // repository reports no photo. For example, in normal mode a click on 6 in a project
        // without photos returns false.
        binding!!.functionTabs.disableClickPositionListener = { layout: TabLayout, position: Int ->
            var allowed = false
            var result = true
            if (position != 4) {
                if (position == 5) {
                    val theme = ResourcePaths.themeType
                    if (theme != null && theme.ratioType != null) {
                        ToastUtils.show(this, R.string.can_not_operation)
                        result = false
                    }
                }
            } else if (isThemeMode && !checkThemeTab(layout.getTabAt(4))) {
                result = false
            }
            if ((position == 4 && isThemeMode || position == 6 && !isThemeMode) && MediaDataRepository.INSTANCE.checkNotExistPhoto()) {
                ToastUtils.showText(this, resources.getString(R.string.video_not_support_duration))
            } else {
                allowed = result
            }
            allowed
        }
        binding!!.functionTabs.addOnTabSelectedListener(EditorActivityTabSelectedListener(menus, this))
        val target: String?
        if (savedInstanceState != null) {
            // Selection is posted so it runs after the tab row has been laid out.
            val position = savedInstanceState.getInt("pagerPosition", -1)
            if (position != -1) {
                binding!!.functionTabs.post {
                    binding!!.functionTabs.getTabAt(position)?.select()
                }
            }
            target = null
        } else if (ResourcePaths.particles != GlobalParticles.NONE) {
            target = "activity_editor_effect"
        } else if (ResourcePaths.innerBorder !== InnerBorder.getDefault()) {
            target = "activity_editor_frame"
        } else if (MediaDataRepository.getInstance().getCurrentTransitionSeries() !== TransitionSeries.DEFAULT) {
            target = "transition"
        } else {
            target = null
        }
        val fragments = functionsAdapter!!.getFragments()
        if (target != null) {
            // getTabAt returns null for an index that is -1 or out of range, so a missing menu
            // item leaves the selection unchanged.
            when (target) {
                "activity_editor_effect" -> binding!!.functionTabs.getTabAt(tabIndexes[2])?.select()
                "activity_editor_frame" -> binding!!.functionTabs.getTabAt(tabIndexes[1])?.select()
                "transition" -> binding!!.functionTabs.getTabAt(tabIndexes[0])?.select()
            }
        } else if (isThemeMode) {
            binding!!.functionTabs.getTabAt(tabIndexes[3])?.select()
        }
        // The pages are reached by the same indexes as the tabs, so the adapter's fragment list
        // has to follow the menu order. Theme mode marks the current slideshow or theme. Otherwise
        // the transition, particle and border pages are set to the project's values.
        if (isThemeMode) {
            val themeFragment = fragments!![tabIndexes[3]] as ThemeTabFragment
            val currentSlideShow = MediaDataRepository.getInstance().getCurrentSlideShow()
            if (currentSlideShow != null) {
                themeFragment.selectEntity(currentSlideShow)
            } else {
                themeFragment.selectTheme(ResourcePaths.themeType)
            }
        } else {
            val transitionFragment = fragments!![tabIndexes[0]] as TransitionSeriesFragment
            transitionFragment.rememberPendingPosition(ResourcePaths.transitionSeries)
            val particlesFragment = fragments[tabIndexes[2]] as ParticlesCategoryTabFragment
            particlesFragment.setSelectedItem(ResourcePaths.particles)
            val borderFragment = fragments[tabIndexes[1]] as InnerBorderTabFragment
            borderFragment.setSelectedBorder(ResourcePaths.innerBorder)
        }
        viewModel = ViewModelProvider(this).get(EditorViewModel::class.java)
        viewModelObserver()
        // The page change callback is added only when the project has clips; it then reloads the
        // edit page's list each time that page becomes current.
        val editFragment = functionsAdapter!!.getFragmentMap()["edit"] as EditPhotoFragment
        lifecycleScope.launch {
            val hasMedia = withContext(Dispatchers.IO) {
                MediaDataRepository.getInstance().getDataOperate()?.isNotEmpty() == true
            }
            if (hasMedia) {
                binding!!.functionsPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        if (functionsAdapter!!.getFragments()?.getOrNull(position) === editFragment) {
                            editFragment.getSelectAdapter().setData(editFragment.getDataList())
                        }
                    }
                })
            }
        }
    }

    /**
     * Decides theme mode before the base class creates the screen. A theme entry forces it;
     * otherwise the project's themeTab must be 1. Saved state overrides both and marks the
     * activity as restoring.
     */
    override fun onPreCreate(savedInstanceState: Bundle?): Boolean {
        val themeMode: Boolean
        if (!ResourcePaths.isThemeEntry()) {
            val currentProject = MediaDataRepository.getInstance().getCurrentProject()
            themeMode = currentProject != null && currentProject.themeTab == 1
        } else {
            themeMode = true
        }
        this.isThemeMode = themeMode
        if (savedInstanceState != null) {
            this.isThemeMode = savedInstanceState.getBoolean("isTheme", themeMode)
            this.restoring = true
        }
        return super.onPreCreate(savedInstanceState)
    }

    /** A shared item (VIEW/SEND) that resolves to nothing is told, and the editor does not open on nothing. */
    override fun checkMediaData(savedInstanceState: Bundle?) {
        // The check applies only on a fresh start, not after recreation.
        if (savedInstanceState == null && (intent.action == Intent.ACTION_VIEW || intent.action == Intent.ACTION_SEND)
            && MediaDataRepository.dataOperate.isEmpty()) {
            ToastUtils.show(this, R.string.file_not_exist)
            finish()
        } else super.checkMediaData(savedInstanceState)
    }

    /**
     * Used after outside code changes playback, to match the icon to the preview's state.
     */
    fun updatePlayIcon() {
        if (binding!!.mediaPreview.isPlaying()) {
            binding!!.previewPlay.setImageResource(ICON_PAUSE)
        } else {
            binding!!.previewPlay.setImageResource(ICON_PLAY)
        }
    }

    /**
     * Every result marks the media as changed and, unless restoring, pushes the repository's clips
     * to the preview. Then the request code picks the extra work: 1 reloads the music, but only on
     * result code 0; 2, 3 and 7 refresh the music; 9 rebuilds the menu; 13 applies a theme; 0
     * reloads the doodles. 4, 6 and 15 get only the common part, and any other code returns.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (!mediaChanged) {
            mediaChanged = true
        }
        if (!restoring) {
            val dataOperate = MediaDataRepository.getInstance().getDataOperate()
            mediaList = dataOperate!!
            binding!!.mediaPreview.updateMediaList(mediaList)
        }
        if (requestCode != 0) {
            if (requestCode == 1) {
                if (resultCode != 0) {
                    return
                }
                binding!!.mediaPreview.setAudioData(MediaDataRepository.getInstance().getAudioList(), emptyList())
                // The audio is refreshed at the current position so the new track lines up with
                // the picture.
                binding!!.mediaPreview.refreshAudioAt(binding!!.mediaPreview.curPosition)
                refreshMusic()
                return
            }
            if (requestCode == 2 || requestCode == 3) {
                refreshMusic()
                return
            }
            if (requestCode != 4 && requestCode != 6) {
                if (requestCode == 7) {
                    refreshMusic()
                    return
                }
                if (requestCode == 9) {
                    if (resultCode == -1) {
                        // Rebuilding the tabs refills tabIndexes, and reassigning the adapter
                        // makes the pager recreate its pages in the new order.
                        binding!!.functionTabs.removeAllTabs()
                        val menus = initMenu()
                        functionsAdapter!!.setMenus(menus)
                        binding!!.functionsPager.adapter = functionsAdapter
                        TabLayoutHelper.setupTabs(binding!!.functionTabs)
                    }
                    return
                }
                if (requestCode == 13) {
                    MediaSdkUtils.trace()
                    if (resultCode == 0 && data != null) {
                        val selected = data.getSerializableExtra("select_theme") as SlideshowEntity?
                        if (selected!!.themeEnum != ResourcePaths.themeType) {
                            binding!!.mediaPreview.pause()
                            showLoadingDialog("")
                            if (restoring) {
                                pendingSlideshow = selected
                            } else {
                                resumePending = false
                                handler!!.postDelayed({ changeTheme(selected) }, 500L)
                            }
                        }
                    }
                    val themeFragment = functionsAdapter!!.getFragmentMap()["theme"] as ThemeTabFragment?
                    if (themeFragment != null && themeFragment.isViewCreated()) {
                        val themeAdapter = themeFragment.getAdapter() as ThemeAdapter
                        // The "state" payload lets the theme list redraw only the item state, for
                        // example download or lock marks, without rebinding whole items.
                        themeAdapter.notifyItemRangeChanged(0, themeAdapter.getData().size, "state")
                    }
                    return
                }
                if (requestCode != 15) {
                    return
                }
            }
        }
        if (requestCode == 0) {
            doodleItems = MediaDataRepository.getInstance().getAllDoodle()
            binding!!.mediaPreview.setDoodle(doodleItems)
        }
    }

    /**
     * Back is handled in priority order: an open overlay editor, which may consume the press
     * through BackHandler; then the export popup; then the export dialog; then a return to clip
     * selection for local multi-edit or opened-extra projects; else the exit dialog.
     */
    override fun onBackPressed() {
        if (fragmentManager!!.backStackEntryCount > 0) {
            val fragment = currentFragment
            if (fragment != null && fragment is BackHandler && fragment.handleBack()) {
                return
            }
            if (resumePending) {
                MediaSdkUtils.trace()
                // Resumes 200 ms after the overlay closes, through message 3.
                handler!!.sendEmptyMessageDelayed(3, 200L)
                resumePending = false
            }
            binding!!.flContainner.visibility = View.GONE
            // The count is read once because popBackStack is asynchronous and the count does not
            // drop inside the loop.
            val backStackEntryCount = fragmentManager!!.backStackEntryCount
            for (i in 0..<backStackEntryCount) {
                fragmentManager?.popBackStack()
            }
            // currentFragment still names the overlay that was just popped, so the music page and
            // the preview audio are refreshed after music editing.
            if (currentFragment is EditMusicFragment) {
                binding!!.functionsPager.visibility = View.VISIBLE
                val musicFragment = functionsAdapter?.getFragmentMap()?.get("music") as SelectMultiMusicFragment?
                musicFragment?.refreshMusic()
                binding!!.mediaPreview.setAudioData(MediaDataRepository.getInstance().getAudioList(), emptyList())
            }
            if (binding!!.mediaPreview.visibility == View.INVISIBLE) {
                binding!!.mediaPreview.visibility = View.VISIBLE
            }
            return
        }
        val pop = exportPop
        if (pop != null && pop.isShowing) {
            // A second press in quick succession, as judged by ClickUtils, does nothing.
            if (!ClickUtils.isFastClick()) {
                exportPop!!.dismiss()
            }
            return
        }
        val dialog: Dialog? = exportDialog
        if (dialog != null && dialog.isShowing) {
            exportDialog?.dismiss()
            return
        }
        val repository = MediaDataRepository.INSTANCE
        if (repository.isLocal() && repository.isLocalMultiEdit() || repository.isOpenEtra()) {
            MediaDataRepository.getInstance().setLocalMultiEdit(false)
            val intent = Intent(this, SelectClipActivity::class.java)
            // The extra tells SelectClipActivity it is entered from the editor for a draft.
            intent.putExtra("draft_edit_to_clip", true)
            intent.setFlags(67108864)
            startActivity(intent)
            finish()
            return
        }
        // The video flag set by addVideoPath is cleared before the exit dialog is offered.
        if (hasAddedVideo) {
            ActionGate.setHasVideo(false)
        }
        showExitDialog()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.preview_play -> {
                // The icon is read back from the preview after toggling rather than flipped
                // blindly.
                binding!!.mediaPreview.togglePlay()
                if (binding!!.mediaPreview.isPlaying()) {
                    binding!!.previewPlay.setImageResource(ICON_PAUSE)
                } else {
                    binding!!.previewPlay.setImageResource(ICON_PLAY)
                }
            }

            R.id.preview_screen -> {
                val intent = Intent(this, FullScreenActivity::class.java)
                intent.putExtra("media_config", binding!!.mediaPreview.mediaConfig)
                // Request 15 returns to onActivityResult, which then only does the common media
                // refresh.
                startActivityForResult(intent, 15)
                previewCount++
            }

            // Repeated quick taps are dropped, so the dialog is not toggled open and shut at once.
            R.id.rl_exprot -> if (!ClickUtils.isFastClick()) {
                showExportDialog()
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LogUtils.d(TagUtils.getTag(this), "onConfigurationChanged----" + newConfig.orientation)
    }

    /**
     * Removes queued progress messages, leaves AppBus, releases the preview, its player, the
     * shared resource cache and the pages, and detaches the clipper listener so it no longer
     * points at this activity.
     */
    override fun onDestroy() {
        handler!!.removeMessages(MSG_PROGRESS)
        super.onDestroy()
        AppBus.getInstance().unregister(this)
        binding!!.mediaPreview.release()
        binding!!.mediaPreview.releasePlayer()
        LogUtils.i("onDestroy", "onDestroy")
        mediaClipper?.setClipListener(null)
        val pop = exportPop
        if (pop != null && pop.isShowing) {
            exportPop!!.release()
        }
        ResourceCache.release()
        functionsAdapter!!.release()
    }

    /**
     * Posted to the handler so the reset happens on its looper whatever thread reports the end;
     * the preview goes back to the start, paused.
     */
    override fun onFinish() {
        handler!!.post {
            binding!!.previewPlay.setImageResource(ICON_PLAY)
            binding!!.mediaPreview.resetToStart()
            binding!!.mediaPreview.pause()
        }
    }

    @org.greenrobot.eventbus.Subscribe
    fun onGLResourceException(exceptionEvent: ExportEvent) {
        throw NullPointerException()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
    }

    /**
     * Remembers whether playback was running so onResume can restart it, and turns a queued resume
     * (message 3) into resumePending. Clearing resumed stops progress messages until the next
     * onResume.
     */
    override fun onPause() {
        binding!!.previewPlay.setImageResource(ICON_PLAY)
        resumePending = binding!!.mediaPreview.isPlaying()
        if (handler!!.hasMessages(3)) {
            handler!!.removeMessages(3)
            resumePending = true
        }
        binding!!.mediaPreview.pause()
        resumed = false
        super.onPause()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onRestoreInstanceState(savedInstanceState, persistentState)
    }

    /**
     * resumeIfPending restarts playback 500 ms after the screen returns if it was playing when the
     * screen left.
     */
    override fun onResume() {
        super.onResume()
        resumed = true
        resumeIfPending()
        MediaCodecManager.getInstance().onResume()
    }

    /**
     * Both values are read back in onPreCreate and bindView after recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("isTheme", isThemeMode)
        outState.putInt("pagerPosition", binding!!.functionsPager.currentItem)
    }

    /**
     * Drops every queued message, including a pending resume, which onPause has already turned
     * into resumePending. During an export the preview stays in murging mode and the codec manager
     * is given the editor and success screens.
     */
    override fun onStop() {
        super.onStop()
        handler!!.removeCallbacksAndMessages(null)
        if (exporting && !isDestroyed) {
            binding!!.mediaPreview.setMurging(true)
            MediaCodecManager.getInstance().attachActivities(EditorActivity::class.java, ExportSuccessActivity::class.java)
        }
    }

    /**
     * While the export popup is showing, the window is put back to immersive each time it regains
     * focus.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        val pop = exportPop
        if (pop != null) {
            val popupView = pop.getPopup()
            if (popupView != null) {
                val window = popupView.getPopupWindow()
                if (window != null && window.isShowing) {
                    WindowUtil.setImmersive(this, true)
                }
            }
        }
    }

    /**
     * During an export, progress only keeps the preview paused. Otherwise the position is sent to
     * the handler as a boxed Int, and only while resumed; EditorHandler casts it back for the
     * seekbar.
     */
    override fun progress(position: Int) {
        if (exporting) {
            binding!!.mediaPreview.pause()
            return
        }
        if (resumed) {
            handler!!.sendMessage(handler!!.obtainMessage(MSG_PROGRESS, position))
        }
    }

    override fun onStopped() {
    }

    /**
     * A zoom scale of -1.0 is ignored. Any other value pauses playback, is stored in the
     * repository's background info and is applied to the preview with the event's mode.
     */
    @org.greenrobot.eventbus.Subscribe
    fun setCustomBackground(eventCustomImage: CustomBackgroundEvent) {
        if (eventCustomImage.getZoomScale() != -1.0f) {
            MediaSdkUtils.trace()
            if (binding!!.mediaPreview.isPlaying()) {
                pausePreview()
            }
            val zoomScale = eventCustomImage.getZoomScale()
            MediaDataRepository.getInstance().getCurrentBackgroundInfo().setZoomScale(zoomScale)
            binding!!.mediaPreview.setBackgroundZoom(zoomScale, eventCustomImage.getMode())
        }
    }

    /**
     * EditorHandler receives MSG_START but takes no action on it.
     */
    override fun start() {
        handler!!.sendEmptyMessage(MSG_START)
    }

    /**
     * Every launch for a result, including full screen, first puts the preview into its navigation
     * pause.
     */
    override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
        super.startActivityForResult(intent, requestCode, options)
        if (binding!!.mediaPreview != null) {
            binding!!.mediaPreview.pauseForNavigation()
        }
    }

    fun showExitDialog() {
        // Exit goes through the dialog, whose exit button posts BackEvent and so ends in
        // backEvent's finish.
        ExitDialog().show(supportFragmentManager, "exit")
    }

    /**
     * The popup's cancel action stops the export through cancelMurge and then runs
     * resetCancelMurge. Immersive mode is turned off when the popup is shown.
     */
    fun showExportPop() {
        val pop = ThemeEditorConfig.createExportPop(this, null) {
            cancelMurge { resetCancelMurge(null) }
        }
        exportPop = pop
        pop!!.showPopup(binding!!.root) {
            WindowUtil.setImmersive(this, false)
        }
    }

    /**
     * Resets the music in the repository and reloads it with the recordings included. It seeks to
     * the current position so the audio lines up again, then starts playback.
     */
    fun resetMusic() {
        pausePreview()
        refreshCurrentTime()
        val repository = MediaDataRepository.INSTANCE
        repository.resetMusic()
        binding!!.mediaPreview.setAudioData(repository.getAudioList(), repository.getRecordList())
        binding!!.mediaPreview.seekTo(binding!!.mediaPreview.curPosition)
        playPreview()
    }

    /**
     * refreshMusic updates the seekbar's current time and refreshMusicTotal its total time;
     * otherwise both reset the music and fit a single track's interval to the preview's total
     * length.
     */
    fun refreshMusic() {
        refreshCurrentTime()
        MediaDataRepository.getInstance().resetMusic()
        MediaDataRepository.getInstance().updateSingleAudioDurationInterval(binding!!.mediaPreview.totalTime)
        binding!!.mediaPreview.setAudioData(MediaDataRepository.getInstance().getAudioList(), emptyList())
    }

    /**
     * Registers the result launchers. For border and particle picks, the pending resume is handed
     * to the page and cleared here, so the page decides whether to play; a cancel resumes
     * directly. Either way the page then redraws its state.
     */
    fun registerLaunchers() {
        innerBorderLauncher = registerResultLauncher(InnerBorderSelectContract()) { innerBorder: InnerBorder? ->
            if (innerBorder != null) {
                val resume = resumePending
                resumePending = false
                (functionsAdapter!!.getFragmentMap()["activity_editor_frame"] as InnerBorderTabFragment).onBorderSelected(innerBorder, resume)
            } else {
                resumeIfPending()
            }
            (functionsAdapter!!.getFragmentMap()["activity_editor_frame"] as InnerBorderTabFragment).refreshState()
        }
        particleLauncher = registerResultLauncher(ParticleSelectContract()) { globalParticles: GlobalParticles? ->
            if (globalParticles != null) {
                val resume = resumePending
                resumePending = false
                (functionsAdapter!!.getFragmentMap()["activity_editor_effect"] as ParticlesCategoryTabFragment).onParticlesSelected(globalParticles, resume)
            } else {
                resumeIfPending()
            }
            (functionsAdapter!!.getFragmentMap()["activity_editor_effect"] as ParticlesCategoryTabFragment).refreshState()
        }
        // A picked transition goes to the transition page; the adapter is then notified with
        // "check" and "state" payloads whether or not anything was picked.
        transitionLauncher = registerResultLauncher(TransitionSelectContract()) { transitionSeries: TransitionSeries? ->
            if (transitionSeries != null) {
                resumePending = false
                val fragment = functionsAdapter!!.getFragmentMap()["transition"]
                if (fragment is TransitionSeriesFragment) {
                    fragment.launcherSelect(transitionSeries)
                }
            } else {
                resumeIfPending()
            }

            val adapter = functionsAdapter
            if (adapter != null) {
                adapter.notifyItemRangeChanged(0, adapter.itemCount, "check")
                adapter.notifyItemRangeChanged(0, adapter.itemCount, "state")
            }
        }
        // Doodles are reloaded from the repository whatever the returned flag is.
        selectStickerLauncher = registerResultLauncher(EditStickerActivityContract()) { refresh: Boolean? ->
            binding!!.mediaPreview.setDoodle(MediaDataRepository.INSTANCE.getAllDoodle())
        }
    }

    fun refreshMusicTotal() {
        refreshTotalTime()
        MediaDataRepository.getInstance().resetMusic()
        MediaDataRepository.getInstance().updateSingleAudioDurationInterval(binding!!.mediaPreview.totalTime)
        binding!!.mediaPreview.setAudioData(MediaDataRepository.getInstance().getAudioList(), emptyList())
    }

    // ---- Members the editor's pages call ----

    private var clipEditing: Boolean = false
    private var subtitleEdited: Boolean = false
    private var fromBackStack: Boolean = false
    private var selectedEffect: String = ""

    /**
     * getPreviewView and the mediaPreview property return the same view.
     */
    fun getPreviewView(): MediaPreviewView = binding!!.mediaPreview

    fun isInPlayState(): Boolean = binding!!.mediaPreview.isPlaying()

    /** Plays the preview (the button then shows pause). */
    fun showPausePreview() = playPreview()

    /** Pauses the preview (the button then shows play). */
    fun stopPreviewAndShowPlay() = pausePreview()

    /** The clips changed: the length, the music placement and the picture follow. */
    fun refreshProject() {
        // Setting mediaChanged makes the next onPrepared reload the preview as well.
        mediaChanged = true
        binding!!.mediaPreview.setData(MediaDataRepository.getInstance().getDataOperate())
        // The music is refitted to the new length and the seekbar total updated before the frame
        // is redrawn.
        refreshMusicTotal()
        refreshPreview()
    }

    /**
     * A copied clip changes the project length, so it goes through the same refresh.
     */
    fun onClipCopied() = refreshProject()

    /** A clip is about to be replaced: playback pauses and resumes when the editor returns. */
    fun prepareReplace() {
        resumePending = binding!!.mediaPreview.isPlaying()
        pausePreview()
    }

    fun setClipEditing(editing: Boolean) {
        clipEditing = editing
    }

    fun isClipEditing(): Boolean = clipEditing

    fun setSubtitleEdited(edited: Boolean) {
        subtitleEdited = edited
    }

    fun isSubtitleEdited(): Boolean = subtitleEdited

    fun setFromBackStack(fromBackStack: Boolean) {
        this.fromBackStack = fromBackStack
    }

    fun setSelectedEffect(effect: String) {
        selectedEffect = effect
    }

    fun getSelectedEffect(): String = selectedEffect

    /** Size of the preview on screen. */
    fun getPreviewSize(): Size = Size(binding!!.mediaPreview.width, binding!!.mediaPreview.height)

    /** Removes the theme (the "none" theme was picked). */
    suspend fun resetTheme(): Boolean = clearTheme()

    /**
     * Same as resetTheme, which calls clearTheme without force.
     */
    suspend fun applyNoneTheme(): Boolean = resetTheme()

    // ---- Members EditorPresenter's export calls ----

    /** True from the start of a save until it is refused, cancelled or finished. */
    var exportDone: Boolean = false

    /**
     * Function form of the hasAddedVideo property for callers outside this class.
     */
    fun hasAddedVideo(): Boolean = hasAddedVideo

    /** The export wrote its file: the editor and the gate are no longer exporting. */
    fun releaseEditor() {
        exporting = false
        ActionGate.setExporting(false)
    }

    /** On the UI thread once the export finished, before the result is shown. */
    fun onExportFinished() {
        // Leaves the preview paused, with the play icon shown, while the result is displayed.
        pausePreview()
    }

    /**
     * Marker event sent through AppBus from ExitDialog to backEvent.
     */
    class BackEvent

    /**
     * Bottom-sheet confirmation shown by showExitDialog. Exit posts BackEvent rather than
     * finishing the activity itself; cancel only closes the sheet.
     */
    class ExitDialog : LibraryBottomSheetDialogFragment() {
        override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
            val binding = EditExitDiaglogLayoutBinding.inflate(inflater)
            binding.tvExit.setOnClickListener {
                dismiss()
                AppBus.getInstance().post(BackEvent())
            }
            binding.tvCancel.setOnClickListener {
                dismiss()
            }
            return binding.root
        }

        override fun getBackgroundDrawable(): ColorDrawable {
            return ColorDrawable(getBackgroundColor())
        }

        override fun getBackgroundColor(): Int {
            return -1
        }

        /**
         * Resets the sheet window's navigation bar style before closing; the dialog is assumed to
         * exist at this point.
         */
        override fun dismiss() {
            val currentDialog = dialog as Dialog
            WindowUtil.setWindowLightNavigation(currentDialog.window, true)
            super.dismiss()
        }

        override fun isFullScreen(): Boolean {
            return true
        }
    }

    /**
     * Runs on the thread that creates it, the main thread in init. The weak reference lets queued
     * messages outlive a finished activity without keeping it alive. MSG_PROGRESS moves the
     * seekbar, message 3 resumes playback and MSG_START does nothing.
     */
    class EditorHandler(editorActivity: EditorActivity) : Handler() {
        private val activityRef: WeakReference<EditorActivity> = WeakReference(editorActivity)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val activity = activityRef.get()
            if (activity != null) {
                val what = msg.what
                if (what != MSG_START) {
                    if (what == MSG_PROGRESS) {
                        activity.setSeekProgress(msg.obj as Int)
                    } else if (what == 3) {
                        // resume playback that was paused while a sub page was open
                        MediaSdkUtils.trace()
                        activity.playPreview()
                    }
                }
            }
        }
    }

    /**
     * MSG values identify EditorHandler messages; TYPE values are the showEditFragment types, and
     * any other value makes it throw.
     */
    companion object {
        private val MSG_START = 0
        private val TAG = "EditorActivity"
        /**
         * Intent extra holding a video path; getIntentExtras adds that video to the project.
         */
        val EXTRA_PATH = "photovideomaker_extra_path"
        /** Extra of the result that returns the exported file to a caller that passed EXTRA_PATH. */
        val resultPathKey = EXTRA_PATH
        private val MSG_PROGRESS = 2
        private val TYPE_FILTER = 1
        private val TYPE_STICKER = 2
        val TYPE_SUBTITLE = 3
        private val TYPE_MUSIC = 4

        /**
         * Shown while the preview plays, offering pause; ICON_PLAY is shown while paused.
         */
        @DrawableRes
        val ICON_PAUSE = R.drawable.vmg_vector_pause

        @DrawableRes
        private val ICON_PLAY = R.drawable.vmg_vector_preview_play
    }
}
