package flavor

/**
 * The product flavor this build is. Version 1 resets a theme's music from the music bar; this
 * build is version 2, whose bar deletes the track.
 */
object FlavorConfig {
    const val VERSION = 2

    @JvmStatic
    fun isVersion1(): Boolean = VERSION == 1
}
