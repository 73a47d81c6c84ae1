/*
 * Robolectric tests of the home screen check three things: every entry view must start the
 * activity its handler names, the back key must ask before finishing, and a recorded lifetime
 * purchase must hide the pro strip. HomeRobot.openHome builds the screen, and HomeRobot.idle
 * drains pending work after each action, before any result is read from the shadow. The purchase
 * test writes to the BillingRegistry singleton's repository, which outlives a single test, so it
 * sets the record back to not owned at the end.
 */
package com.prisario.videoeditor

import android.content.DialogInterface
import android.view.View
import billing.BillingRegistry
import com.prisario.videoeditor.activity.InnerBorderActivity
import com.prisario.videoeditor.activity.RemoveAdsActivity
import com.prisario.videoeditor.activity.SelectClipActivity
import com.prisario.videoeditor.activity.SelectPhotoActivity
import com.prisario.videoeditor.activity.SettingsActivity
import com.prisario.videoeditor.activity.VMGAllThemeActivity
import com.prisario.videoeditor.activity.VideoToAudioActivity
import com.prisario.videoeditor.activity.WorkActivity
import com.prisario.videoeditor.activity.videotrim.VideoTrimActivity
import com.prisario.videoeditor.util.BillingHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import androidx.appcompat.app.AlertDialog
import video.maker.photo.music.slideshow.R

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    /** The app's own purchase records: 4 = bought and acknowledged, -1 = not bought. */
    private val OWNED = 4
    private val NOT_OWNED = -1

    @Test
    fun eachEntryStartsTheScreenItsHandlerNames() {
        val home = HomeRobot.openHome()
        val pages = listOf(
            0 to mapOf(R.id.click_crop to VideoTrimActivity::class.java, R.id.click_trim to VideoTrimActivity::class.java,
                R.id.click_merge to VideoTrimActivity::class.java, R.id.click_video_to_audio to VideoToAudioActivity::class.java),
            1 to mapOf(R.id.click_grid_shop to SelectClipActivity::class.java, R.id.click_freestyle to SelectClipActivity::class.java,
                R.id.click_pic_sew to SelectClipActivity::class.java, R.id.click_edit_photo to SelectPhotoActivity::class.java),
        )
        val fixed = mapOf(
            R.id.click_create to SelectClipActivity::class.java, R.id.click_edit to SelectClipActivity::class.java,
            R.id.click_slideshow to VMGAllThemeActivity::class.java, R.id.iv_vip to RemoveAdsActivity::class.java,
            R.id.iv_setting to SettingsActivity::class.java, R.id.click_banner to InnerBorderActivity::class.java,
            R.id.ll_my_drafts to WorkActivity::class.java,
        )
        // nextStartedActivity removes the intent it returns, so each click is checked against the
        // next start in order. The safe calls make a click that started nothing fail with the
        // entry's resource name instead of throwing.
        fun click(id: Int, expected: Class<*>) {
            val view = home.findViewById<View>(id)
            assertNotNull("entry ${home.resources.getResourceEntryName(id)}", view)
            view.performClick()
            HomeRobot.idle()
            val started = shadowOf(home).nextStartedActivity
            assertEquals(home.resources.getResourceEntryName(id), expected.name, started?.component?.className)
        }
        // The fixed entries are checked before any page change. Each pager page is then selected
        // without smooth scrolling and idled before its entries are looked up, so that page's
        // views exist when findViewById runs.
        fixed.forEach { (id, screen) -> click(id, screen) }
        pages.forEach { (page, entries) ->
            home.binding.functionPager.setCurrentItem(page, false)
            HomeRobot.idle()
            entries.forEach { (id, screen) -> click(id, screen) }
        }
        // The poster templates open in the photo editor module (its stand-in screen).
        home.binding.functionPager.setCurrentItem(2, false)
        HomeRobot.idle()
        home.findViewById<View>(R.id.click_template).performClick()
        HomeRobot.idle()
        // Only the action is compared here, since this start is matched by
        // PhotoEditorLauncher.ACTION_POSTER rather than by a component class.
        assertEquals(photolib.PhotoEditorLauncher.ACTION_POSTER, shadowOf(home).nextStartedActivity?.action)
    }

    @Test
    fun backAsksBeforeLeaving() {
        val home = HomeRobot.openHome()
        // The first press must leave the activity alive with the dialog up. The negative button
        // then closes the dialog and still keeps the activity.
        home.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertFalse(home.isFinishing)
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        HomeRobot.idle()
        assertFalse(dialog.isShowing)
        assertFalse(home.isFinishing)

        // The dialog is fetched again because the first one was closed; the positive button is
        // what finishes the activity.
        home.onBackPressed()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        HomeRobot.idle()
        assertTrue(home.isFinishing)
    }

    @Test
    fun aRecordedPurchaseHidesTheProStrip() {
        val home = HomeRobot.openHome()
        assertEquals(View.VISIBLE, home.binding.proEntry.root.visibility)
        // The home screen observes OWNED for LIFETIME_VIP once the looper is idled. Both the
        // static BillingHelper.showPro flag and the strip's visibility are checked afterwards.
        BillingRegistry.getInstance().repository
            .setPurchaseState(BillingHelper.LIFETIME_VIP, OWNED, "test-token")
        HomeRobot.idle()
        assertFalse(BillingHelper.showPro)
        assertEquals(View.GONE, home.binding.proEntry.root.visibility)
        BillingRegistry.getInstance().repository
            .setPurchaseState(BillingHelper.LIFETIME_VIP, NOT_OWNED, null)
    }
}
