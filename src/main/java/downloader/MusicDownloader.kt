package downloader

import android.app.Activity
import android.os.Handler
import android.os.Looper
import common.FileUtil
import download.DownloadListener
import download.DownloadListenerRegistry
import resource.DownloadCallback
import resource.ResourcePaths
import toast.ToastUtils
import video.maker.photo.music.slideshow.R
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.URL
import java.net.UnknownHostException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.zip.ZipInputStream

/**
 * Downloads the app's online resources (music, theme packages, stickers, transitions) from the
 * resource server into the download folder. A download is keyed by its url, or by a tag for a
 * group of urls; its events go to the listener passed in and to the DownloadListenerRegistry
 * listeners of the key, on the main thread: start, progress (bytes so far, total), end with code
 * 0 = done, 1 = failed, 2 = network error. A .zip file is unpacked next to itself once it is saved.
 *
 * States: 0 not downloaded, 1 queued, 2 downloading, 3 on disk.
 */
object MusicDownloader {

    const val STATE_NONE = 0
    const val STATE_WAITING = 1
    const val STATE_DOWNLOADING = 2
    const val STATE_DONE = 3

    const val RESULT_OK = 0
    const val RESULT_FAILED = 1
    const val RESULT_NETWORK = 2

    /** Storage root the download folder is under (set by the welcome screen). */
    @JvmField
    var downloadRoot: String = FileUtil.getRootPath()

    /** Base url that relative resource paths are resolved against. */
    @JvmField
    var downloadBaseUrl: String = ResourcePaths.serverBaseUrl + "/download"

    /** The app's folder on the storage root (copies of downloaded files go below it). */
    @JvmStatic
    val baseDir: String
        get() = withSlash(downloadRoot) + "prisario"

    @JvmStatic
    val ROOT_DIR: String
        get() = baseDir

    @JvmStatic
    val cacheDir: String
        get() = baseDir

    /** The folder that downloaded resource groups (stickers, backgrounds) are saved below. */
    @JvmStatic
    val rootPath: String
        get() = downloadDir

    /** Where downloaded files are saved, by their path on the server. */
    @JvmStatic
    val downloadDir: String
        get() = baseDir + File.separator + "download"

    private class Task(val key: String, @Volatile var listener: DownloadListener?) {
        @Volatile var state = STATE_WAITING
        @Volatile var future: Future<*>? = null
        @Volatile var cancelled = false
        val extraListeners = ArrayList<DownloadListener>()
    }

    private val tasks = ConcurrentHashMap<String, Task>()
    private val pool = Executors.newFixedThreadPool(3) { r ->
        Thread(r, "music-downloader").apply { isDaemon = true }
    }
    private val main = Handler(Looper.getMainLooper())

    // ---------------------------------------------------------------- paths

    private fun withSlash(path: String) = if (path.endsWith(File.separator)) path else path + File.separator

    /** The url for a resource path: absolute urls stay, others are put under downloadBaseUrl. */
    @JvmStatic
    fun resolveUrl(url: String): String =
        if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file:")) url
        else downloadBaseUrl.trimEnd('/') + "/" + url.trimStart('/')

    /** The local file a url or server path is saved to: its path on the server under downloadDir. */
    @JvmStatic
    fun localPath(url: String?): String {
        if (url.isNullOrEmpty()) return downloadDir
        var path = url.substringBefore('?').substringBefore('#')
        val scheme = path.indexOf("://")
        if (scheme >= 0) {
            path = path.substring(scheme + 3)
            val slash = path.indexOf('/')
            path = if (slash >= 0) path.substring(slash) else ""
        }
        return downloadDir + File.separator + path.trimStart('/')
    }

    @JvmStatic
    fun getDownloadPath(requestPath: String?): String = localPath(requestPath)

    @JvmStatic
    fun getFilePath(url: String?): String = localPath(url)

    @JvmStatic
    fun getLocalPath(url: String?): String = localPath(url)

