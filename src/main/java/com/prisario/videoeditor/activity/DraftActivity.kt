/*
 * Lists saved drafts in a DraftFragment under a toolbar with select and delete menu items, and
 * exports the current project to a video file. Events arrive over AppBus: a String event shows the
 * menu, SelectAllEvent keeps its title and delete state in step with the fragment, and
 * DurationChangedEvent starts save. save checks free memory and source files, builds a MediaConfig
 * from per-project preferences, hands repository data to a MediaClipper and shows the export
 * popup, after which MergeListener reports progress, failure or completion. menuSelect and
 * menuDelete are set in onCreateOptionsMenu, so bus events that touch them need the menu created
 * first.
 */
package com.prisario.videoeditor.activity

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.prisario.mediasdk.common.utils.FileUtils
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
import com.prisario.videoeditor.Event.SelectAllEvent
import com.prisario.videoeditor.databinding.SingleFragmentWithToolbarBinding
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.ProjectVideo
import com.prisario.videoeditor.entity.SpBgInfo
import com.prisario.videoeditor.fragment.DraftFragment
import com.prisario.videoeditor.model.ThemeEditorConfig
import com.prisario.videoeditor.popupwindow.BaseExportPop
import com.prisario.videoeditor.utils.ClickUtils
import com.prisario.videoeditor.utils.DatabaseHelper
import com.prisario.videoeditor.utils.DialogHelper
import com.prisario.videoeditor.utils.FileUtils2
import com.prisario.videoeditor.utils.PathUtil
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import resource.ResourcePaths
import video.maker.photo.music.slideshow.R
import toast.ToastUtils

class DraftActivity : SingleFragmentWithToolbarActivity() {
    /**
     * Resolved lazily from the content container on first read, so it must not be used before the
     * base class has added the fragment from createFragment.
     */
    private val draftFragmentLazy by lazy { createDraftFragment() }
    val draftFragment: DraftFragment get() = draftFragmentLazy
    private fun createDraftFragment(): DraftFragment = getContentFragment() as DraftFragment
    /**
     * Clipper of the latest export; save replaces it, and cancelExport and MergeListener act on
     * whichever one is current.
     */
    private var clipper: MediaClipper? = null
    /**
     * Built on the first delete request and reused afterwards.
     */
    private var deleteDialog: AlertDialog? = null
    /**
     * Created on the first export and reused; other classes may read it, but only this class
     * assigns it.
     */
    var exportPop: BaseExportPop? = null
        private set

    /**
     * The title becomes clear_all when every draft is selected, so the next tap clears; delete is
     * enabled only for a selectedCount above zero.
     */
    @Subscribe
    fun sendPlayEvent(selectAll: SelectAllEvent) {
        if (selectAll.isAllSelected) {
            menuSelect.setTitle(R.string.clear_all)
        } else {
            menuSelect.setTitle(R.string.select_all)
        }
        menuDelete.isEnabled = selectAll.selectedCount > 0
    }

    @Subscribe
    fun shareEvent(shareEvent: DurationChangedEvent) {
        // Runs in lifecycleScope, so the suspending save is cancelled if the activity is destroyed
        // mid-way.
        lifecycleScope.launch {
            save(shareEvent.duration)
        }
    }

    /**
     * longDuration is in milliseconds; it feeds both the size estimate and the clip duration.
     */
    private suspend fun save(longDuration: Long) {
        MediaDataRepository.setDefaultMusic()
        val dataOperate = MediaDataRepository.dataOperate
        val allDoodle = MediaDataRepository.allDoodle
        val audioList = MediaDataRepository.audioList
        val allWidget = MediaDataRepository.widgetMimaps
        val memory = ClickUtils.getAvailableMemory()
        val bitRate = RateQualityType._720p_.getMediumRate()
        // estimated output size: bit rate * duration (ms) / 8000
        val max = bitRate.toBigDecimal().multiply(longDuration.toBigDecimal()).divide(8000.toBigDecimal())
        // With a rate of 2,000,000 and 30,000 ms the estimate is 7,500,000; if that exceeds
        // getAvailableMemory the dialog is shown and export stops before any file check.
        if (max.toLong() > memory) {
            val dialog = DialogHelper.createCommonDialog(this)
            dialog.setMessage(getString(R.string.memory_no_enough))
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, "ok"){ dialog, _ ->
                dialog.dismiss()
            }
            dialog.show()
            return
        }

