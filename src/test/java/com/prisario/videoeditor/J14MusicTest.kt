package com.prisario.videoeditor

import android.app.Activity
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.view.View
import android.widget.TextView
import android.os.Environment
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.SeekBar
import checker.MusicDownloadChecker
import com.prisario.mediasdk.module.entity.VideoMediaItem
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.MediaSelectEvent
import com.prisario.videoeditor.activity.EditorActivity
import com.prisario.videoeditor.activity.edit.EditMultiMusicActivity
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.entity.MusicSortType
import com.prisario.videoeditor.fragment.EditMusicFragment
import com.prisario.videoeditor.fragment.OnlineMusicFragment
import com.prisario.videoeditor.model.MediaBucketManager
import com.prisario.videoeditor.model.MusicLibrary
import com.prisario.videoeditor.utils.PathUtil
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import com.prisario.videoeditor.fragment.SelectMultiMusicFragment
import com.prisario.videoeditor.model.viewmodel.EditorViewModel
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import video.maker.photo.music.slideshow.R
import java.io.File

/** J7: the editor's music page, the multi-music editor, trimming and the clips' own sound. */
@RunWith(RobolectricTestRunner::class)
class J14MusicTest {

    /** The music catalogue is served around each test: the first to open the editor loads it, once a process. */
    @Before
    fun serve() = ThemeRobot.serve()

    @After
    fun stop() = ThemeRobot.stop()

    /** The music sort is kept in the settings store, which outlasts a test, and in the shared music list. */
    @After
    fun resetSort() = runBlocking {
        SharedPreferencesUtil.putIntSuspend("music_sort", 0)
        SharedPreferencesUtil.putBooleanSuspend("music_re_sort", false)
        MediaBucketManager.getInstance().setSort(MusicSortType.SORT_DATE, false)
    }

