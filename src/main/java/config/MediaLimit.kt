package config

/**
 * How many clips a project takes: [MAX_COUNT] photos and videos together (the selection
 * screens stop adding there with "not_add_more_photo" / "not_add_more_video").
 */
object MediaLimit {

    const val MAX_COUNT = 200

    /** Whether one more photo (isImage) or video would take the project past the limit. */
    @JvmStatic
    fun isOverLimit(isImage: Boolean, photoCount: Int, videoCount: Int): Boolean =
        photoCount + videoCount >= MAX_COUNT
}
