/*
 * Application class that sets up app-wide services, most of them only in the main process. It
 * compares the current process name, from the companion's getProcessName, with the package name.
 * Only on a match does it publish the instance and set up config, codecs, memory-trim handling, a
 * background start-up coroutine and, when categories are shown, Fresco. The trim callback reads
 * the visible field, and on deep trims while not visible it marks the app trimmed. getDaoSession
 * opens the database session lazily on first use.
 */
package com.prisario.videoeditor.base

import android.app.ActivityManager
import android.app.Application
import android.content.ComponentCallbacks2
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.os.Process
import android.text.TextUtils
import androidx.multidex.MultiDex
import androidx.work.Configuration
import com.prisario.mediasdk.common.utils.LogUtil
import com.prisario.mediasdk.module.mediacodec.MediaCodecManager
import com.prisario.videoeditor.activity.MainActivity
import com.prisario.videoeditor.entity.DaoSession
import com.prisario.videoeditor.model.ThemeEditorConfig
import com.prisario.videoeditor.utils.AppConfigHolder
import com.prisario.videoeditor.utils.AppLocales
import com.prisario.videoeditor.utils.DatabaseHelper
import com.prisario.videoeditor.utils.GlideCacheHelper
import com.prisario.videoeditor.utils.LogUtils
import com.lb.library.AndroidUtil
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.cache.DefaultBitmapMemoryCacheParamsSupplier
import com.facebook.imagepipeline.cache.MemoryCacheParams
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import com.facebook.imagepipeline.core.ImagePipelineConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import li.ConfigManager
import launcher.LaunchHelper
import locale.LocaleUtils
import resource.ResourcePaths
import device.DeviceCapability
import s5.ExportManager
import video.maker.photo.music.slideshow.R
import vk.PushConfig
import vk.PushManager
import xm.BuildFlags
import common.ContextProvider

class MyApplication : Application(), Configuration.Provider {
    /** True while the system camera is open for a photo that the photo picker asked for. */
    var flag: Boolean = false

    fun getDaoSession(): DaoSession? {
        return daoSession
    }

    private val mMemoryCallbacks: ComponentCallbacks2 = object : ComponentCallbacks2 {
        override fun onConfigurationChanged(newConfig: android.content.res.Configuration) {}
        override fun onLowMemory() {}
        override fun onTrimMemory(level: Int) {
            // Glide's memory cache is cleared for MODERATE, BACKGROUND or COMPLETE; every other
            // level does nothing.
            if (level == ComponentCallbacks2.TRIM_MEMORY_MODERATE || level == ComponentCallbacks2.TRIM_MEMORY_BACKGROUND || level == ComponentCallbacks2.TRIM_MEMORY_COMPLETE) {
                LogUtils.log("MyApplication:", "回收数据--glide缓存,level:$level")
                GlideCacheHelper.getInstance().clearMemory(instance)
                // Of the three matched levels only TRIM_MEMORY_COMPLETE (80) is above MODERATE
                // (60), so BACKGROUND (40) never reaches this step, which also needs visible to be
                // false.
                if (level > ComponentCallbacks2.TRIM_MEMORY_MODERATE && !visible) {
                    DatabaseHelper.prepare()
                    setTrimmed(true)
                }
            }
        }
    }

