package download

import java.lang.ref.WeakReference

/**
 * Who listens to which download. A key is a download's url or group tag. Listeners are held
 * weakly, so a list holder or screen that goes away drops out by itself. register moves a listener
 * to a new key (a recycled list holder follows its new entry); addListener adds one more key.
 */
object DownloadListenerRegistry {

    private val listeners = LinkedHashMap<String, MutableList<WeakReference<DownloadListener>>>()

    /** Listens to key only: the listener is first removed from every other key. */
    @JvmStatic
    fun register(key: String, listener: DownloadListener) {
        synchronized(listeners) {
            removeLocked(listener)
            addLocked(key, listener)
        }
    }

    /** Listens to both keys (e.g. a tag and its url), and to no other. */
    @JvmStatic
    fun register(key: String, alias: String, listener: DownloadListener) {
        synchronized(listeners) {
            removeLocked(listener)
            addLocked(key, listener)
            if (alias != key) addLocked(alias, listener)
        }
    }

    /** Adds key to the keys listener already follows. */
    @JvmStatic
    fun addListener(key: String, listener: DownloadListener) {
        synchronized(listeners) { addLocked(key, listener) }
    }

    @JvmStatic
    fun unregister(listener: DownloadListener) {
        synchronized(listeners) { removeLocked(listener) }
    }

    @JvmStatic
    fun unregister(key: String, listener: DownloadListener) {
        synchronized(listeners) {
            listeners[key]?.removeAll { it.get() == null || it.get() === listener }
        }
    }

    /** The live listeners of key. */
    @JvmStatic
    fun listenersOf(key: String): List<DownloadListener> = synchronized(listeners) {
        val list = listeners[key] ?: return emptyList()
        list.removeAll { it.get() == null }
        list.mapNotNull { it.get() }
    }

    @JvmStatic
    fun clearListeners() {
        synchronized(listeners) { listeners.clear() }
    }

    @JvmStatic
    fun clear() = clearListeners()

    /** Drops every listener and cancels the downloads still running. */
    @JvmStatic
    fun shutdown() {
        clearListeners()
        downloader.MusicDownloader.cancelAll()
    }

    private fun addLocked(key: String, listener: DownloadListener) {
        val list = listeners.getOrPut(key) { ArrayList() }
        list.removeAll { it.get() == null }
        if (list.none { it.get() === listener }) {
            list.add(WeakReference(listener))
        }
    }

    private fun removeLocked(listener: DownloadListener) {
        val iterator = listeners.values.iterator()
        while (iterator.hasNext()) {
            val list = iterator.next()
            list.removeAll { it.get() == null || it.get() === listener }
            if (list.isEmpty()) iterator.remove()
        }
    }
}
