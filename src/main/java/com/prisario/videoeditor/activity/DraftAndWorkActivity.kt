/*
 * Hosts a two-tab screen with finished videos in WorkFragment at tab 0 and drafts in DraftFragment
 * at tab 1, plus a toolbar that turns into a selection menu for select-all and bulk delete. The
 * fragments start selection mode by posting String events on AppBus, and SelectAllEvent keeps it
 * in step. A page change, back press or onStart ends it by clearing the menu and calling each
 * fragment's mode setter. A DurationChangedEvent starts an export: startMerge checks duration and
 * free space, builds a MediaConfig from per-project preferences and MediaDataRepository, and runs
 * a MediaClipper. The clipper's listener drives the export popup and, on finish, stores a
 * ProjectVideo and opens ExportSuccessActivity. A non-empty toolbar menu stands for selection mode
 * being on, and isDraftSelectMode picks which fragment the menu acts on.
 */
package com.prisario.videoeditor.activity

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.prisario.mediasdk.common.utils.FileUtils
import com.prisario.mediasdk.common.utils.LogUtil
import com.prisario.mediasdk.common.utils.StringUtils
import com.prisario.mediasdk.module.entity.FrameType
import com.prisario.mediasdk.module.entity.RateQualityType
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.entity.ResolutionType
import com.prisario.mediasdk.module.entity.VideoMediaItem
import com.prisario.mediasdk.module.mediacodec.MediaClipper
import com.prisario.mediasdk.module.playControl.MediaConfig
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.DurationChangedEvent
import com.prisario.videoeditor.Event.PlayVideoEvent
import com.prisario.videoeditor.Event.SelectAllEvent
import com.prisario.videoeditor.adapter.TitlePagerViewAdapter
import com.prisario.videoeditor.base.ViewBindingActivity
import com.prisario.videoeditor.databinding.ActivityDraftAndWorkLayoutBinding
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.ProjectVideo
import com.prisario.videoeditor.entity.SpBgInfo
import com.prisario.videoeditor.fragment.DraftFragment
import com.prisario.videoeditor.fragment.WorkFragment
import com.prisario.videoeditor.model.ThemeEditorConfig
import com.prisario.videoeditor.popupwindow.BaseExportPop
import com.prisario.videoeditor.utils.ClickUtils
import com.prisario.videoeditor.utils.DatabaseHelper
import com.prisario.videoeditor.utils.DialogHelper
import com.prisario.videoeditor.utils.FileUtils2
import com.prisario.videoeditor.utils.IndicatorLineUtil
import com.prisario.videoeditor.utils.PathUtil
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import com.prisario.videoeditor.utils.TabLayoutHelper
import resource.ResourcePaths
import video.maker.photo.music.slideshow.R
import toast.ToastUtils
import org.greenrobot.eventbus.Subscribe
import kotlinx.coroutines.launch
import java.io.File
import java.math.BigDecimal
import java.util.Date

class DraftAndWorkActivity : ViewBindingActivity<ActivityDraftAndWorkLayoutBinding>() {
    private var workFragment: WorkFragment? = null
    private var draftFragment: DraftFragment? = null
    /**
     * Tab request from the intent: 10 opens drafts and 9 opens works. -1 means the extra was
     * absent, and then back press starts MainActivity instead of only finishing.
     */
    private var targetTab = 0
    /**
     * Created anew by each startMerge call; the merge listener and cancelExport reach the running
     * job through this field.
     */
    private var mediaClipper: MediaClipper? = null
    /**
     * Picks which fragment the selection menu acts on: true for drafts, false for works. Only
     * longClickSelect sets it.
     */
    private var isDraftSelectMode = false
    /**
     * Tracks whether everything in the active fragment is selected, which decides whether
     * menu_select selects all or clears.
     */
    private var isAllSelected = false
    private var exportPop: BaseExportPop? = null
    /**
     * Kept so that deleteSelected, cancelDelete and onResume can close the dialog.
     */
    private var deleteDialog: AlertDialog? = null