        // every video source of the draft must still exist
        val allFound = withContext(Dispatchers.IO) {
            // none is true only when no VideoMediaItem has a missing path; other item types never
            // fail, and a null dataOperate falls through to true.
            dataOperate?.none {
                if (it is VideoMediaItem) {
                    !FileUtils.exists(it.path)
                } else
                    false
            }
        } ?: true
        if (!allFound) {
            ToastUtils.show(this, getString(R.string.draft_murge_faile))
            return
        }
        // The output directory must exist before a dated path is created and the clipper writes to
        // it.
        withContext(Dispatchers.IO) { FileUtils.ensureDir(PathUtil.videoMakerDir) }
        val builder = MediaConfig.Builder()
        val themeId =
            if (MediaDataRepository.checkIsTheme()) ResourcePaths.DEFAULT_THEME.getKey() else 0

        val key = "edit_ratio_select${MediaDataRepository.projectID}"
        val intOrNull = SharedPreferencesUtil.getIntOrNull(key)
        // A ratio saved for this projectID wins; otherwise themeId is mapped, and a NONE result
        // falls back to a ratio computed from the media.
        murRatioType = RatioType.getRatioType( intOrNull ?: themeId )
        if (murRatioType == RatioType.NONE) {
            murRatioType = MediaDataRepository.calcPreviewRatio()
        }
        builder.setRatioType(murRatioType)
        // Counts export attempts that passed the checks; a missing key counts as 0, so the first
        // export stores 1.
        val count = SharedPreferencesUtil.getIntOrNull("share_times${MediaDataRepository.projectID}") ?: 0
        SharedPreferencesUtil.putIntValue("share_times${MediaDataRepository.projectID}", count + 1)
        val fade = SharedPreferencesUtil.getBooleanOrNull("tag_music_fade") ?: false
        builder.setMusicFade(fade)
        builder.setProjectId( MediaDataRepository.projectID)

        // toInt keeps only the low 32 bits, so only durations up to Int.MAX_VALUE ms pass through
        // unchanged.
        builder.setDuration(longDuration.toInt())

        val stringOrNull = SharedPreferencesUtil.getStringOrNull("sp_resolution")
        // An unset preference falls back to the name "_720p_"; the frame type below is always
        // _25F.
        val type: ResolutionType = ResolutionType.getResolutionByName(stringOrNull ?: "_720p_")
        builder.setResolution(type)
        builder.setFrameType(FrameType._25F)
        val config: MediaConfig = builder.build()
        val bgString = SharedPreferencesUtil.getStringOrNull("edit_background${MediaDataRepository.projectID}")

