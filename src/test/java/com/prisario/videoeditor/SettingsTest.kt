/*
 * Checks the settings screen row by row. The share, feedback, rate, privacy, save-path and billing
 * rows are checked by the intents they start. The update reminder is checked by the flag it
 * stores, the update check runs against a local HTTP server, the cache clean-up runs after its
 * confirm dialog, and the language switch recreates the screen. Robolectric's shadows record
 * started activities rather than launching them, and where the target screen matters, the test
 * builds it itself from the recorded intent. Asynchronous work is awaited with waitFor, which
 * polls the main looper against a 20-second wall-clock deadline.
 */
package com.prisario.videoeditor

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.provider.DocumentsContract
import android.view.View
import android.widget.TextView
import com.prisario.privacy.PrivacyPolicyActivity
import com.prisario.videoeditor.activity.ActivityFeedback
import com.prisario.videoeditor.activity.SettingsActivity
import com.prisario.videoeditor.activity.SubscriptionManagerActivity
import com.prisario.videoeditor.utils.LanguageSettings
import com.prisario.videoeditor.utils.PathUtil
import locale.LocaleUtils
import resource.ResourcePaths
import server.LocalDownloadServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import video.maker.photo.music.slideshow.R
import java.io.File
import java.time.Duration
import java.util.Locale