    @JvmStatic
    fun getDownloadedFile(url: String?): String = localPath(url)

    /** The folder a downloaded .zip is unpacked to (its local path without ".zip"). */
    @JvmStatic
    fun getUnzipDir(zipPath: String?): String {
        val local = localPath(zipPath)
        return if (local.endsWith(".zip", ignoreCase = true)) local.substring(0, local.length - 4) else "$local.dir"
    }

    /** The same as getUnzipDir: the folder a downloaded zip is unpacked to. */
    @JvmStatic
    fun getExtractedPath(zipPath: String?): String = getUnzipDir(zipPath)

    /** The preview image of a resource: the local copy when downloaded, else its url. */
    @JvmStatic
    fun getPreviewPath(previewIcon: String?): String {
        if (previewIcon.isNullOrEmpty()) return ""
        val local = localPath(previewIcon)
        return if (File(local).isFile) local else resolveUrl(previewIcon)
    }

    // ---------------------------------------------------------------- states

    private fun runningState(key: String): Int? = tasks[key]?.state

    @JvmStatic
    fun getState(url: String?): Int = getState(url, localPath(url))

    @JvmStatic
    fun getState(url: String?, localPath: String?): Int {
        if (url == null) return STATE_NONE
        runningState(url)?.let { return it }
        return if (localPath != null && File(localPath).exists()) STATE_DONE else STATE_NONE
    }

    @JvmStatic
    fun getStatus(url: String?): Int = getState(url)

    @JvmStatic
    fun getDownloadState(url: String?): Int = getState(url)

    @JvmStatic
    fun getDownloadState(url: String, localPath: String?): Int = getState(url, localPath)

    /** State of a theme's download: running, else done (3) when its zip is unpacked, else 0. */
    @JvmStatic
    fun getDownloadState(url: String?, zipPath: String?, unzipPath: String?): Int =
        url?.let { runningState(it) } ?: if (unzipPath != null && File(unzipPath).exists()) 3 else 0

    /** The same as localPath: where a downloaded file is saved. */
    @JvmStatic
    fun getSavePath(url: String?): String = localPath(url)

    /**
     * State of a group download: running, or done when every save path exists, a .zip counting
     * by the folder it is unpacked to (deleting that folder, as the theme screens do, undoes it).
     */
    @JvmStatic
    fun checkState(tag: String?, savePaths: List<String>?, urls: List<String>?): Int {
        if (tag == null || savePaths == null || urls == null) return STATE_NONE
        runningState(tag)?.let { return it }
        if (savePaths.isEmpty() || urls.isEmpty()) return STATE_NONE
        return if (savePaths.all { File(if (it.endsWith(".zip", true)) it.dropLast(4) else it).exists() }) STATE_DONE else STATE_NONE
    }

    @JvmStatic
    fun getGroupState(groupName: String?, urls: List<String>, callback: DownloadCallback): Int {
        if (groupName == null) return STATE_NONE
        runningState(groupName)?.let { return it }
        return if (callback.isDownloaded(urls)) STATE_DONE else STATE_NONE
    }

    @JvmStatic
    fun getGroupDownloadState(groupName: String?, urls: List<String>, callback: DownloadCallback): Int =
        getGroupState(groupName, urls, callback)

    /** The state of a group download (3 done, 1/2 running, 0 not started). */
    @JvmStatic
    fun startDownload(groupName: String?, urls: List<String>, callback: DownloadCallback): Int =
        getGroupState(groupName, urls, callback)

    // ---------------------------------------------------------------- listeners

    @JvmStatic
    fun addListener(key: String, listener: DownloadListener) {
        DownloadListenerRegistry.addListener(key, listener)
    }