        // Gson returns null for a null string, so with no saved background the config's own bg
        // info is left untouched; otherwise only zoomScale is copied over.
        val spBgInfo: SpBgInfo? =
            SharedPreferencesUtil.gson.fromJson(bgString, SpBgInfo::class.java)
        if (spBgInfo != null) {
            val renderInfo = config.getBgInfo()
            renderInfo.zoomScale = spBgInfo.zoomScale
            config.setBgInfo(renderInfo)
        }
        // A fresh clipper per export; the audio list is copied into a mutable list and the fourth
        // argument is always an empty list.
        clipper = MediaClipper(config)
        clipper?.setClipData(
            dataOperate,
            allDoodle,
            audioList?.toMutableList(),
            emptyList<Any>(),
            allWidget
        )
        // The popup is shown before clipping starts so progress callbacks have something to
        // update.
        showExportPop()
        val path = PathUtil.newDatedVideoPath()!!
        // Takes the text from the end of videoMakerDir up to the first dot, e.g. dir + "abc.mp4"
        // gives "abc".
        val videoName = path.substring(PathUtil.videoMakerDir.length, path.indexOf("."))
        clipper?.startClip(this, path)
        // The listener carries path and name so onFinish can record the video in the database.
        clipper?.setClipListener(MergeListener(path, videoName))
    }
    /**
     * The yes handler removes every selected project through the iterator, which avoids
     * ConcurrentModificationException, and asks the repository to delete each one; afterwards the
     * menu is hidden if no drafts remain, otherwise delete is disabled because nothing selected is
     * left.
     */
    private fun showDeleteDialog() {
        if (deleteDialog == null) {
            val inflate = layoutInflater.inflate(R.layout.dialog_work_delete_layout, null)
            deleteDialog = AlertDialog.Builder(this, R.style.custom_dialog_style)
                .setView(inflate)
                .create()
            val yes = inflate.findViewById<TextView>(R.id.yes)
            val no = inflate.findViewById<TextView>(R.id.no)
            yes.setOnClickListener {
                val drafts = draftFragment.draftList
                val iterator = drafts.iterator()
                while (iterator.hasNext()) {
                    val project = iterator.next()
                    if (project.isSelect) {
                        MediaDataRepository.getInstance().launchDeleteProject(project)
                        iterator.remove()
                    }
                }
                draftFragment.refreshEmptyState()
                if (StringUtils.isEmpty(drafts)) {
                    menuSelect.isVisible = false
                    menuDelete.isVisible = false
                } else {
                    menuDelete.isEnabled = false
                }
                deleteDialog?.dismiss()
            }
            no.setOnClickListener { deleteDialog?.dismiss() }
        }
        // Never null here, since the first call builds it above.
        deleteDialog!!.show()
    }

    /**
     * Assigned in onCreateOptionsMenu; reading either earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var menuSelect: MenuItem
    lateinit var menuDelete: MenuItem

    @Subscribe
    fun longClickSelect(str: String) {
        menuSelect.setVisible(true)
        menuDelete.setVisible(true)
        if (draftFragment.draftCount ==1) {
            menuSelect.setTitle(R.string.clear_all)
        }
    }

    override fun initListener(savedInstanceState: Bundle?) {
        // Any exception from registering is ignored, leaving the screen without bus events.
        try {
            AppBus.getInstance().register(this)
        } catch (e: Exception) {

        }
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    /** The drafts list needs no project in memory (the base class would go back home). */
    override fun checkMediaData(savedInstanceState: Bundle?) {
    }

    /**
     * Unregisters from the bus and clears the repository's project data.
     */
    override fun onDestroy() {
        super.onDestroy()
        AppBus.getInstance().unregister(this)
        MediaDataRepository.onDestory()
    }

    override fun createFragment(): Fragment = DraftFragment()

    override fun getTitleRes(): Int = R.string.draft_save

    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        getBinding().root.setBackgroundColor(getColor(R.color.edit_bg))
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_draft_select, menu)
        // Index 0 is taken as the select item and 1 as delete, following the order in
        // menu_draft_select; both stay hidden until a long press.
        menuSelect = menu!!.getItem(0)
        menuDelete = menu.getItem(1)
        menuSelect.setVisible(false)
        menuDelete.setVisible(false)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_select -> {
                // The current title decides the action: select_all selects everything and enables
                // delete; any other title calls setEditMode(false) and disables delete. Every item
                // reports handled by returning true.
                if (item.title == getString(R.string.select_all)) {
                    item.setTitle(R.string.clear_all)
                    draftFragment.selectAll()
                    menuDelete.isEnabled =true
                } else {
                    item.setTitle(R.string.select_all)
                    draftFragment.setEditMode(false)
                    menuDelete.isEnabled = false
                }
            }
            R.id.menu_delete -> {
                showDeleteDialog()
            }
        }
        return true
    }

    override fun onBackPressed() {
        // While the export popup is showing, back opens its "stop export?" confirmation instead of
        // leaving the screen.
        if (exportPop != null && exportPop!!.isShowing) {
            exportPop!!.show()
        } else {
            // With the selection menu visible, back hides both items and calls setEditMode(true);
            // only when it is hidden does back finish the activity.
            if (menuSelect.isVisible) {
                menuSelect.isVisible = false
                menuDelete.isVisible = false
                draftFragment.setEditMode(true)
            } else
                finish()

        }
    }

    private fun showExportPop() {
        // Built once with a cancel callback, then shown over the fragment container on each
        // export.
        if (exportPop == null) {
            exportPop = ThemeEditorConfig.createExportPop(
                this@DraftActivity,
                null
            ) { view: View?-> cancelExport(this,view) }
        }
        exportPop?.showPopup((getBinding() as SingleFragmentWithToolbarBinding).fragmentContainer)
    }

    private fun cancelExport(context: DraftActivity, view: View?) {
        // The listener is detached before release so no callback reaches a released clipper.
        clipper!!.cancelClip()
        clipper!!.setClipListener(null)
        clipper!!.release()
    }

    /**
     * Clip callbacks may arrive off the main thread, so every UI step goes through runOnUiThread.
     */
    inner class MergeListener(private val path: String, private val name: String) :
        MediaClipper.ClipListener {

        override fun onAudioFail() {
            runOnUiThread(Runnable { showAudioMergeFail(this@DraftActivity) })
        }

        /**
         * Releases the clipper, makes the file visible to the media store, records a ProjectVideo
         * with the current project's duration, fresh timestamps, path and name, then opens the
         * success screen.
         */
        override fun onFinish() {
            clipper!!.release()
            FileUtils2.scanFile(applicationContext, path)
            FileUtils2.notifyMediaStore(this@DraftActivity, path)
            val curProject = MediaDataRepository.currentProject
            val projectVideo = ProjectVideo()
            projectVideo.duration = curProject!!.duration
            projectVideo.createTime = Date()
            projectVideo.updateTime = Date()
            projectVideo.path = path
            projectVideo.name = name
            DatabaseHelper.insertProjectVideo(projectVideo)


            runOnUiThread(Runnable { openExportSuccess(this@DraftActivity, path) })
        }

        override fun progress(progress: Int) {
            runOnUiThread(Runnable { notifyProgress(this@DraftActivity, progress) })
        }

        /**
         * onFail releases the clipper and closes the popup; onAudioFail above only shows a toast
         * and leaves the popup open.
         */
        override fun onFail() {
            clipper!!.release()
            runOnUiThread(Runnable { showMergeFail(this@DraftActivity) })
        }
    }

    private fun notifyProgress(context: DraftActivity, progress: Int) {
        exportPop?.onChanged(progress)
    }

    private fun showMergeFail(context: DraftActivity) {
        exportPop?.dismiss()
        ToastUtils.show(context, context.getString(R.string.murge_fail))
    }

    private fun showAudioMergeFail(context: DraftActivity) {
        ToastUtils.show(context, context.getString(R.string.audio_murge_fail))
    }

    /**
     * Passes the path as "murge_path", finishes this screen, clears repository data and closes the
     * popup.
     */
    private fun openExportSuccess(context: DraftActivity, path: String) {
        val intent = Intent(context, ExportSuccessActivity::class.java)
        intent.putExtra("murge_path", path)
        context.startActivity(intent)
        context.finish()
        MediaDataRepository.onDestory()
        exportPop!!.dismiss()
    }

    /**
     * Set in save before it is passed to the builder.
     */
    lateinit var murRatioType: RatioType

}
