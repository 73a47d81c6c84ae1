/*
 * Robolectric journeys over finished works and saved drafts. Works come from real exports through
 * the editor's export popup, and drafts from a home-key broadcast sent while the editor is open;
 * both are then browsed from the home screen's recent card, the works page and the drafts page.
 * The helpers chain in a fixed order: the home screen must be open before saveDraft, exports and
 * drafts are awaited through DatabaseHelper, and each started screen is taken from a shadow intent
 * and built by hand in open. The DAO tables are emptied before each test, while
 * MediaDataRepository holds the clips of whichever pick or draft came last.
 */
package com.prisario.videoeditor

import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prisario.videoeditor.activity.DraftActivity
import com.prisario.videoeditor.activity.EditorActivity
import com.prisario.videoeditor.activity.ExportSuccessActivity
import com.prisario.videoeditor.activity.MainActivity
import com.prisario.videoeditor.activity.VideoPlayActivity
import com.prisario.videoeditor.activity.WorkActivity
import com.prisario.videoeditor.base.MyApplication
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.model.PermissionChecker
import com.prisario.videoeditor.utils.ClickUtils
import com.prisario.videoeditor.utils.DatabaseHelper
import com.prisario.videoeditor.utils.PathUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import video.maker.photo.music.slideshow.R
import java.io.File