    override fun handleIntent(intent: Intent?) {
        intent?.let {
            targetTab = it.getIntExtra("to_draft_and_work", -1)
        }
    }

    override fun checkMediaData(bundle: Bundle?) {
    }

    override fun initData(bundle: Bundle?) {
        try {
            // Any exception from registering is swallowed, so setup carries on. EventBus throws,
            // for example, when the subscriber is already registered.
            AppBus.getInstance().register(this)
        } catch (e: Exception) {

        }
        binding.toolbarLayout.setupToolbar(this, resources.getString(R.string.my_sudio))
        initTabLayout()
    }

    override fun createBinding(): ActivityDraftAndWorkLayoutBinding {
        return ActivityDraftAndWorkLayoutBinding.inflate(layoutInflater)
    }

    private fun initTabLayout() {
        workFragment = WorkFragment()
        draftFragment = DraftFragment()
        val fragments = ArrayList<Fragment>()
        // The insertion order fixes the tab positions, works at 0 and drafts at 1, matching the
        // titles array below.
        fragments.add(workFragment!!)
        fragments.add(draftFragment!!)
        val adapter = TitlePagerViewAdapter(
            supportFragmentManager, fragments,
            arrayOf(resources.getString(R.string.my_work), resources.getString(R.string.my_drafts))
        )
        binding.customViewPager.setEnableScroll(true)
        binding.customViewPager.setAdapter(adapter)
        binding.workDraftTab.setupWithViewPager(binding.customViewPager)
        IndicatorLineUtil.setIndicator(binding.workDraftTab, 26, 26, 0)
        // The tab is selected before the page listener is attached, so this jump does not set
        // shouldClearMenu.
        if (targetTab == 10) {  //跳转到草稿箱
            binding.workDraftTab.getTabAt(1)!!.select()
        } else if (targetTab == 9) { //跳转到我的作品
            binding.workDraftTab.getTabAt(0)!!.select()
        }
        binding.customViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            private var shouldClearMenu = false
            // Starts on the page chosen above, so the first onPageSelected compares against the
            // page actually showing. For example, targetTab 10 starts lastPosition at 1.
            private var lastPosition = if (targetTab == 10) 1 else 0

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageScrollStateChanged(state: Int) {
                LogUtil.log(javaClass.simpleName + "#onPageScrollStateChanged", "")
                // Waits until the swipe settles, so the menu is cleared once per tab change and
                // not while the swipe is still moving.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    if (shouldClearMenu) {
                        LogUtil.log(javaClass.simpleName + "#onPageScrollStateChanged", "shouldClearMenu: true")
                        // A non-empty menu means selection mode is on, and leaving the page turns
                        // it off on both fragments.
                        if (binding.toolbarLayout.getToolbar().getMenu().size() > 0) {
                            binding.toolbarLayout.getToolbar().getMenu().clear()
                            draftFragment!!.setEditMode(true)
                            workFragment!!.setSelectMode(true)
                        }
                        shouldClearMenu = false
                    }
                }
            }

            override fun onPageSelected(position: Int) {
                LogUtil.log(javaClass.simpleName + "#onPageSelected", "position:$position")
                // Selecting the page already shown does not flag a clear.
                if (position != lastPosition) {
                    shouldClearMenu = true
                    lastPosition = position
                }
            }
        })
        TabLayoutHelper.setup(binding.workDraftTab)
    }

    @Subscribe
    fun sendPlayEvent(event: PlayVideoEvent) {
        val video = event.projectVideo
        // Throws if the event carries no video.
        playVideo(video!!)
    }


    private fun playVideo(video: ProjectVideo) {
        VideoPlayActivity.start(this, video.path)
    }

    @Subscribe
    fun shareEvent(event: DurationChangedEvent) {
        lifecycleScope.launch {
            startMerge(event.duration)
        }
    }


    /**
     * Receives plain String events posted on AppBus. Only the two mode strings act; any other
     * string is ignored.
     */
    @Subscribe
    fun longClickSelect(str: String) {
        if (str == "work_select_mode") {
            binding.toolbarLayout.getToolbar().getMenu().clear()
            binding.toolbarLayout.getToolbar().inflateMenu(R.menu.menu_work_select)
            isAllSelected = false
            // With a single item, selecting it already selects everything, so the toggle starts as
            // clear all. For example, one video gives isAllSelected true.
            if (workFragment!!.getAdapterItemCount() == 1) {
                isAllSelected = true
                binding.toolbarLayout.getToolbar().getMenu().getItem(0).setTitle(R.string.clear_all)
            }
            isDraftSelectMode = false
            // Calls the other fragment's setter with true, the same call used when selection mode
            // is left.
            draftFragment!!.setEditMode(true)
        } else if (str == "draft_select_mode") {
            binding.toolbarLayout.getToolbar().getMenu().clear()
            binding.toolbarLayout.getToolbar().inflateMenu(R.menu.menu_draft_select)
            isAllSelected = false
            if (draftFragment!!.getDraftCount() == 1) {
                isAllSelected = true
                binding.toolbarLayout.getToolbar().getMenu().getItem(0).setTitle(R.string.clear_all)
            }
            isDraftSelectMode = true
            workFragment!!.setSelectMode(true)
        }
    }

    /**
     * Back press unwinds in order: close the export popup if it is showing, else leave selection
     * mode, else leave the screen.
     */
    override fun onBackPressed() {
        exportPop?.apply {
            if (isShowing) {
                dismiss()
                return
            }
        }
        if (StringUtils.isNull(binding.toolbarLayout.getToolbar().getMenu()).not()) {
            if (binding.toolbarLayout.getToolbar().getMenu().size() != 0) {
                binding.toolbarLayout.getToolbar().getMenu().clear()
                if (isDraftSelectMode) {
                    draftFragment!!.setEditMode(true)
                } else {
                    workFragment!!.setSelectMode(true)
                }
                return
            }
        }
        // Repository state is released before leaving, on either branch below.
        MediaDataRepository.onDestory(null)
        if (targetTab != -1) {
            finish()
        } else if (targetTab == -1) {
            val intent = Intent(this, MainActivity::class.java)
            intent.setFlags(0x24000000)
            startActivity(intent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        AppBus.getInstance().unregister(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.getItemId()) {
            R.id.menu_delete -> showDeleteDialog()
            // My drafts is this screen's drafts tab (index 1, as "to_draft_and_work" 10 opens it).
            R.id.menu_draft -> binding.workDraftTab.getTabAt(1)!!.select()
            // Toggles between clearing and selecting everything in the fragment picked by
            // isDraftSelectMode. Menu item 1 is enabled only while a selection exists.
            R.id.menu_select -> if (isAllSelected) {
                item.setTitle(R.string.select_all)
                if (isDraftSelectMode) {
                    draftFragment!!.setEditMode(false)
                } else {
                    workFragment!!.setSelectMode(false)
                }
                isAllSelected = false
                binding.toolbarLayout.getToolbar().getMenu().getItem(1).setEnabled(false)
            } else {
                item.setTitle(R.string.clear_all)
                if (isDraftSelectMode) {
                    draftFragment!!.selectAll()
                } else {
                    workFragment!!.selectAll()
                }
                isAllSelected = true
                binding.toolbarLayout.getToolbar().getMenu().getItem(1).setEnabled(true)
            }
        }
        // Every item counts as handled, including ones not matched above.
        return true
    }

    override fun onResume() {
        super.onResume()
        // Closes a delete dialog that was left open while the screen was in the background.
        deleteDialog?.takeIf { it.isShowing }?.dismiss()
    }

    private fun startMerge(duration: Long) {
        // Anything under one second is rejected. For example, 999 ms shows the toast and nothing
        // is exported.
        if (duration < 1000L) {
            ToastUtils.showToast(this, R.string.duration_too_short)
            return
        }
        val leftMB = ClickUtils.getAvailableSize()  //剩余空间
        val bitrate = RateQualityType._720p_.mediumRate  //video码率
        // Estimated output size is bitrate × duration in ms ÷ 8000. For example, a bitrate of
        // 2,000,000 over 10,000 ms gives 2,500,000. Dividing by 8000 always ends in a finite
        // decimal, so divide without a rounding mode does not throw, and toLong drops any
        // fraction.
        val videoSize = (BigDecimal(bitrate)).multiply(BigDecimal(duration))
            .divide(BigDecimal(8 * 1000)).toLong()
        // When there is not enough room, a dialog is shown and the method stops before touching
        // the repository or preferences.
        if (videoSize > leftMB) {
            val commonDialog = DialogHelper.createCommonDialog(this)
            commonDialog.setMessage(getString(R.string.memory_no_enough))
            commonDialog.setPositiveButton(R.string.ok) { di, i ->
                dismissDialog(
                    di,
                    i
                )
            }
            commonDialog.show()
            return
        }

        // Default music is filled in before the audio list is read on the lines below.
        MediaDataRepository.setDefaultMusic()
        val dataOperate = MediaDataRepository.getDataOperate()
        val allDoodle = MediaDataRepository.getAllDoodle()
        val audioList = MediaDataRepository.getAudioList()
        val widgetMimaps = MediaDataRepository.getWidgetMimaps()
        val recordList = MediaDataRepository.getRecordList()

        // Every video clip must still exist on disk; a single missing file aborts the export with
        // a message.
        for (media in dataOperate) {
            if (media is VideoMediaItem) {
                if (!FileUtils.exists(media.getPath())) {
                    ToastUtils.showMessage(this, getString(R.string.draft_murge_faile))
                    return
                }
            }
        }
        val videoMakerDir = PathUtil.VIDEO_DIR
        FileUtils.mkdirs(videoMakerDir)


        val config = MediaConfig.Builder()
        //设置默认比例
        var defaultRatio = RatioType.NONE.key
        if (MediaDataRepository.checkIsTheme()) {
            defaultRatio = ResourcePaths.themeRatio
        }
        // The ratio is stored per project. It falls back to NONE, or to the theme's ratio when the
        // project is a theme.
        val ratioType = RatioType.getRatioType(
            SharedPreferencesUtil.getInt(
                "edit_ratio_select" + MediaDataRepository.getProjectID(),
                defaultRatio
            )
        )
        val videoProject = MediaDataRepository.getCurrentProject()!!
        config.setAdapterSize(videoProject.adapterW, videoProject.adapterH)
        config.setRatioType(ratioType)
        //视频分享次数
        val shareTimes =
            SharedPreferencesUtil.getInt("share_times" + MediaDataRepository.getProjectID(), 0) + 1
        SharedPreferencesUtil.putInt("share_times" + MediaDataRepository.getProjectID(), shareTimes)
        //设置背景
        val info = SharedPreferencesUtil.getObject(
            "edit_background" + MediaDataRepository.getProjectID(),
            SpBgInfo::class.java
        )
        // With no saved background, the builder keeps its default.
        if (info != null) {
            val backgroundInfo = SpBgInfo.getBGInfo(info)
            config.setBackgroundInfo(backgroundInfo)
        }
        //视频音频  配置音频淡入淡出
        config.setMusicFade(SharedPreferencesUtil.getBoolean("tag_music_fade", false))
        config.setProjectId(MediaDataRepository.getProjectID())
        //拼接时长
        config.setDuration(duration.toInt())
        val selectedResolution = ResolutionType.getResolutionByName(
            SharedPreferencesUtil.getString(
                "sp_resolution" + MediaDataRepository.getProjectID(),
                "_720p_"
            )
        )
        config.setResolution(selectedResolution)
        config.setFrameRate(FrameType._25F)


        val mediaConfig: MediaConfig = config.build()
        mediaConfig.setResourceDir(ResourcePaths.resourceDir)
        mediaConfig.setTempDir(ResourcePaths.tempDir)
        // After build, the background is set from the repository's copy. The current background's
        // zoom scale is then written back onto it when it differs from 1.0: for example, 1.5 is
        // applied, and 1.0 leaves the copy as it is.
        mediaConfig.setBgInfo(MediaDataRepository.getInstance().getBackroundInfoCopy())
        val bgInfo = MediaDataRepository.getInstance().currentBackgroundInfo
        val zoomScale = bgInfo.zoomScale
        if (zoomScale != 1.0f) {
            val bgCopy = mediaConfig.getBgInfo()
            bgCopy.setZoomScale(zoomScale)
            mediaConfig.setBgInfo(bgCopy)
        }


        mediaClipper = MediaClipper(mediaConfig)
        // toMutableList hands the clipper new lists for the audio and records. A null audioList
        // stays null through the safe call.
        mediaClipper!!.setData(dataOperate, allDoodle, audioList?.toMutableList(), recordList.toMutableList(), widgetMimaps)
        // The popup is shown before start, so progress updates have a target.
        showExportPop()

        var murgePath = PathUtil.getVideoPath()
        // If a file already exists at the default path, a unique path is used instead of
        // overwriting it.
        if (FileUtils2.fileExists(murgePath)) murgePath = PathUtil.getUniqueVideoPath()
        // The name is the text after VIDEO_DIR's length up to the last dot. For example, VIDEO_DIR
        // followed by clip.mp4 gives clip.
        val videoName = murgePath.substring(videoMakerDir.length, murgePath.lastIndexOf("."))
        val finalMurgePath = murgePath

        mediaClipper!!.start(this, murgePath)
        mediaClipper!!.setListener(object : MediaClipper.MergeListener {
            override fun progress(i: Int) {
                // runOnUiThread runs the update on the main thread, whichever thread the callback
                // comes from.
                runOnUiThread { exportPop!!.onChanged(i) }
            }

            override fun onFail() {
                // The clipper is released on the callback's thread before the popup is closed on
                // the UI thread.
                mediaClipper!!.release()
                runOnUiThread {
                    exportPop!!.dismiss()
                    ToastUtils.showMessage(
                        this@DraftAndWorkActivity,
                        getString(R.string.murge_fail)
                    )
                }
            }

            // An audio failure only shows a message: the clipper is not released and the popup
            // stays open.
            override fun onAudioFail() {
                runOnUiThread {
                    ToastUtils.showMessage(
                        this@DraftAndWorkActivity,
                        getString(R.string.audio_murge_fail)
                    )
                }
            }

            override fun onFinish() {
                mediaClipper!!.release()
                FileUtils2.notifyMediaScanner(applicationContext, finalMurgePath)
                FileUtils2.addToMediaStore(applicationContext, finalMurgePath)
                //保存数据库
                val currentProject = MediaDataRepository.getCurrentProject()
                val video = ProjectVideo()
                video.duration = currentProject!!.duration
                video.createTime = Date()
                video.updateTime = Date()
                video.path = finalMurgePath
                video.name = videoName
                DatabaseHelper.saveProjectVideo(video)
                runOnUiThread {
                    val intent = Intent(
                        this@DraftAndWorkActivity, ExportSuccessActivity::class.java
                    )
                    intent.putExtra("murge_path", finalMurgePath)
                    startActivity(intent)
                    // Finishes this screen, then clears the repository and dismisses the popup.
                    finish()
                    MediaDataRepository.onDestory(null)
                    exportPop!!.dismiss()
                }
            }
        })
    }

    private fun dismissDialog(dialog: DialogInterface, i: Int) {
        dialog.dismiss()
    }


    @Subscribe
    fun sendPlayEvent(selectAll: SelectAllEvent) {
        // An empty menu means selection mode is off, so the event is ignored.
        if (binding.toolbarLayout.getToolbar().getMenu().size() == 0) return
        if (selectAll.isAllSelected) {
            isAllSelected = true
            binding.toolbarLayout.getToolbar().getMenu().getItem(0).setTitle(R.string.clear_all)
        } else {
            isAllSelected = false
            binding.toolbarLayout.getToolbar().getMenu().getItem(0).setTitle(R.string.select_all)
        }
        // Item 1 is enabled only while at least one item is selected. For example, selectedCount 0
        // disables it.
        if (selectAll.selectedCount > 0) {
            binding.toolbarLayout.getToolbar().getMenu().getItem(1).setEnabled(true)
        } else {
            binding.toolbarLayout.getToolbar().getMenu().getItem(1).setEnabled(false)
        }
    }

    private fun showDeleteDialog() {
        val view = layoutInflater.inflate(R.layout.dialog_work_delete_layout, null)
        deleteDialog = DialogHelper.showCustomDialog(this, view)
        val yes = view.findViewById<TextView>(R.id.yes)
        val no = view.findViewById<TextView>(R.id.no)
        yes.setOnClickListener { v: View -> deleteSelected(v) }
        no.setOnClickListener { v: View -> cancelDelete(v) }
    }

    private fun deleteSelected(v: View) {
        if (isDraftSelectMode) {
            val projectList = draftFragment!!.getDraftList()
            if (StringUtils.isEmpty(projectList)) return
            // Selected entries are removed through the iterator, so the list can shrink during the
            // loop without a ConcurrentModificationException.
            val iterator = projectList.iterator()
            while (iterator.hasNext()) {
                val project = iterator.next()
                if (project.isSelect()) {
                    // Each selected draft is handed to the repository for deletion, besides being
                    // dropped from the list.
                    MediaDataRepository.launchDeleteProject(project)
                    iterator.remove()
                }
            }
            draftFragment!!.refreshEmptyState()
            // If nothing is left, selection mode ends by clearing the menu. Otherwise nothing
            // selected remains, so item 1 is disabled.
            if (StringUtils.isEmpty(projectList)) {
                binding.toolbarLayout.getToolbar().getMenu().clear()
            } else {
                binding.toolbarLayout.getToolbar().getMenu().getItem(1).setEnabled(false)
            }
        } else {
            val videoList = workFragment!!.getProjectVideos()
            if (StringUtils.isEmpty(videoList)) return
            val iterator = videoList.iterator()
            while (iterator.hasNext()) {
                val video = iterator.next()
                if (video.isSelect) {
                    // Removes the database row and the video file, then drops the entry from the
                    // list.
                    DatabaseHelper.deleteProjectVideoById(video.id)
                    FileUtils2.deleteFile(File(video.path))
                    iterator.remove()
                }
            }
            workFragment!!.updateEmptyState()
            if (StringUtils.isEmpty(videoList)) {
                binding.toolbarLayout.getToolbar().getMenu().clear()
            } else {
                binding.toolbarLayout.getToolbar().getMenu().getItem(1).setEnabled(false)
            }
        }
        // The dialog is closed here once a delete pass has run.
        deleteDialog!!.dismiss()
    }

    private fun cancelDelete(v: View) {
        deleteDialog!!.dismiss()
    }

    //显示导出popup
    private fun showExportPop() {
        // The popup is created once and reused across exports; its cancel action is cancelExport.
        if (exportPop == null) {
            exportPop = ThemeEditorConfig.createExportPop(this, null) { v: View -> cancelExport(v) }
        }
        exportPop!!.showPopup(binding.customViewPager, null)
    }

    //取消导出
    private fun cancelExport(v: View) {
        // Stops the job, then detaches the listener so no further callbacks reach the popup, then
        // releases the clipper.
        mediaClipper!!.stop()
        mediaClipper!!.setListener(null)
        mediaClipper!!.release()
    }

    override fun onStart() {
        super.onStart()
        // Returning to the screen always leaves selection mode, using the same steps as back
        // press.
        if (StringUtils.isNull(binding.toolbarLayout.getToolbar().getMenu()).not()) {
            if (binding.toolbarLayout.getToolbar().getMenu().size() != 0) {
                binding.toolbarLayout.getToolbar().getMenu().clear()
                if (isDraftSelectMode) {
                    draftFragment!!.setEditMode(true)
                } else {
                    workFragment!!.setSelectMode(true)
                }
            }
        }
    }
}
