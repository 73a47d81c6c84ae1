package editconfig

/**
 * How many clips of each kind a project may hold.
 */
object MediaCountLimit {
    const val MAX_PHOTO_COUNT = 200
    const val MAX_VIDEO_COUNT = 200

    /**
     * True when no more clips of the kind can be added: photos when isImage, videos otherwise.
     */
    @JvmStatic
    fun checkPhotoCount(isImage: Boolean, photoCount: Int, videoCount: Int): Boolean {
        return if (isImage) photoCount >= MAX_PHOTO_COUNT else videoCount >= MAX_VIDEO_COUNT
    }
}
