package cache

import android.graphics.Bitmap
import java.util.concurrent.ConcurrentHashMap

/**
 * Decoded resources (theme and material pictures) kept while the editor is open, by key.
 * [release] drops them all and recycles the bitmaps; the editor calls it when it closes.
 */
object ResourceCache {
    private val entries = ConcurrentHashMap<String, Any>()

    @JvmStatic
    fun put(key: String, value: Any) {
        entries[key] = value
    }

    @JvmStatic
    fun get(key: String): Any? = entries[key]

    @JvmStatic
    fun getBitmap(key: String): Bitmap? = (entries[key] as? Bitmap)?.takeUnless { it.isRecycled }

    @JvmStatic
    fun release() {
        val values = ArrayList(entries.values)
        entries.clear()
        for (value in values) {
            if (value is Bitmap && !value.isRecycled) {
                value.recycle()
            }
        }
    }
}
