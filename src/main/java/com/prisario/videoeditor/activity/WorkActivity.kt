/*
 * Shows the saved project videos in a WorkFragment under a toolbar and manages a selection mode
 * driven by three menu items. Bus events arrive only between onResume and onPause: a String event
 * enters selection mode, a SelectAllEvent syncs the select title and delete state, and a
 * PlayVideoEvent opens VideoPlayActivity through ActionGate. Deleting removes each selected
 * video's database row, its file and its list entry. The menu items are lateinit and are set in
 * onCreateOptionsMenu, so any handler that uses them needs the menu created first.
 */
package com.prisario.videoeditor.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import com.prisario.mediasdk.common.utils.StringUtils
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.PlayVideoEvent
import com.prisario.videoeditor.Event.SelectAllEvent
import com.prisario.videoeditor.entity.ProjectVideo
import com.prisario.videoeditor.fragment.WorkFragment
import com.prisario.videoeditor.model.ActionGate
import com.prisario.videoeditor.utils.DatabaseHelper
import com.prisario.videoeditor.utils.FileUtils2
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import java.io.File
import video.maker.photo.music.slideshow.R

class WorkActivity : SingleFragmentWithToolbarActivity() {


    /**
     * Stays -1 when the extra is absent, and onBackPressed branches on that.
     */
    private var toDraftAndWork: Int = 0
    private var deleteDialog: AlertDialog? = null
    /**
     * Cast on first use from the current fragment, which throws ClassCastException if that is not
     * a WorkFragment.
     */
    val workFragment: WorkFragment by lazy { castWorkFragment() }
    /**
     * Assigned by position 0, 1 and 2, so the item order in menu_work_select must match.
     */
    lateinit var menuSelect : MenuItem
    lateinit var menuDelete : MenuItem
    lateinit var menuDraft : MenuItem


    override fun checkMediaData(savedInstanceState: Bundle?) {
    }

    override fun handleIntent(intent: Intent) {
        toDraftAndWork =  intent.getIntExtra("to_draft_and_work", -1)
    }

    override fun createFragment(): Fragment? {
        return WorkFragment()
    }


    override fun onStart() {
        super.onStart()

    }

    override fun onBackPressed() {
        // The select item's visibility serves as the flag for selection mode.
        if (menuSelect.isVisible()) {
            menuSelect.setVisible(false)
            menuDelete.setVisible(false)
            workFragment.setSelectMode(true)
            // The draft item comes back only when the NEW_INSTALL preference is true.
            if (SharedPreferencesUtil.getBoolean("NEW_INSTALL", false)) {
                menuDraft.setVisible(true)
            }
        } else {

            // With the extra present the activity just finishes; without it, MainActivity is
            // brought up with SINGLE_TOP and CLEAR_TOP, reusing an existing instance and clearing
            // activities above it.
            if (toDraftAndWork != -1) {
                finish()
            } else if (toDraftAndWork == -1) {
                val intent = Intent(this, MainActivity::class.java)
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                        or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
            }
        }

    }






    /**
     * The String payload is ignored, so any String posted on the bus switches to selection mode.
     */
    @org.greenrobot.eventbus.Subscribe
    fun longClickSelect(str: String) {

        menuSelect.setVisible(true)
        menuDelete.setVisible(true)
        menuDraft.setVisible(false)

        menuDelete.setEnabled(true)
        if (workFragment.getAdapterItemCount() == 1) {
            menuSelect.setTitle(R.string.clear_all)
        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_select ->                 //全选
                if (item.title == getString(R.string.select_all)) {
                    item.setTitle(R.string.clear_all)
                    workFragment.selectAll()
                    menuDelete.setEnabled(true)
                } else {

                    item.setTitle(R.string.select_all)
                    workFragment.setSelectMode(false)
                    menuDelete.setEnabled(false)
                }

            R.id.menu_delete -> showDeleteDialog()
            R.id.menu_draft -> openActivity(DraftActivity::class.java)
        }
        // Returns true for every item id, including ids not matched above.
        return true
    }