    /** An audio file of the given length as the music lists hand it on. */
    private fun track(name: String, durationMs: Long): MediaEntity {
        val file = File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "$name.mp3")
        file.writeBytes(ByteArray(200_000) { (it % 251).toByte() })
        val entity = MediaEntity()
        entity.path = file.absolutePath
        entity.title = name
        entity.duration = durationMs
        entity.size = "200000"
        return entity
    }

    /** Opens the music editor from the editor's music page; returns it with the editor. */
    private fun openMultiMusic(): Pair<EditorActivity, EditMultiMusicActivity> {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 1_000_000, 1_000_000)
        EditorRobot.pickPhotos(*EditorRobot.colors)
        val editor = EditorRobot.openEditor().get()
        val page = EditorRobot.showPage<SelectMultiMusicFragment>(editor, "music")
        page.binding.singleButton.performClick()
        val intent = shadowOf(editor).nextStartedActivity
        assertEquals(EditMultiMusicActivity::class.java.name, intent.component!!.className)
        val music = Robolectric.buildActivity(EditMultiMusicActivity::class.java, intent).setup().visible().get()
        EditorRobot.idle(3)
        return editor to music
    }

    /** Shows the chooser, picks the track and saves; returns the chooser. */
    private fun pickAndSave(music: EditMultiMusicActivity, entity: MediaEntity, beforeSave: () -> Unit = {}): EditMusicFragment {
        music.findViewById<android.view.View>(R.id.btn_add_music).performClick()
        EditorRobot.idle(3)
        val chooser = music.supportFragmentManager.findFragmentById(R.id.fl_containner) as EditMusicFragment
        AppBus.getInstance().post(MediaSelectEvent(entity))
        EditorRobot.idle(2)
        beforeSave()
        chooser.binding.saveText.performClick()
        return chooser
    }

    @Test
    fun musicPageAddsTrimmedTracksWithVolumeAndTheEditorKeepsThem() {
        val (editor, music) = openMultiMusic()
        val tracks = music.findViewById<LinearLayout>(R.id.track_list)
        pickAndSave(music, track("first", 4_000))
        assertTrue("trimmed", EditorRobot.idleUntil(30) { tracks.childCount == 1 })
        pickAndSave(music, track("second", 3_000))
        assertTrue("second trimmed", EditorRobot.idleUntil(30) { tracks.childCount == 2 })
        // The volume of the second track goes to half; the clips' own sound is switched off.
        ((tracks.getChildAt(1) as LinearLayout).getChildAt(1) as SeekBar).progress = 50
        music.findViewById<CheckBox>(R.id.cb_origin_voice).performClick()
        music.findViewById<android.view.View>(R.id.ok).performClick()
        assertTrue(music.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(music).resultCode)

        // The project holds both tracks, one after the other, with their trimmed files.
        val audio = MediaDataRepository.getExtAudioList()
        assertEquals(listOf("first", "second"), audio.map { it.title })
        assertEquals(4_000, audio[0].durationInterval.endDuration)
        assertEquals(4_000, audio[1].durationInterval.startDuration)
        // One scale for both: 100 is full, as the music cut stores an untouched track.
        assertEquals(listOf(100f, 50f), audio.map { it.volume })
        assertTrue(audio.all { File(it.path).isFile })

        // Back in the editor the music bar shows the first track.
        shadowOf(editor).receiveResult(Intent(editor, EditMultiMusicActivity::class.java), Activity.RESULT_OK, null)
        EditorRobot.idle(3)
        val page = editor.functionsAdapter!!.getFragmentMap()["music"] as SelectMultiMusicFragment
        assertEquals("first", page.binding.tvMusicName.text.toString())
    }

    @Test
    fun anOnlineTrackIsDownloadedAndAdded() {
        // The decoder's reading of the served three-second tone, once it is saved.
        val saved = PathUtil.musicOnlineDir + "/music/happy/sunny_morning"
        ShadowMediaMetadataRetriever.addMetadata(saved, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000")
        val (_, music) = openMultiMusic()
        MediaFixture.waitFor("the music catalogue") { MusicLibrary.typeNames == listOf("happy", "love") }
        music.findViewById<View>(R.id.btn_add_music).performClick()
        EditorRobot.idle(3)
        val chooser = music.supportFragmentManager.findFragmentById(R.id.fl_containner) as EditMusicFragment
        chooser.binding.musicViewPager.setCurrentItem(1, false)
        val happy = { chooser.childFragmentManager.fragments.filterIsInstance<OnlineMusicFragment>().firstOrNull()?.fragments?.firstOrNull() }
        MediaFixture.waitFor("the happy tracks") {
            MediaFixture.layout(music.window.decorView)
            happy()?.view != null && happy()!!.binding.recyclerView.findViewHolderForAdapterPosition(1) != null
        }
        val row = happy()!!.binding.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Sunny Morning", row.findViewById<TextView>(R.id.tv_music_name).text.toString())
        // The first tap downloads the track, the second picks it.
        row.performClick()
        MediaFixture.waitFor("the download") { File(saved).isFile && row.findViewById<View>(R.id.download_progress).visibility == View.GONE }
        row.performClick()
        EditorRobot.idle(2)
        chooser.binding.saveText.performClick()
        assertTrue("trimmed", EditorRobot.idleUntil(30) { music.findViewById<LinearLayout>(R.id.track_list).childCount == 1 })
        music.findViewById<View>(R.id.ok).performClick()
        assertEquals(listOf("Sunny Morning"), MediaDataRepository.getExtAudioList().map { it.title })
    }

    @Test
    fun reverseKeepsTheChosenSortForTheNextChooser() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MusicDownloadChecker.permission())
        val (_, music) = openMultiMusic()
        // The chooser on its Local page, where the sort menu is.
        fun chooser(): EditMusicFragment {
            music.findViewById<View>(R.id.btn_add_music).performClick()
            EditorRobot.idle(3)
            val chooser = music.supportFragmentManager.findFragmentById(R.id.fl_containner) as EditMusicFragment
            chooser.binding.musicViewPager.setCurrentItem(2, false)
            MediaFixture.waitFor("the Local page") {
                MediaFixture.layout(music.window.decorView)
                chooser.libraryMusicFragment()?.view != null
            }
            return chooser
        }
        // Its rows: date, name, size, duration, reverse.
        fun sortMenu(chooser: EditMusicFragment): LinearLayout {
            chooser.binding.sortMenuIcon.performClick()
            return shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as LinearLayout
        }
        val first = chooser()
        sortMenu(first).getChildAt(1).performClick()
        EditorRobot.idle(2)
        sortMenu(first).getChildAt(4).performClick()
        EditorRobot.idle(2)
        // The next chooser still sorts by name.
        assertTrue(sortMenu(chooser()).getChildAt(1).isSelected)
    }

    @Test
    fun trimRefusesAMissingFileAndAPieceOfTwoSecondsOrLess() {
        val (_, music) = openMultiMusic()
        // The file goes away between the pick and the save.
        val gone = track("gone", 10_000)
        pickAndSave(music, gone) { File(gone.path).delete() }
        EditorRobot.idle(5)
        assertTrue(ShadowToast.showedToast(music.getString(R.string.no_audio)))
        pickAndSave(music, track("short", 2_000))
        EditorRobot.idle(5)
        assertTrue(ShadowToast.showedToast(music.getString(R.string.cut_video_min_time)))
        assertEquals(0, music.findViewById<LinearLayout>(R.id.track_list).childCount)
    }

    @Test
    fun muteAndUnmuteOfTheClipsSoundReachTheProject() {
        val (editor, _) = openMultiMusic()
        val video = VideoMediaItem()
        MediaDataRepository.getDataOperate().add(video)
        editor.setVolumeOnAndUnmute()
        val events = ViewModelProvider(editor)[EditorViewModel::class.java]
        // The music pages send 0 to switch the clips' sound off, 1 to switch it on.
        events.voiceFlow().tryEmit(0)
        assertTrue(EditorRobot.idleUntil(5) { video.playVolume == 0f })
        events.voiceFlow().tryEmit(1)
        assertTrue(EditorRobot.idleUntil(5) { video.playVolume == 1f })
    }
}
