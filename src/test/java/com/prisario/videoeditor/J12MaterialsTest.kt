/*
 * Robolectric journeys over downloadable materials: frames, particle effects and transition
 * series. They are served by a LocalDownloadServer shared by the class, which is reached by
 * pointing ResourcePaths and MusicDownloader at its address before each test and back at the saved
 * address after. Each store is started for a result by an editor page and built by hand from that
 * intent, and one of its rows is tapped twice: the first tap downloads, the second picks and
 * finishes the store. returnResult then feeds the store's result to the editor, and the test
 * checks that the same object reaches ResourcePaths and either the preview's media config or the
 * repository's clips. The last two tests read the category store and a failed download.
 */
package com.prisario.videoeditor

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prisario.mediasdk.module.opengl.InnerBorder
import com.prisario.mediasdk.module.opengl.particle.GlobalParticles
import com.prisario.videoeditor.activity.EditorActivity
import com.prisario.videoeditor.activity.InnerBorderActivity
import com.prisario.videoeditor.activity.ParticleActivity
import com.prisario.videoeditor.activity.ParticleCategorySelectContract
import com.prisario.videoeditor.activity.TransitionSeriesActivity
import com.prisario.videoeditor.adapter.ParticleSystemAdapter
import com.prisario.videoeditor.adapter.material.MaterialDownloadableAdapter
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.fragment.editorviewpager.EffectPickerFragment
import com.prisario.videoeditor.fragment.editorviewpager.ParticlesCategoryTabFragment
import com.prisario.videoeditor.fragment.editorviewpager.TransitionSeriesFragment
import com.prisario.videoeditor.fragment.material.InnerBorderFragment
import com.prisario.videoeditor.fragment.material.ParticleCategoryFragment
import com.prisario.videoeditor.fragment.material.ParticleSystemFragment
import com.prisario.videoeditor.fragment.material.TransitionSeriesCategoryFragment
import com.prisario.videoeditor.utils.ClickUtils
import com.prisario.mediasdk.module.opengl.transition.TransitionSeries
import transition.TransitionStore
import download.ProgressView
import downloader.MusicDownloader
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import resource.ResourcePaths
import server.LocalDownloadServer
import video.maker.photo.music.slideshow.R
import java.io.File
import java.time.Duration

