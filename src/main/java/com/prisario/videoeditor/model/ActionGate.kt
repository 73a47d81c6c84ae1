package com.prisario.videoeditor.model

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import androidx.appcompat.app.AlertDialog
import com.prisario.videoeditor.base.BaseActivity
import video.maker.photo.music.slideshow.R

/**
 * The gate in front of the app's entry actions. The start-up calls (init, start, prepare) record
 * the app's session state; every gated action (checkAndRun and its other names) runs only while
 * the activity that asks is alive, on the main thread. No interstitial is ever shown here (the ads
 * SDK is a stand-in that never loads), so a gated action runs at once. confirmExit asks before
 * leaving the app.
 */
object ActionGate {

    private const val PREFS = "action_gate"
    private const val KEY_LAUNCH_COUNT = "launch_count"

    private var appContext: Context? = null
    private var started = false
    private var open = false

    /** Times the app has been started (persisted). */
    @JvmStatic
    var launchCount = 0
        private set

    /** Set just before this app starts one of its own screens; cleared by the next gated action. */
    private var innerLaunch = false
    private var videoAdded = false
    private var exportRunning = false

    @JvmStatic
    fun isInnerLaunch(): Boolean = innerLaunch

    @JvmStatic
    fun hasVideo(): Boolean = videoAdded

    @JvmStatic
    fun isExporting(): Boolean = exportRunning

    /** Uptime of the last touch on any BaseActivity. */
    @JvmStatic
    var lastTouchTime = 0L
        private set

    @JvmStatic
    val isOpen: Boolean
        get() = open

    @JvmStatic
    fun isStarted(): Boolean = started

    @JvmStatic
    fun init(context: Context) {
        val app = context.applicationContext ?: context
        appContext = app
        launchCount = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_LAUNCH_COUNT, 0)
    }

    /** Marks the session started once and counts the launch. */
    @JvmStatic
    fun start(context: Context) {
        if (appContext == null) {
            init(context)
        }
        if (started) return
        started = true
        launchCount++
        appContext!!.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putInt(KEY_LAUNCH_COUNT, launchCount).apply()
    }

    /** Opens the gate for this session. */
    @JvmStatic
    fun prepare(context: Context) {
        if (appContext == null) {
            init(context)
        }
        open = true
    }

    @JvmStatic
    fun setInnerLaunch(inner: Boolean) {
        innerLaunch = inner
    }

    @JvmStatic
    fun setHasVideo(value: Boolean) {
        videoAdded = value
    }

    @JvmStatic
    fun setExporting(value: Boolean) {
        exportRunning = value
    }

    @JvmStatic
    fun onTouch(activity: Activity, event: MotionEvent?) {
        if (event != null && event.actionMasked == MotionEvent.ACTION_DOWN) {
            lastTouchTime = SystemClock.uptimeMillis()
        }
    }

    /**
     * Runs action for activity when the activity is still alive; on the main thread. Returns
     * whether it ran.
     */
    @JvmStatic
    fun checkAndRun(activity: Activity, action: Runnable): Boolean {
        if (activity.isFinishing || activity.isDestroyed) {
            return false
        }
        innerLaunch = false
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run()
        } else {
            activity.runOnUiThread {
                if (!activity.isFinishing && !activity.isDestroyed) action.run()
            }
        }
        return true
    }

    @JvmStatic
    fun execute(activity: Activity, action: Runnable): Boolean = checkAndRun(activity, action)

    @JvmStatic
    fun run(activity: Activity, action: Runnable): Boolean = checkAndRun(activity, action)

    @JvmStatic
    fun guard(activity: Activity, action: Runnable): Boolean = checkAndRun(activity, action)

    @JvmStatic
    fun proceed(activity: Activity, action: Runnable): Boolean = checkAndRun(activity, action)

    @JvmStatic
    fun check(activity: Activity, action: Runnable): Boolean = checkAndRun(activity, action)

    /** The welcome screen's gate: runs only once the session was started. */
    @JvmStatic
    fun runGated(activity: Activity, action: Runnable): Boolean {
        if (!started) {
            start(activity)
        }
        return checkAndRun(activity, action)
    }

    /** Marks an export as running, then runs the export action through the gate. */
    @JvmStatic
    fun prepareExport(activity: Activity, action: Runnable): Boolean {
        exportRunning = true
        val ran = checkAndRun(activity, action)
        if (!ran) {
            exportRunning = false
        }
        return ran
    }

    /** Shows the wait UI while a gated launch is still pending. */
    @JvmStatic
    fun showPending(activity: Activity) {
        if (activity is BaseActivity && !activity.isFinishing && !activity.isDestroyed) {
            activity.showLoadingDialog(activity.getString(R.string.g1_please_wait))
        }
    }

    /**
     * Asks whether to leave the app; onExit runs only when the user confirms. Nothing runs when the
     * activity is already finishing.
     */
    @JvmStatic
    fun confirmExit(activity: Activity, onExit: Runnable) {
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        AlertDialog.Builder(activity)
            .setTitle(R.string.g1_exit_title)
            .setMessage(R.string.g1_exit_message)
            .setPositiveButton(R.string.g1_exit_confirm) { dialog, _ ->
                dialog.dismiss()
                onExit.run()
            }
            .setNegativeButton(R.string.g1_cancel) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    /** Opens this app's page in the store app, or in the browser when no store app is there. */
    @JvmStatic
    fun rateApp(activity: Activity) {
        val pkg = activity.packageName
        try {
            activity.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$pkg"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        } catch (e: ActivityNotFoundException) {
            try {
                activity.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$pkg"))
                )
            } catch (ignored: ActivityNotFoundException) {
            }
        }
    }
}
