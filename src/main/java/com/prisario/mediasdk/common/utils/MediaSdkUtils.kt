package com.prisario.mediasdk.common.utils

import android.util.Log
import java.util.concurrent.atomic.AtomicInteger

/**
 * Diagnostics points of the media SDK plus small number helpers. Each diagnostics call counts its
 * event and, with LogUtil debug on, logs the calling method, so a run can be followed in the log.
 */
object MediaSdkUtils {

    private const val TAG = "MediaSdk"
    private val counters = LinkedHashMap<String, AtomicInteger>()

    /** The same helper under the names its callers use. */
    @JvmStatic
    val shared: MediaSdkUtils
        get() = this

    @JvmStatic
    val instance: MediaSdkUtils
        get() = this

    /** How many times event has been recorded. */
    @JvmStatic
    fun count(event: String): Int = synchronized(counters) { counters[event]?.get() ?: 0 }

    private fun record(event: String) {
        val n = synchronized(counters) { counters.getOrPut(event) { AtomicInteger() } }.incrementAndGet()
        if (LogUtil.isDebug()) {
            val caller = Thread.currentThread().stackTrace.getOrNull(4)
            Log.d(TAG, "$event #$n at ${caller?.className}.${caller?.methodName}")
        }
    }

    @JvmStatic fun trace() = record("trace")
    @JvmStatic fun log() = record("log")
    @JvmStatic fun update() = record("update")
    @JvmStatic fun reportEvent() = record("reportEvent")
    @JvmStatic fun checkStatus() = record("checkStatus")
    @JvmStatic fun checkMainThread() = record("checkMainThread")
    @JvmStatic fun clearCache() = record("clearCache")
    @JvmStatic fun checkState() = record("checkState")
    @JvmStatic fun reset() = record("reset")
    @JvmStatic fun release() = record("release")
    @JvmStatic fun refresh() = record("refresh")
    @JvmStatic fun prepareImageLoader() = record("prepareImageLoader")
    @JvmStatic fun prepare() = record("prepare")
    @JvmStatic fun reloadResources() = record("reloadResources")
    @JvmStatic fun validate() = record("validate")
    @JvmStatic fun check() = record("check")
    @JvmStatic fun clearFocus() = record("clearFocus")
    /** The recorder reported an info event (such as a size or length limit). */
    @JvmStatic fun handleRecorderInfo() = record("handleRecorderInfo")

    fun notifyLoaded() = record("notifyLoaded")
    fun onProgressChanged() = record("onProgressChanged")

    /** Milliseconds to seconds, rounded to one decimal (2549 -> 2.5). */
    @JvmStatic
    fun toSeconds(durationMs: Long): Float = Math.round(durationMs / 100.0).toFloat() / 10f

    /** value / divisor as a float (25 / 10 -> 2.5). */
    @JvmStatic
    fun divide(value: Int, divisor: Int): Float = value.toFloat() / divisor

    /** value / divisor rounded to one decimal. */
    @JvmStatic
    fun divideRounded(value: Int, divisor: Int): Float =
        Math.round(value.toFloat() / divisor * 10f).toFloat() / 10f
}