/** J7/J11: transitions, frames and particle effects, from the editor's pages through their stores to the project. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class J12MaterialsTest {

    companion object {
        /** One server for the class: the catalogues are read once per process, with its address. */
        private val server by lazy { LocalDownloadServer.start(File(LocalDownloadServer.DEFAULT_FOLDER), 0) }
    }

    /**
     * Read at construction, before serveTheCatalogues repoints it; JUnit makes a new instance per
     * test, so this is the address in force before each test.
     */
    private val savedBase = ResourcePaths.serverBaseUrl

    @Before
    fun serveTheCatalogues() {
        pointAt("http://127.0.0.1:${server.port}")
        // The device is online.
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        // The active network is given the internet capability, so connectivity checks in the
        // stores pass.
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
    }

    @After
    fun stopServing() {
        pointAt(savedBase)
    }

    private fun pointAt(base: String) {
        ResourcePaths.setServerBaseUrl(base)
        // Downloads use the base address with /download appended, which is kept apart from the
        // catalogue address set above.
        MusicDownloader.downloadBaseUrl = "$base/download"
    }

    /** Selects the editor page keyed key and taps its store row (the last one). */
    private fun openStore(editor: EditorActivity, key: String): Intent {
        val page = EditorRobot.showPage<EffectPickerFragment<*>>(editor, key)
        val list = page.getBinding().bottomRecyclerview
        MediaFixture.layout(list)
        // The store row is the last row of the page's list, and nextStartedActivityForResult
        // removes the request it returns.
        list.findViewHolderForAdapterPosition(list.adapter!!.itemCount - 1)!!.itemView.performClick()
        return shadowOf(editor).nextStartedActivityForResult.intent
    }

    /** The holder of the grid's row at position, laid out. */
    private fun row(grid: RecyclerView, position: Int): MaterialDownloadableAdapter.DownloadHolder<*> {
        MediaFixture.layout(grid)
        // The cast fails if the grid's holder at that position is not a DownloadHolder.
        return grid.findViewHolderForAdapterPosition(position) as MaterialDownloadableAdapter.DownloadHolder<*>
    }

    private fun tap(holder: MaterialDownloadableAdapter.DownloadHolder<*>) = tap(holder.itemView.findViewById<View>(R.id.squareLayout))

    private fun tap(view: View) {
        // Taps closer than 500 ms (of the main looper's clock) are dropped.
        ClickUtils.isFastClick()
        // 600 ms on the looper clock is 100 ms past that window, counted from the isFastClick call
        // just made.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        view.performClick()
    }

    /** Selects the editor's effect page; its list's row at position, laid out. */
    private fun effectRow(editor: EditorActivity, position: Int): ParticleSystemAdapter.ParticleSystemHolder {
        val page = EditorRobot.showPage<ParticlesCategoryTabFragment>(editor, "activity_editor_effect")
        val list = page.getBinding().bottomRecyclerview
        MediaFixture.layout(list)
        // Callers fetch the row again after each wait rather than keep a holder between steps.
        return list.findViewHolderForAdapterPosition(position) as ParticleSystemAdapter.ParticleSystemHolder
    }

    private fun state(holder: MaterialDownloadableAdapter.DownloadHolder<*>) =
        holder.itemView.findViewById<ProgressView>(R.id.progress).state

    /** Hands the store's result back to the editor, as the system does when the store finishes. */
    private fun returnResult(editor: EditorActivity, request: Intent, store: Activity) {
        // The store must already be finishing; its shadow's result code and data are then handed
        // to the editor together with the original request.
        assertTrue(store.isFinishing)
        val result = shadowOf(store)
        shadowOf(editor).receiveResult(request, result.resultCode, result.resultIntent)
        EditorRobot.idle(3)
    }

    @Test
    fun aFrameFromTheStoreFramesTheProject() {
        EditorRobot.pickPhotos(*EditorRobot.colors)
        val editor = EditorRobot.openEditor().get()
        val request = openStore(editor, "activity_editor_frame")
        assertEquals(InnerBorderActivity::class.java.name, request.component!!.className)

        val store = Robolectric.buildActivity(InnerBorderActivity::class.java, request).setup().visible().get()
        val page = store.supportFragmentManager.fragments.first { it is InnerBorderFragment } as InnerBorderFragment
        // Four frames are served, and row 0 holds InnerBorder.borders[1], so row n maps to
        // borders[n + 1]; silver, on row 1, is borders[2] in the failure test.
        MediaFixture.waitFor("the served frames") { page.adapter?.itemCount == 4 }
        val gold = row(page.binding.root, 0)
        assertEquals(InnerBorder.borders[1], gold.item)
        // The row starts in state 0 with its download icon shown, which is the baseline the first
        // tap changes.
        MediaFixture.waitFor("the frame's state") { state(gold) == 0 && gold.downloadIcon!!.visibility == View.VISIBLE }

        // The first tap downloads every picture of the frame; the next one picks it.
        tap(gold)
        // After the download the row reads state 3, the frame is marked downloaded and the icon
        // hides; only then does the next tap pick.
        MediaFixture.waitFor("the frame's download") { state(gold) == 3 }
        assertTrue(InnerBorder.borders[1]!!.isDownloaded)
        assertEquals(View.GONE, gold.downloadIcon!!.visibility)
        tap(gold)
        MediaFixture.waitFor("the pick") { store.isFinishing }
        returnResult(editor, request, store)

        // These are identity checks: the picked frame object itself reaches ResourcePaths and the
        // preview's media config.
        assertSame(InnerBorder.borders[1], ResourcePaths.innerBorder)
        assertSame(InnerBorder.borders[1], editor.binding.mediaPreview.mediaConfig.innerBorder)
    }

    @Test
    fun aParticleEffectFromTheStoreIsDrawnOverTheProject() {
        EditorRobot.pickPhotos(*EditorRobot.colors)
        val editor = EditorRobot.openEditor().get()
        // Row 0 of the effect page is the store.
        effectRow(editor, 0).itemView.performClick()
        val request = shadowOf(editor).nextStartedActivityForResult.intent
        assertEquals(ParticleActivity::class.java.name, request.component!!.className)

        val store = Robolectric.buildActivity(ParticleActivity::class.java, request).setup().visible().get()
        val page = store.supportFragmentManager.fragments.first { it is ParticleSystemFragment } as ParticleSystemFragment
        MediaFixture.waitFor("the served effects") { page.adapter?.itemCount == 4 }
        val grid = page.binding.root
        val rain = row(grid, 1)
        // Row 1 of this grid is the Rain effect. Its saved file existing and the row reaching
        // state 3 are awaited separately, before the picking tap.
        val particle = rain.item as GlobalParticles
        assertEquals("Rain", particle.name)
        tap(rain)
        MediaFixture.waitFor("the effect's download") { File(particle.savePath).isFile }
        MediaFixture.waitFor("the downloaded state") { state(rain) == 3 }
        tap(rain)
        MediaFixture.waitFor("the pick") { store.isFinishing }
        returnResult(editor, request, store)

        // The preview takes the effect only after the result is handled, so it is awaited by
        // identity.
        MediaFixture.waitFor("the effect on the preview") { editor.binding.mediaPreview.mediaConfig.particles === particle }
        assertSame(particle, ResourcePaths.particles)
    }

    @Test
    fun anEffectDownloadedOnTheEffectPageIsDrawnOverTheProject() {
        EditorRobot.pickPhotos(*EditorRobot.colors)
        val editor = EditorRobot.openEditor().get()
        // The list has five rows once the catalogue is served. Row 1, Snow, sits at half alpha
        // until it is downloaded, after which its alpha goes to 1.
        MediaFixture.waitFor("the served effects") { effectRow(editor, 0).bindingAdapter!!.itemCount == 5 }
        val particle = effectRow(editor, 1).getItem()!!
        assertEquals("Snow", particle.name)
        assertEquals(0.5f, effectRow(editor, 1).itemView.alpha)

        // The first tap downloads the effect; the next one draws it over the project.
        tap(effectRow(editor, 1).itemView)
        MediaFixture.waitFor("the effect's download") { File(particle.savePath).isFile && effectRow(editor, 1).itemView.alpha == 1f }
        tap(effectRow(editor, 1).itemView)
        MediaFixture.waitFor("the effect on the preview") { editor.binding.mediaPreview.mediaConfig.particles === particle }
        assertSame(particle, ResourcePaths.particles)
    }

    @Test
    fun aTransitionSeriesFromTheStoreIsAppliedBetweenTheClips() {
        EditorRobot.pickPhotos(*EditorRobot.colors)
        val editor = EditorRobot.openEditor().get()
        val page = EditorRobot.showPage<TransitionSeriesFragment>(editor, "transition")
        val row = page.binding.transitionRecycler
        MediaFixture.layout(row)
        // Position 0 of the transition row starts the series store.
        row.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val request = shadowOf(editor).nextStartedActivityForResult.intent
        assertEquals(TransitionSeriesActivity::class.java.name, request.component!!.className)

        val store = Robolectric.buildActivity(TransitionSeriesActivity::class.java, request).setup().visible().get()
        val grid = store.supportFragmentManager.fragments.first { it is TransitionSeriesCategoryFragment } as TransitionSeriesCategoryFragment
        MediaFixture.waitFor("the served series") { grid.adapter?.itemCount == 4 }
        val basic = row(grid.binding.root, 0)
        assertSame(TransitionSeries.BASIC, basic.item)
        MediaFixture.waitFor("the series' state") { state(basic) == 0 && basic.downloadIcon!!.visibility == View.VISIBLE }
        tap(basic)
        // Every transition type of BASIC must be in TransitionStore before the second tap picks
        // the series.
        MediaFixture.waitFor("the series' download") { TransitionSeries.BASIC.transitionTypes.all { TransitionStore.instance.isDownloaded(it) } }
        EditorRobot.idle(3)
        tap(basic)
        MediaFixture.waitFor("the pick") { store.isFinishing }
        returnResult(editor, request, store)

        assertTrue(EditorRobot.idleUntil(10) { MediaDataRepository.getCurrentTransitionSeries() == TransitionSeries.BASIC })
        val clips = MediaDataRepository.getDataOperate()
        // The first clip gets no transition, and clip i gets BASIC's type i - 1, so clips[1] takes
        // type 0 and clips[2] takes type 1.
        assertEquals(null, clips[0].transitionFilter)
        assertEquals(TransitionSeries.BASIC.getTransitionType(0), clips[1].transitionFilter!!.transitionType)
        assertEquals(TransitionSeries.BASIC.getTransitionType(1), clips[2].transitionFilter!!.transitionType)

        // The page shows the applied transitions' length (1 s as served); its bar, dragged to the end, sets it.
        assertTrue(EditorRobot.idleUntil(10) { page.binding.tvDurationValue.text.toString() == "1.0s" })
        val bar = page.binding.sbZoom
        MediaFixture.layout(bar)
        val time = SystemClock.uptimeMillis()
        // The drag lands at x = width, the bar's end. The result must exceed the 1000 served, and
        // every clip, the first one included, takes that value as its pagDuration.
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, bar.width.toFloat(), 1f, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, bar.width.toFloat(), 1f, 0))
        assertTrue(bar.currentTime > 1000)
        assertEquals(clips.map { bar.currentTime.toLong() }, clips.map { it.pagDuration })
    }

    @Test
    fun theCategoryStoreListsTheEffectsByTheirCategory() {
        val context = RuntimeEnvironment.getApplication()
        // The category contract's intent, built with Unit as its input, opens ParticleActivity on
        // the category page without an editor behind it.
        val request = ParticleCategorySelectContract().createIntent(context, Unit)
        val store = Robolectric.buildActivity(ParticleActivity::class.java, request).setup().visible().get()
        val page = store.supportFragmentManager.fragments.first { it is ParticleCategoryFragment } as ParticleCategoryFragment
        MediaFixture.waitFor("the categories") { page.pageAdapter.itemCount == 2 }
        // The tab layout is the first child of the page's root, and the two served categories give
        // two tabs in served order.
        val tabs = (page.binding.root as android.view.ViewGroup).getChildAt(0) as com.google.android.material.tabs.TabLayout
        assertEquals(listOf("Weather", "Party"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
    }

    @Test
    fun aFailedDownloadLeavesTheFrameToDownloadAgain() {
        // The request is built here in return mode, with no editor having started it.
        val request = Intent(RuntimeEnvironment.getApplication(), InnerBorderActivity::class.java)
            .putExtra("mode", "return")
        val store = Robolectric.buildActivity(InnerBorderActivity::class.java, request).setup().visible().get()
        val page = store.supportFragmentManager.fragments.first { it is InnerBorderFragment } as InnerBorderFragment
        MediaFixture.waitFor("the served frames") { page.adapter?.itemCount == 4 }
        val silver = row(page.binding.root, 1)
        MediaFixture.waitFor("the frame's state") { state(silver) == 0 && silver.downloadIcon!!.visibility == View.VISIBLE }

        // The server is gone: nothing answers at its address any more.
        MusicDownloader.downloadBaseUrl = "http://127.0.0.1:${java.net.ServerSocket(0).use { it.localPort }}/download"
        tap(silver)
        val dialog = (store as BaseActivity).downloadAdDialog!!
        // The wait holds until the store's download dialog is the latest dialog and no longer
        // showing, and the row is back to state 0.
        MediaFixture.waitFor("the failure") { ShadowDialog.getLatestDialog() === dialog && !dialog.isShowing && state(silver) == 0 }
        assertEquals(View.VISIBLE, silver.downloadIcon!!.visibility)
        assertFalse(InnerBorder.borders[2]!!.isDownloaded)
        assertFalse(store.isFinishing)
    }
}