    private fun showDeleteDialog() {
        // The dialog and its button listeners are built once and reused on later calls.
        if (deleteDialog == null) {
            @SuppressLint("InflateParams") val deleteView =
                layoutInflater.inflate(R.layout.dialog_work_delete_layout, null)


            deleteDialog = AlertDialog.Builder(this, androidx.appcompat.R.style.Theme_AppCompat_Dialog).setView(deleteView).create()

            val yes :TextView = deleteView.findViewById(R.id.yes)
            val no :TextView = deleteView.findViewById(R.id.no)
            yes.setOnClickListener { v: View -> deleteSelectedVideos(v) }
            no.setOnClickListener { v: View ->  dismissDeleteDialog(v) }

        }
        deleteDialog!!.show()
    }


    private fun deleteSelectedVideos(view: View) {
        val videoList = workFragment.getProjectVideos()
        // An explicit iterator allows removing entries during the loop without a
        // ConcurrentModificationException.
        val iterator = videoList.iterator()
        while (iterator.hasNext()) {
            val projectVideo = iterator.next() as ProjectVideo
            if (projectVideo.isSelect) {
                DatabaseHelper.deleteProjectVideoById(projectVideo.id)
                FileUtils2.deleteFile(File(projectVideo.path))
                iterator.remove()
            }
        }
        workFragment.updateEmptyState()
        // An emptied list hides both selection items; otherwise delete stays disabled until
        // something is selected again.
        if (StringUtils.isEmpty(videoList)) {
            menuDelete.setVisible(false)
            menuSelect.setVisible(false)
        } else {
            menuDelete.setEnabled(false)
        }
        deleteDialog!!.dismiss()
    }

    private fun dismissDeleteDialog(view: View) {
        deleteDialog!!.dismiss()
    }

    private fun castWorkFragment(): WorkFragment {
        val fragment =  getCurrentFragment()
        return fragment as WorkFragment
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    @org.greenrobot.eventbus.Subscribe
    fun sendPlayEvent(sendPlayEvent: PlayVideoEvent) {
        // The !! throws if the event carries no projectVideo.
        val projectVideo: ProjectVideo = sendPlayEvent.projectVideo!!
        playVideo(projectVideo)
    }

    @org.greenrobot.eventbus.Subscribe
    fun sendPlayEvent(selectAll: SelectAllEvent) {
        if (selectAll.isAllSelected) {
            menuSelect.setTitle(R.string.clear_all)
        } else {
            menuSelect.setTitle(R.string.select_all)
        }
        // Delete is enabled only while at least one video is selected.
        menuDelete.setEnabled(selectAll.selectedCount > 0)
    }

    private fun playVideo(projectVideo: ProjectVideo) {
        ActionGate.execute(this) { launchExoPlayer(projectVideo) }
    }

    private fun launchExoPlayer(projectVideo: ProjectVideo) {
        VideoPlayActivity.start(this, projectVideo.path)
    }



    override fun initView(v: View, savedInstanceState: Bundle?) {
        super.initView(v, savedInstanceState)
        binding.root.setBackgroundColor(ResourcesCompat.getColor(resources, R.color.edit_bg, null))
    }

    override fun getTitleResId(): Int {
        return R.string.my_videos
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_work_select, menu)
        menuSelect = menu!!.getItem(0)
        menuDelete = menu.getItem(1)
        menuDraft = menu.getItem(2)
        // Select and delete stay hidden until a long-click event arrives.
        menuSelect.setVisible(false)
        menuDelete.setVisible(false)
        return super.onCreateOptionsMenu(menu)
    }


    override fun onPause() {
        super.onPause()
        // Unregistering here and registering in onResume confines bus events to the resumed state.
        AppBus.getInstance().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        try {
            // Any exception from register is caught and ignored.
            AppBus.getInstance().register(this)
        } catch (e: Exception) {

        }
    }




}