    /** Stops sending events to owner (a listener, or a screen that registered itself as one). */
    @JvmStatic
    fun unregister(owner: Any?) {
        if (owner == null) return
        if (owner is DownloadListener) DownloadListenerRegistry.unregister(owner)
        for (task in tasks.values) {
            if (task.listener === owner) task.listener = null
            synchronized(task.extraListeners) { task.extraListeners.removeAll { it === owner } }
        }
    }

    // ---------------------------------------------------------------- downloads

    @JvmStatic
    fun download(url: String?, listener: DownloadListener?) {
        if (url == null) return
        download(url, listOf(url), listOf(localPath(url)), 0L, listener)
    }

    @JvmStatic
    fun startDownload(url: String?, listener: DownloadListener?) = download(url, listener)

    /** With isNew false and the file already saved, the download ends at once with code 0. */
    @JvmStatic
    fun startDownload(url: String?, listener: DownloadListener?, isNew: Boolean) {
        if (url == null) return
        download(url, localPath(url), isNew, listener)
    }

    /**
     * Saves url to localPath. With replace false an existing file counts as done at once (end
     * code 0 without a transfer).
     */
    @JvmStatic
    fun download(url: String?, localPath: String?, replace: Boolean, listener: DownloadListener?) {
        if (url == null || localPath == null) return
        if (!replace && File(localPath).exists()) {
            main.post { dispatchEnd(url, listener, emptyList(), RESULT_OK) }
            return
        }
        download(url, listOf(url), listOf(localPath), 0L, listener)
    }

    /**
     * Downloads urls[i] to savePaths[i] as one task keyed by tag. size is the expected total in
     * bytes (0: taken from the server). A second call for a tag that is still running only adds
     * its listener to that task.
     */
    @JvmStatic
    fun download(tag: String?, urls: List<String>?, savePaths: List<String>?, size: Long, listener: DownloadListener?) {
        if (tag == null) return
        val urlList = urls?.toList() ?: emptyList()
        val pathList = savePaths?.toList() ?: emptyList()
        val existing = tasks[tag]
        if (existing != null) {
            if (listener != null) synchronized(existing.extraListeners) { existing.extraListeners.add(listener) }
            return
        }
        val task = Task(tag, listener)
        tasks[tag] = task
        task.future = pool.submit { run(task, urlList, pathList, size) }
    }

    /** Same as download(url, localPath, replace, listener). */
    @JvmStatic
    fun startDownload(url: String, localPath: String, replace: Boolean, listener: DownloadListener?) =
        download(url, localPath, replace, listener)

    @JvmStatic
    fun download(tag: String?, urls: List<String>?, savePaths: List<String>?, size: Int, listener: DownloadListener?) =
        download(tag, urls, savePaths, size.toLong(), listener)

    /** Cancels every queued and running download; each ends with code 1. */
    @JvmStatic
    fun cancelAll() {
        for (task in tasks.values) {
            task.cancelled = true
            task.future?.cancel(true)
            if (task.state == STATE_WAITING) main.post {
                if (tasks.remove(task.key, task)) {
                    task.state = STATE_NONE
                    dispatchEnd(task.key, null, listenersOf(task), RESULT_FAILED)
                }
            }
        }
    }

    private fun listenersOf(task: Task): List<DownloadListener> {
        val list = ArrayList<DownloadListener>()
        task.listener?.let { list.add(it) }
        synchronized(task.extraListeners) { list.addAll(task.extraListeners) }
        for (l in DownloadListenerRegistry.listenersOf(task.key)) {
            if (list.none { it === l }) list.add(l)
        }
        return list
    }