    @JvmField
    var visible = false
    private var trimmed = false
    /**
     * MultiDex is installed here, before onCreate, so classes in secondary dex files can load
     * during start-up.
     */
    protected override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        //分包
        MultiDex.install(base)
    }

    /**
     * The session is fetched on the first getDaoSession() call and reused after that; the JVM name
     * keeps this getter apart from the public getDaoSession().
     */
    @get:JvmName("lazyDaoSession")
    private val daoSession: DaoSession? by lazy { DaoManager.getDaoSession() }

    fun setTrimmed(trimmed: Boolean) {
        this.trimmed = trimmed
    }

    /**
     * Adds no custom settings, so WorkManager gets its default configuration from this provider.
     */
    override fun getWorkManagerConfiguration(): Configuration {
        val myConfiguration = Configuration.Builder()
            .build()
        return myConfiguration
    }

    override fun onConfigurationChanged(newConfig: android.content.res.Configuration) {
        super.onConfigurationChanged(newConfig)
        LocaleUtils.onConfigurationChanged(this, newConfig)
    }

    override fun onCreate() {
        super.onCreate()
        // Application.onCreate runs in every process of the app, and this name decides which work
        // follows.
        val processName = Companion.getProcessName()
        // These three steps run in every process, before the main-process check.
        LogUtils.setDebug(false)
        LogUtil.setDebug(false)
        ExportManager.getInstance().init(this)
        // The main process is named after the package. Other processes, or a null or empty name,
        // skip this block, so instance stays unset there.
        if (!TextUtils.isEmpty(processName) && processName == packageName) {
            // Set first so the calls below and the trim callback can use instance.
            instance = this
            ConfigManager.getInstance().setConfig(AppConfigHolder.getConfig())
            ContextProvider.getInstance().init(this)
            ExportManager.getInstance().setExportLimited(ThemeEditorConfig.isExportLimited)
            AndroidUtil.check(this, -360640607)
            registerComponentCallbacks(mMemoryCallbacks)
            MediaCodecManager.getInstance().init(this)
            // launch with no dispatcher runs on Dispatchers.Default. Locale setup finishes on IO
            // before AppInitHelper and push setup start, and onCreate returns without waiting for
            // any of it.
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    BuildFlags.debug = false
                    LocaleUtils.init(AppLocales)
                }
                AppInitHelper.getInstance().init(this@MyApplication)
                PushManager.getInstance().init(
                    PushConfig.Builder()
                        .setAppIcon(R.mipmap.app_icon)
                        .setNotificationIcon(R.mipmap.app_notification)
                        .setLaunchActivity(MainActivity::class.java)
                        .setConfigPath("push/push_config_v1.json")
                        .setServer(ResourcePaths.pushServer)
                        .build()
                )
            }
            if (ThemeEditorConfig.isCategoryVisible) {
                // Downsampling lets Fresco decode large images at a reduced size.
                val builder = ImagePipelineConfig.newBuilder(this).setDownsampleEnabled(true).setResizeAndRotateEnabledForNetwork(true)
                if (DeviceCapability.isLowMemoryDevice()) {
                    // ARGB_4444 takes 2 bytes per pixel instead of ARGB_8888's 4.
                    builder.setBitmapsConfig(Bitmap.Config.ARGB_4444)
                    if (Build.VERSION.SDK_INT <= 25) {
                        // Use reduced memory cache limits on older low-memory devices
                        builder.setBitmapMemoryCacheParamsSupplier(object : DefaultBitmapMemoryCacheParamsSupplier(getSystemService(ACTIVITY_SERVICE) as ActivityManager) {
                            // Example: a default 32 MB limit becomes 8 MB, while entry count,
                            // eviction queue limits and largest entry size are halved. The encoded
                            // cache below gets the same cuts from the same default base.
                            override fun get(): MemoryCacheParams {
                                val bound = super.get()
                                return MemoryCacheParams(
                                    bound.maxCacheSize / 4,
                                    bound.maxCacheEntries / 2,
                                    bound.maxEvictionQueueSize / 2,
                                    bound.maxEvictionQueueEntries / 2,
                                    bound.maxCacheEntrySize / 2
                                )
                            }
                        }).setEncodedMemoryCacheParamsSupplier(object : DefaultBitmapMemoryCacheParamsSupplier(getSystemService(ACTIVITY_SERVICE) as ActivityManager) {
                            override fun get(): MemoryCacheParams {
                                val bound = super.get()
                                return MemoryCacheParams(
                                    bound.maxCacheSize / 4,
                                    bound.maxCacheEntries / 2,
                                    bound.maxEvictionQueueSize / 2,
                                    bound.maxEvictionQueueEntries / 2,
                                    bound.maxCacheEntrySize / 2
                                )
                            }
                        })
                    }
                }
                Fresco.initialize(this, builder.build())
            }
        }
        // Runs in every process, after the main-process block.
        LaunchHelper.init()
    }

    companion object {
        /**
         * Assigned only in the main process during onCreate; check isInitialized() before reading
         * it from code that may run elsewhere.
         */
        lateinit var instance: MyApplication

        /**
         * The platform's process name from API 28; before that, reads this process's /proc cmdline
         * and returns null if reading fails or there is no line.
         */
        fun getProcessName(): String? {
            // From API 28 the platform names the process itself; /proc is read on older ones.
            if (Build.VERSION.SDK_INT >= 28) {
                return Application.getProcessName()
            }
            try {
                // cmdline holds the process name followed by NUL bytes, which readLine keeps when
                // no newline ends it.
                val file = File("/proc/" + Process.myPid() + "/" + "cmdline")
                val mBufferedReader = BufferedReader(FileReader(file))
                val charSequence = mBufferedReader.readLine()
                // Trim leading and trailing whitespace and control characters
                var startIndex = 0
                var endIndex = charSequence.length - 1
                var firstMatch = false
                // Characters at or below a space, NUL included, are dropped from both ends. Trace
                // "abc\0\0": index 0 'a' sets firstMatch, then endIndex drops from 4 to 2 and the
                // loop breaks at 'c', giving "abc".
                while (startIndex <= endIndex) {
                    val index = if (firstMatch) endIndex else startIndex
                    val match = charSequence[index] <= ' '
                    if (!firstMatch) {
                        if (!match) {
                            firstMatch = true
                        } else {
                            startIndex++
                        }
                    } else {
                        if (!match) {
                            break
                        }
                        endIndex--
                    }
                }
                // If every character is blank, startIndex passes endIndex, giving an empty string
                // that onCreate treats as not the main process.
                val processName = charSequence.subSequence(startIndex, endIndex + 1).toString()
                mBufferedReader.close()
                return processName
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

        /**
         * False before onCreate and in every process other than the main one.
         */
        fun isInitialized(): Boolean {
            return Companion::instance.isInitialized
        }
    }
}
