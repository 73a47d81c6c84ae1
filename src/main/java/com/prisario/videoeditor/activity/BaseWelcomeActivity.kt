/*
 * Base splash screen that starts app and SDK setup in loadApp and runs a MusicLoadTask whose
 * callbacks it receives. It then opens MainActivity and finishes. If loading ends early, the
 * launch waits until the screen has been shown for 1500 ms. A splash timeout that arrives more
 * than 3000 ms after start, with loading still pending, launches at once. The flags launched and
 * loadFinished keep the two launch paths from both firing, and onDestroy drops pending posts and
 * the loader callback.
 */
package com.prisario.videoeditor.activity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import callback.SdkCallback
import com.prisario.mediasdk.common.utils.MediaSdkUtils
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.model.ActionGate
import com.prisario.videoeditor.model.MusicLoadTask
import com.prisario.videoeditor.model.SplashAdHelper
import com.prisario.videoeditor.util.BillingHelper
import com.prisario.videoeditor.utils.AppConfigHolder
import com.prisario.videoeditor.utils.LogUtils
import com.prisario.videoeditor.utils.PathUtil
import com.prisario.videoeditor.utils.SqliteDataHelper
import xm.BuildFlags
import common.FileUtil
import config.SdkConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import mediacore.ProjectPaths
import initializer.SdkInitializer
import downloader.MusicDownloader
import resource.ResourceManager
import sdk.SdkLauncher
import settings.ConfigCenter
import storage.StorageDirs
import theme.download.ThemeDownloader

abstract class BaseWelcomeActivity : BaseActivity(), MusicLoadTask.WelcomeLoaderCallback {

    /**
     * Main-looper handler used only to post the delayed launch; onDestroy clears it.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Set in loadApp; both launch paths measure elapsed time from it, so loadApp must run before
     * the loader reports.
     */
    private var startTime: Long = 0
    private var loaderTask: MusicLoadTask? = null
    private var launched = false
    private var loadFinished = false
    private var initialized = false
    private val minDisplayMillis = 1500
    private val TAG = "WelcomeActivity"

    override fun onFirstFrame() {
        SplashAdHelper.show(this)
    }

    override fun onLoadFailed() {
        SplashAdHelper.dismiss(this)
    }

    /**
     * MediaSdkUtils.reset runs on every timeout, even after a launch. The launch only happens past
     * 3000 ms with loading unfinished. A timeout at 3200 ms launches; one at 2500 ms does nothing.
     */
    override fun onSplashTimeout() {
        MediaSdkUtils.reset()
        if (launched) return
        if (System.currentTimeMillis() - startTime > 3000 && !loadFinished) {
            loadFinished = true
            MediaSdkUtils.reset()
            launched = true
            // Detaching the callback keeps a later onFinishLoad from launching MainActivity a
            // second time.
            loaderTask?.setCallback(null)
            runOnUiThread { launchMainOnUi(this) }
        }
    }

    override fun checkMediaData(bundle: Bundle?) {}

    override fun isFullScreen(): Boolean = true

    override fun isLightStatusBar(): Boolean = isReadyToLaunch()

    /**
     * On the IO dispatcher, points MusicDownloader and ProjectPaths at the external root and
     * ensures a Download directory. Exceptions are printed and swallowed, so the roots can stay
     * unset.
     */
    protected open fun checkExternalStorageState() {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val downloadRoot = FileUtil.externalRoot()
                MusicDownloader.downloadRoot = downloadRoot
                ProjectPaths.downloadRoot = downloadRoot
                StorageDirs.ensureDir(applicationContext, "Download")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * SDK setup on the calling thread comes first, then the heavy setup in an IO coroutine. The
     * loader gets its callback before execute so that no result is missed.
     */
    protected open fun loadApp() {
        initialized = true
        ConfigCenter.getInstance().apply(BuildFlags.eventKey)
        SdkInitializer.getInstance().init(applicationContext)
        checkExternalStorageState()
        GlobalScope.launch(Dispatchers.IO) {
            BuildFlags.showSplash = false
            SdkLauncher.init(
                applicationContext, SdkConfig()
                    .setMode(296)
                    .setPackageName(AppConfigHolder.getExternalPackage())
                    .setPrimaryFlag(BillingHelper.DEFAULT)
                    .setSecondaryFlag(BillingHelper.DEFAULT)
                    .setCallback(SdkCallback())
            )
            ResourceManager.getInstance().preload()
            ThemeDownloader.prepare()
            SqliteDataHelper.deleteDisableDraft()
        }
        loaderTask = MusicLoadTask().also {
            it.setCallback(this)
            it.execute()
        }
        startTime = System.currentTimeMillis()
        PathUtil.migrateMusicDirAsync()
        // ActionGate is prepared and started only when it is not already open.
        if (!ActionGate.isOpen) {
            ActionGate.prepare(applicationContext)
            ActionGate.start(applicationContext)
        }
    }

    /**
     * If loading finishes 600 ms after start, the launch is posted 900 ms later. If it finishes at
     * 2000 ms, the launch runs now. Both paths go through ActionGate.runGated.
     */
    override fun onFinishLoad() {
        LogUtils.log(TAG, "onFinishLoad")
        if (launched) {
            loaderTask?.setCallback(null)
            return
        }
        loadFinished = true
        val elapsed = System.currentTimeMillis() - startTime
        if (elapsed < minDisplayMillis) {
            LogUtils.log(TAG, "onFinishLoad1")
            // Wait out the rest of the minimum splash display time
            handler.postDelayed({ launchMainDelayed(this) }, minDisplayMillis - elapsed)
        } else {
            LogUtils.log(TAG, "onFinishLoad2")
            ActionGate.runGated(this) { launchMainOnLoad(this) }
        }
    }

    private fun launchMainDelayed(activity: BaseWelcomeActivity) {
        ActionGate.runGated(activity) { launchMain(activity) }
    }

    /**
     * All launch helpers do the same thing: make billing ready, then open MainActivity and finish
     * this screen.
     */
    private fun launchMain(activity: BaseWelcomeActivity) {
        BillingHelper.ensureReady()
        activity.openActivityAndFinish(MainActivity::class.java)
    }

    private fun launchMainOnLoad(activity: BaseWelcomeActivity) {
        BillingHelper.ensureReady()
        activity.openActivityAndFinish(MainActivity::class.java)
    }

    private fun launchMainOnUi(activity: BaseWelcomeActivity) {
        ActionGate.runGated(activity) { launchMainAfterCheck(activity) }
    }

    private fun launchMainAfterCheck(activity: BaseWelcomeActivity) {
        BillingHelper.ensureReady()
        activity.openActivityAndFinish(MainActivity::class.java)
    }

    /**
     * Removing pending posts and detaching the loader stops a delayed launch or late callback from
     * reaching a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        loaderTask?.setCallback(null)
        loaderTask?.release()
    }

    /**
     * Subclasses decide this; isLightStatusBar returns its result.
     */
    abstract fun isReadyToLaunch(): Boolean
}
