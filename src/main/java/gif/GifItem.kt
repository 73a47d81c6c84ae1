package gif

import android.graphics.Bitmap

/**
 * One decoded frame of a GIF: the bitmap and how long it shows, in milliseconds.
 */
class GifItem(val delay: Int, val bitmap: Bitmap)

/**
 * The same frame type under the name the decoder uses.
 */
typealias GifFrame = GifItem
