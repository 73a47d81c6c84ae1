package com.prisario.videoeditor

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import com.prisario.videoeditor.ThemeRobot.openLibraryFromHome
import com.prisario.videoeditor.activity.ParticleActivity
import com.prisario.videoeditor.adapter.holder.TypeThemeHolder
import com.prisario.videoeditor.model.download.DownloadProgressView2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import video.maker.photo.music.slideshow.R
import java.io.File

/**
 * J7/J11: a theme page held by a list holder (TypeThemeHolder) lists the served themes of its type
 * and downloads one on a tap. Nothing in the program places such a page; its host here is a store
 * screen that has the download dialog the holder uses.
 */
@RunWith(RobolectricTestRunner::class)
class TypeThemeHolderTest : ThemeTest() {

    @Test
    fun thePageListsTheThemesOfItsTypeAndATapDownloadsOne() {
        openLibraryFromHome(opened)
        val host = open(ParticleActivity::class.java, Intent(RuntimeEnvironment.getApplication(), ParticleActivity::class.java))
        val content = host.findViewById<ViewGroup>(android.R.id.content)
        val page = host.layoutInflater.inflate(R.layout.layout_recyclerview, content, false)
        content.addView(page)
        val pageHolder = TypeThemeHolder(page, host).apply { currentType = 1 }
        pageHolder.collectTypeThemeData()
        MediaFixture.waitFor("the birthday themes") { pageHolder.adapter.items?.map { it.name } == listOf("party") }

        MediaFixture.layout(host.window.decorView)
        HomeRobot.idle()
        val row = pageHolder.recyclerView.findViewHolderForAdapterPosition(0) as TypeThemeHolder.ThemeHolder
        MediaFixture.waitFor("the download mark") { row.downloadIcon!!.visibility == View.VISIBLE }
        row.itemView.performClick()
        MediaFixture.waitFor("the downloaded state") { row.itemView.findViewById<DownloadProgressView2>(R.id.progress).state == 3 }
        MediaFixture.waitFor("the theme's files") { File(row.entity!!.savePath!!, "cover.png").isFile }
        assertEquals(View.INVISIBLE, row.downloadIcon!!.visibility)
    }
}