/** J2: the settings screen, reached from the home screen's gear. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    /**
     * Replays the gear's for-result intent into a new SettingsActivity. It then clears the
     * application's queue of started activities, so later reads see only what the settings rows
     * start.
     */
    private fun openSettings(): Pair<com.prisario.videoeditor.activity.MainActivity, SettingsActivity> {
        val home = HomeRobot.openHome()
        home.findViewById<View>(R.id.iv_setting).performClick()
        HomeRobot.idle()
        val forResult = shadowOf(home).nextStartedActivityForResult
        assertNotNull("the gear starts the settings for a result", forResult)
        assertEquals(SettingsActivity::class.java.name, forResult.intent.component?.className)
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, forResult.intent).setup().visible().get()
        HomeRobot.idle()
        shadowOf(settings.application).clearNextStartedActivities()
        return home to settings
    }

    /**
     * The condition is checked before each round, so one that already holds returns at once. Each
     * round advances the main looper's clock by 50 ms to run posted and delayed tasks, then sleeps
     * 20 ms of real time so background threads can progress.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition()) {
            if (System.currentTimeMillis() > deadline) throw AssertionError("timed out: $what")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    @Test
    fun eachRowDoesWhatItsHandlerSays() {
        val (_, settings) = openSettings()
        val app = shadowOf(settings.application)
        // Returns the next activity the settings screen started, or null if the row started none;
        // the callers' !! turns a missing start into a failure.
        fun click(id: Int): Intent? {
            settings.findViewById<View>(id).performClick()
            HomeRobot.idle()
            return shadowOf(settings).nextStartedActivity
        }

        // Share: the chooser around a text share.
        val share = click(R.id.ll_share)!!
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        // The chooser wraps the real share, so the SEND intent is read from EXTRA_INTENT.
        val shared = share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, shared.action)
        assertEquals("text/plain", shared.type)

        assertEquals(ActivityFeedback::class.java.name, click(R.id.ll_feedback)!!.component?.className)

        // Rate: this app's page in the store.
        val rate = click(R.id.ll_rate)!!
        assertEquals(Intent.ACTION_VIEW, rate.action)
        // The store link is built from the running package name, so it holds under any application
        // id.
        assertEquals("market://details?id=${settings.packageName}", rate.dataString)

        // Privacy policy: the online page, with the bundled copy the code names as fallback.
        val privacy = click(R.id.ll_privacy)!!
        assertEquals(PrivacyPolicyActivity::class.java.name, privacy.component?.className)
        // The extra names the bundled asset; the next two lines check that this asset exists and
        // mentions Privacy.
        assertEquals("AppPrivacy.html", privacy.getStringExtra("asset"))
        val page = settings.assets.open("AppPrivacy.html").bufferedReader().readText()
        assertTrue(page.contains("Privacy", ignoreCase = true))
        // Only checks that the policy screen gets through setup with this intent.
        Robolectric.buildActivity(PrivacyPolicyActivity::class.java, privacy).setup()

        // Save path: the system folder picker opens at the folder exports are saved in.
        val tvSavePath = settings.findViewById<TextView>(R.id.tv_save_path)
        // On failure, the message shows the text the row actually displays.
        assertTrue(tvSavePath.text.toString(), tvSavePath.text.endsWith("VideoMakerGrid"))
        settings.findViewById<View>(R.id.ll_save_path).performClick()
        val picker = shadowOf(settings).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.action)
        // (Robolectric gives each test its own storage root; PathUtil fixes its folders at first use.)
        val root = Environment.getExternalStorageDirectory().absolutePath
        // The document id is primary: plus the folder path relative to the storage root, with
        // substring(root.length + 1) dropping the separator. For example, root /s and folder
        // /s/Movies/VideoMakerGrid give primary:Movies/VideoMakerGrid.
        if (PathUtil.videoMakerDir.startsWith(root)) {
            val initial = picker.intent.getParcelableExtra<android.net.Uri>(DocumentsContract.EXTRA_INITIAL_URI)!!
            assertEquals("primary:" + PathUtil.videoMakerDir.substring(root.length + 1), DocumentsContract.getDocumentId(initial))
        }

        // Update reminder: the toggle flips and is kept.
        val remind = settings.findViewById<View>(R.id.iv_update_remind)
        val before = remind.isSelected
        settings.findViewById<View>(R.id.ll_update_remind).performClick()
        assertEquals(!before, remind.isSelected)
        // The stored flag is read with the old value as its default, so an unwritten key fails the
        // assertion instead of passing.
        assertEquals(!before, settings.getSharedPreferences("update_checker", 0).getBoolean("remind_enabled", before))

        // Billing: the banner is shown while nothing is bought; the row opens the subscription manager.
        assertEquals(View.VISIBLE, settings.findViewById<View>(R.id.billing_banner).visibility)
        assertEquals(SubscriptionManagerActivity::class.java.name, click(R.id.ll_billing)!!.component?.className)
        // Clears what the billing row started, so nothing carries into later reads.
        app.clearNextStartedActivities()
    }

    @Test
    fun theUpdateCheckAsksTheUpdateServer() {
        val (_, settings) = openSettings()
        // The temporary folder is the server's root; the check fetches update/version.json under
        // it.
        val folder = kotlin.io.path.createTempDirectory("i5-update").toFile()
        val versionFile = File(folder, "update/version.json").apply { parentFile!!.mkdirs() }
        // Port 0 lets the server take any free port, which is then read back from server.port.
        val server = LocalDownloadServer.start(folder, 0)
        // Tracks whether finally still has to stop the server, because the last stage stops it in
        // the middle of the test.
        var running = true
        // The base URL is shared, so it is restored in finally for other tests.
        val saved = ResourcePaths.serverBaseUrl
        try {
            ResourcePaths.setServerBaseUrl("http://127.0.0.1:${server.port}")
            val dot = settings.findViewById<View>(R.id.iv_update_dot)

            // A versionCode of 0 is taken as not newer than the app: the check shows the
            // up-to-date toast, hides the dot and starts nothing.
            versionFile.writeText("""{"versionCode": 0, "versionName": "0"}""")
            settings.findViewById<View>(R.id.ll_update).performClick()
            waitFor("the up-to-date toast") { ShadowToast.getTextOfLatestToast() == settings.getString(R.string.i5_update_latest) }
            assertEquals(View.GONE, dot.visibility)
            assertEquals(null, shadowOf(settings).nextStartedActivity)

            // Int.MAX_VALUE as versionCode is newer than the installed version, so the check opens
            // the store page and shows the dot.
            versionFile.writeText("""{"versionCode": 2147483647, "versionName": "9"}""")
            settings.findViewById<View>(R.id.ll_update).performClick()
            // peek does not consume the intent, so nextStartedActivity on the following line still
            // returns it.
            waitFor("the store page") { shadowOf(settings).peekNextStartedActivity() != null }
            assertEquals("market://details?id=${settings.packageName}", shadowOf(settings).nextStartedActivity.dataString)
            assertEquals(View.VISIBLE, dot.visibility)

            // The server gone: the user is told the check failed.
            server.stop()
            running = false
            settings.findViewById<View>(R.id.ll_update).performClick()
            waitFor("the failure toast") { ShadowToast.getTextOfLatestToast() == settings.getString(R.string.i5_update_check_failed) }
        } finally {
            if (running) server.stop()
            ResourcePaths.setServerBaseUrl(saved)
            folder.deleteRecursively()
        }
    }

    @Test
    fun clearCacheEmptiesTheCacheAfterItsDialog() {
        val (_, settings) = openSettings()
        // Three files are placed: a trim output, a DCIM file named doodle_1, and a plain DCIM
        // photo. They show what the clean-up removes and what it leaves.
        val trimFile = File(PathUtil.getTrimDir(), "old-trim.mp4").apply { writeText("x") }
        val dcim = File(Environment.getExternalStorageDirectory(), "DCIM").apply { mkdirs() }
        val doodle = File(dcim, "doodle_1.png").apply { writeText("x") }
        val photo = File(dcim, "photo.png").apply { writeText("x") }

        settings.findViewById<View>(R.id.ll_clear).performClick()
        HomeRobot.idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // "No" leaves everything.
        dialog.findViewById<View>(R.id.no).performClick()
        assertFalse(dialog.isShowing)
        assertTrue(trimFile.exists())

        // A second dialog is opened because No dismissed the first.
        settings.findViewById<View>(R.id.ll_clear).performClick()
        HomeRobot.idle()
        val second = ShadowDialog.getLatestDialog()
        assertEquals(settings.getString(R.string.clear), second.findViewById<TextView>(R.id.yes).text.toString())
        second.findViewById<View>(R.id.yes).performClick()
        // The clean-up runs asynchronously, and the success toast marks when it has finished.
        waitFor("the clean-up toast") { ShadowToast.getTextOfLatestToast() == settings.getString(R.string.clean_success) }
        assertFalse(trimFile.exists())
        assertFalse("an unreferenced doodle is deleted", doodle.exists())
        assertTrue("other pictures stay", photo.exists())
    }

    @Test
    fun theLanguageChoiceIsKeptAppliedAndReportedToTheHome() {
        // (Robolectric recreates a screen only while frames run freely; the home screen is not needed here.)
        ShadowChoreographer.setPaused(false)
        // Built without an intent, so the result code is read straight from the shadow.
        val controller = Robolectric.buildActivity(SettingsActivity::class.java).setup().visible()
        val first = controller.get()
        HomeRobot.idle()
        // The test expects the stored choice to start as not English, and it resets it at the end.
        assertFalse(LanguageSettings.isEnglish())
        assertFalse(first.findViewById<View>(R.id.iv_english).isSelected)

        first.findViewById<View>(R.id.ll_english).performClick()
        // Storing the choice is asynchronous, so the test waits for it before checking the
        // recreation.
        waitFor("the choice is stored") { LanguageSettings.isEnglish() }
        // Applied: the locale changes and the screen is recreated in it.
        waitFor("the screen is recreated") { controller.get() !== first }
        HomeRobot.idle()
        val settings = controller.get()
        assertEquals(Locale.ENGLISH, LocaleUtils.getLocale())
        // The application context's configuration is checked too, not only the activity's.
        assertEquals(Locale.ENGLISH, settings.applicationContext.resources.configuration.locales[0])
        assertTrue(settings.findViewById<View>(R.id.iv_english).isSelected)

        // Leaving reports the change: the home screen takes RESULT_OK as a reload.
        settings.finish()
        assertEquals(Activity.RESULT_OK, shadowOf(settings).resultCode)

        // Kept: a new settings screen shows English selected.
        val again = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        HomeRobot.idle()
        assertTrue(again.findViewById<View>(R.id.iv_english).isSelected)
        assertEquals(Locale.ENGLISH, again.resources.configuration.locales[0])
        // runBlocking waits for setEnglish(false) to finish, so English is not left stored for
        // later tests.
        kotlinx.coroutines.runBlocking { LanguageSettings.setEnglish(false) }
    }
}