    private fun run(task: Task, urls: List<String>, paths: List<String>, size: Long) {
        task.state = STATE_DOWNLOADING
        main.post { listenersOf(task).forEach { it.onDownloadStart(task.key) } }
        var code = RESULT_OK
        if (urls.isEmpty() || urls.size != paths.size) {
            code = RESULT_FAILED
        } else {
            var total = size
            var done = 0L
            try {
                for (i in urls.indices) {
                    if (task.cancelled) throw IOException("cancelled")
                    val target = File(paths[i])
                    done += fetch(task, resolveUrl(urls[i]), target) { read, length ->
                        if (size <= 0 && length > 0 && read == 0L) total += length
                        val current = done + read
                        val shownTotal = if (total > 0) maxOf(total, current) else current
                        main.post { listenersOf(task).forEach { it.onDownloadProgress(task.key, current, shownTotal) } }
                    }
                    if (target.name.endsWith(".zip", ignoreCase = true)) {
                        unzip(target, File(target.path.dropLast(4)))
                    }
                }
            } catch (e: UnknownHostException) {
                code = RESULT_NETWORK
            } catch (e: ConnectException) {
                code = RESULT_NETWORK
            } catch (e: SocketTimeoutException) {
                code = RESULT_NETWORK
            } catch (e: Exception) {
                code = RESULT_FAILED
            }
        }
        val finalCode = if (task.cancelled) RESULT_FAILED else code
        main.post {
            val listeners = listenersOf(task)
            if (!tasks.remove(task.key, task)) return@post
            task.state = if (finalCode == RESULT_OK) STATE_DONE else STATE_NONE
            dispatchEnd(task.key, null, listeners, finalCode)
        }
    }

    private fun dispatchEnd(key: String, listener: DownloadListener?, listeners: List<DownloadListener>, code: Int) {
        val all = ArrayList(listeners)
        if (listener != null && all.none { it === listener }) all.add(listener)
        if (listeners.isEmpty()) {
            for (l in DownloadListenerRegistry.listenersOf(key)) if (all.none { it === l }) all.add(l)
        }
        all.forEach { it.onDownloadEnd(key, code) }
    }

    /** Saves url to target (through a .part file); returns the bytes written. */
    private fun fetch(task: Task, url: String, target: File, progress: (Long, Long) -> Unit): Long {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.connectTimeout = 10000
        connection.readTimeout = 20000
        try {
            val status = connection.responseCode
            if (status != HttpURLConnection.HTTP_OK) throw IOException("HTTP $status for $url")
            val length = connection.contentLengthLong
            target.parentFile?.mkdirs()
            val part = File(target.path + ".part")
            var read = 0L
            progress(0L, length)
            connection.inputStream.use { input ->
                FileOutputStream(part).use { output ->
                    val buffer = ByteArray(32 * 1024)
                    while (true) {
                        if (task.cancelled) throw IOException("cancelled")
                        val n = input.read(buffer)
                        if (n < 0) break
                        output.write(buffer, 0, n)
                        read += n
                        progress(read, length)
                    }
                }
            }
            if (target.exists()) target.delete()
            if (!part.renameTo(target)) throw IOException("cannot save $target")
            return read
        } finally {
            connection.disconnect()
        }
    }

    private fun unzip(zip: File, dir: File) {
        dir.mkdirs()
        val root = dir.canonicalPath + File.separator
        ZipInputStream(zip.inputStream()).use { input ->
            while (true) {
                val entry = input.nextEntry ?: break
                val out = File(dir, entry.name)
                // Entries that would land outside dir are skipped.
                if (!out.canonicalPath.startsWith(root)) continue
                if (entry.isDirectory) {
                    out.mkdirs()
                } else {
                    out.parentFile?.mkdirs()
                    FileOutputStream(out).use { input.copyTo(it) }
                }
            }
        }
    }

    // ---------------------------------------------------------------- messages

    @JvmStatic
    fun showDownloadError(activity: Activity?) {
        ToastUtils.show(activity, R.string.p_network_request_exception, 500)
    }

    /** Same as showDownloadError. */
    @JvmStatic
    fun handleDownloadFailure(activity: Activity?) = showDownloadError(activity)

    @JvmStatic
    fun showNoNetwork(activity: Activity?) {
        ToastUtils.show(activity, R.string.network_request_exception, 500)
    }
}