/** J10: works and drafts, from the home entry, made by the editor's own export and draft save. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class J10WorksTest {

    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun freeSpaceAndMediaAccess() {
        // Media permissions are granted, and external storage gets 1,000,000 blocks in each of its
        // counts, so permission and free-space checks on the export and draft paths see room.
        shadowOf(context).grantPermissions(*PermissionChecker.mediaPermissions)
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 1_000_000, 1_000_000)
        // The database outlives a test within this class: each test starts without works or drafts.
        MyApplication.instance.getDaoSession()!!.projectVideoDao.deleteAll()
        MyApplication.instance.getDaoSession()!!.projectDao.deleteAll()
    }

    /** Picks count photos, opens the editor and exports at 480p; returns the written file. */
    private fun exportWork(count: Int): File {
        // Colours cycle by index: a count of 5 picks colors[0], [1], [2], [0], [1].
        EditorRobot.pickPhotos(*IntArray(count) { EditorRobot.colors[it % 3] })
        val editor = EditorRobot.openEditor().get()
        // isFastClick is called here and the looper idled before the export tap, so that tap is
        // measured against this call rather than against an earlier click.
        ClickUtils.isFastClick()
        EditorRobot.idle(6)
        editor.binding.rlExprot.performClick()
        EditorRobot.idle(2)
        val popup = editor.exportRatioPopup.binding
        listOf(R.id.radio_480, R.id.fps24, R.id.bitrate_low).forEach { popup.root.findViewById<View>(it).performClick() }
        popup.save.performClick()
        // Export gets an idle budget of 60 and is detected with peek, which leaves the intent for
        // the next line to take and read its path from.
        assertTrue("export finishes", EditorRobot.idleUntil(60) { shadowOf(editor).peekNextStartedActivity() != null })
        val path = shadowOf(editor).nextStartedActivity.getStringExtra("murge_path")!!
        // The database row for the export can appear after the result screen starts, so the path
        // is awaited there as well.
        assertTrue(EditorRobot.idleUntil { DatabaseHelper.getProjectVideos().any { it.path == path } })
        return File(path)
    }

    /** Picks count photos into the editor and presses the home key: the home screen's receiver saves the draft. */
    private fun saveDraft(count: Int) {
        // The count taken before the broadcast lets the wait below look for exactly one new
        // project.
        val before = DatabaseHelper.getProjects().size
        EditorRobot.pickPhotos(*IntArray(count) { EditorRobot.colors[it % 3] })
        val editor = EditorRobot.openEditor()
        // This broadcast only saves a draft while a home screen's receiver is registered, which is
        // why every test opens home first.
        context.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"))
        assertTrue("draft saved", EditorRobot.idleUntil { DatabaseHelper.getProjects().size == before + 1 })
        // The editor is torn down and the repository cleared so the next pick starts from an empty
        // clip list.
        editor.pause().stop().destroy()
        EditorRobot.idle(2)
        MediaDataRepository.clearData()
    }

    private fun <T : android.app.Activity> open(intent: Intent, type: Class<T>): T {
        assertEquals(type.name, intent.component?.className)
        // The decor view is laid out after idling so the lists have sizes and bind the view
        // holders that row looks up.
        val activity = Robolectric.buildActivity(type, intent).setup().visible().get()
        EditorRobot.idle(5)
        MediaFixture.layout(activity.window.decorView)
        EditorRobot.idle(2)
        return activity
    }

    /**
     * Back to the home screen without a new start: each start (the launcher's flow) deletes the
     * drafts made since the first start (SqliteDataHelper.deleteDisableDraft).
     */
    private fun backHome(): MainActivity {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        EditorRobot.idle(5)
        return home
    }

    private fun openWorks(home: MainActivity): WorkActivity {
        home.binding.llMyDrafts.performClick()
        return open(shadowOf(home).nextStartedActivity, WorkActivity::class.java)
    }

    private fun openDrafts(works: WorkActivity): DraftActivity {
        shadowOf(works).clickMenuItem(R.id.menu_draft)
        return open(shadowOf(works).nextStartedActivity, DraftActivity::class.java)
    }

    /**
     * Layout runs again on each call, since findViewHolderForAdapterPosition returns null for a
     * position with no bound holder and the !! would then throw.
     */
    private fun row(list: RecyclerView, position: Int): View {
        MediaFixture.layout(list.rootView)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /** Opens a row's more menu and picks an item of it. */
    private fun menu(list: RecyclerView, position: Int, item: String) {
        // The item is found by its visible text, so callers pass the string resource's text rather
        // than an id.
        ClickUtils.isFastClick()
        EditorRobot.idle(6)
        row(list, position).findViewById<View>(R.id.more).performClick()
        EditorRobot.idle(2)
        MediaFixture.clickText(item)
        EditorRobot.idle(2)
    }

    @Test
    fun worksAndDraftsFromTheHomeEntry() {
        HomeRobot.openHome()
        saveDraft(2)
        saveDraft(3)
        // older is exported before newer, so the newest-first works list and the home card both
        // put newer on top.
        val older = exportWork(1)
        val newer = exportWork(2)

        // The recent card shows the newest work and plays it.
        val home = backHome()
        assertEquals(View.VISIBLE, home.binding.recentItem.visibility)
        assertEquals(newer.nameWithoutExtension, home.binding.nameText.text.toString())
        home.binding.recentItem.performClick()
        val card = shadowOf(home).nextStartedActivity
        assertEquals(VideoPlayActivity::class.java.name, card.component!!.className)
        // The player receives its paths as a serializable list, and the card passes only the
        // newest work, at index 0.
        assertEquals(newer.path, (card.getSerializableExtra("operate_mediaitem") as List<*>)[0])

        // The works page: newest first, with the length; a tap plays it in the player.
        val works = openWorks(home)
        val list = works.workFragment.binding.recycler
        // Two rows: drafts are not listed among works, only the two exports.
        assertEquals(2, list.adapter!!.itemCount)
        assertEquals(newer.nameWithoutExtension, text(row(list, 0), R.id.text_name))
        assertEquals(older.nameWithoutExtension, text(row(list, 1), R.id.text_name))
        assertTrue(text(row(list, 0), R.id.text_duration).isNotEmpty())
        row(list, 1).performClick()
        EditorRobot.idle(2)
        val player = open(shadowOf(works).nextStartedActivity, VideoPlayActivity::class.java)
        assertEquals(older.nameWithoutExtension, player.binding.titleText.text.toString())
        // The player starts playing on open, and one press of playPause stops it.
        assertTrue(player.binding.previewView.isPlaying())
        player.binding.controlLayout.playPause.performClick()
        assertFalse(player.binding.previewView.isPlaying())

        // Share hands the file to the chooser.
        row(list, 0).findViewById<View>(R.id.share).performClick()
        val chooser = shadowOf(works).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // The chooser wraps an ACTION_SEND whose stream URI ends in the exported file's name.
        assertEquals(newer.name, send.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!.lastPathSegment)

        // Rename: the file and the row take the new name.
        menu(list, 0, works.getString(R.string.g3_rename))
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.edit_name).setText("Holiday")
        dialog.findViewById<View>(R.id.ok).performClick()
        EditorRobot.idle(2)
        // The new name keeps the .mp4 extension and the folder, and the database row found by the
        // new path carries the bare name.
        val renamed = File(newer.parentFile, "Holiday.mp4")
        assertTrue(renamed.isFile && !newer.exists())
        assertEquals("Holiday", DatabaseHelper.getProjectVideos().first { it.path == renamed.path }.name)

        // The drafts page lists both drafts, newest first; a tap continues it in the editor.
        val drafts = openDrafts(works)
        val draftList = drafts.draftFragment.binding.recycler
        assertEquals(2, draftList.adapter!!.itemCount)
        // getProjects()[0] is taken as the newest draft, to match row 0 of a list ordered newest
        // first.
        val newest = DatabaseHelper.getProjects()[0]
        assertEquals(newest.projectName, text(row(draftList, 0), R.id.text_name))
        row(draftList, 0).performClick()
        assertTrue("editor opens", EditorRobot.idleUntil { shadowOf(drafts).peekNextStartedActivity() != null })
        assertEquals(EditorActivity::class.java.name, shadowOf(drafts).nextStartedActivity.component!!.className)
        // Three clips, because the newest draft was saved from three photos.
        assertEquals(3, MediaDataRepository.dataOperate.size)

        // Merge-export of the older draft: through the export pop to the result screen, at the
        // draft's own 25 fps (40000 us a frame), not the 24 of the last export.
        ClickUtils.isFastClick()
        EditorRobot.idle(6)
        // Row 1 is the older draft, saved from two photos, and its share button is what starts the
        // merge.
        row(draftList, 1).findViewById<View>(R.id.share).performClick()
        assertTrue("merge finishes", EditorRobot.idleUntil(60) { shadowOf(drafts).peekNextStartedActivity() != null })
        val result = shadowOf(drafts).nextStartedActivity
        assertEquals(ExportSuccessActivity::class.java.name, result.component!!.className)
        val merged = File(result.getStringExtra("murge_path")!!)
        assertTrue(merged.isFile && merged.length() > 0)
        // The int read from bytes 32 to 35 of the file, little-endian, is compared with 1,000,000
        // / 25 = 40000.
        assertEquals(40000, java.nio.ByteBuffer.wrap(merged.readBytes(), 32, 4).order(java.nio.ByteOrder.LITTLE_ENDIAN).int)
        assertTrue(DatabaseHelper.getProjectVideos().any { it.path == merged.path })
    }

    @Test
    fun renameRefusesAnEmptyOrTakenName() {
        HomeRobot.openHome()
        val work = exportWork(1)
        val works = openWorks(backHome())
        val list = works.workFragment.binding.recycler
        // Two refusals run in one loop: a blank name of two spaces shows name_empty_toast, and the
        // work's current name shows rename_result_toast. After each one the dialog must still be
        // open, and it is dismissed by hand.
        for ((name, toast) in listOf("  " to R.string.name_empty_toast, work.nameWithoutExtension to R.string.rename_result_toast)) {
            menu(list, 0, works.getString(R.string.g3_rename))
            val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
            dialog.findViewById<EditText>(R.id.edit_name).setText(name)
            dialog.findViewById<View>(R.id.ok).performClick()
            EditorRobot.idle(2)
            assertEquals(works.getString(toast), ShadowToast.getTextOfLatestToast())
            assertTrue(dialog.isShowing)
            dialog.dismiss()
        }
        // Neither refusal may touch the file.
        assertTrue(work.isFile)
    }

    @Test
    fun deleteRemovesTheFileAndTheRow() {
        HomeRobot.openHome()
        saveDraft(2)
        val work = exportWork(1)
        val works = openWorks(backHome())
        val list = works.workFragment.binding.recycler
        menu(list, 0, works.getString(R.string.g3_delete))
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById<View>(R.id.yes).performClick()
        // The delete is awaited by polling for the file to disappear, before the adapter and the
        // table are checked.
        assertTrue(EditorRobot.idleUntil { !work.exists() })
        assertEquals(0, list.adapter!!.itemCount)
        assertTrue(DatabaseHelper.getProjectVideos().isEmpty())

        val drafts = openDrafts(works)
        val project = DatabaseHelper.getProjects().single()
        // The project folder is created here so that its removal by the draft delete can be
        // observed.
        val folder = File(PathUtil.prisarioDir + project.projectId).apply { mkdirs() }
        menu(drafts.draftFragment.binding.recycler, 0, drafts.getString(R.string.g3_delete))
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById<View>(R.id.yes).performClick()
        assertTrue(EditorRobot.idleUntil { DatabaseHelper.getProjects().isEmpty() && !folder.exists() })
        assertEquals(0, drafts.draftFragment.binding.recycler.adapter!!.itemCount)

        // With nothing left the home card shows its empty state.
        val home = backHome()
        assertEquals(View.GONE, home.binding.recentItem.visibility)
        assertEquals(View.VISIBLE, home.binding.emptyView.visibility)
    }

    @Test
    fun aContinuedDraftRestoresItsClipsInOrder() {
        HomeRobot.openHome()
        saveDraft(3)
        val saved = DatabaseHelper.getProjects().single()
        val drafts = openDrafts(openWorks(backHome()))
        row(drafts.draftFragment.binding.recycler, 0).performClick()
        assertTrue(EditorRobot.idleUntil { shadowOf(drafts).peekNextStartedActivity() != null })
        val clips = MediaDataRepository.dataOperate
        // Clips come back in pick order, their final durations add up to the saved project
        // duration, and the repository takes the draft's project id.
        assertEquals(listOf("photo_0.png", "photo_1.png", "photo_2.png"), clips.map { File(it.path).name })
        assertEquals(saved.duration, clips.sumOf { it.finalDuration })
        assertEquals(saved.projectId, MediaDataRepository.projectID)
        // The editor is built from the intent that the draft tap started, and its preview's total
        // time must equal the saved duration.
        val editor = Robolectric.buildActivity(EditorActivity::class.java, shadowOf(drafts).nextStartedActivity).setup().get()
        EditorRobot.idle(5)
        assertEquals(saved.duration, editor.binding.mediaPreview.totalTime)
    }
}
