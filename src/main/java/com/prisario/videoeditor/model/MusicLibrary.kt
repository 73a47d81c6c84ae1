/*
 * Holds the downloaded music catalogue in memory. updateMusic replaces the per-type map, the type
 * order, the combined list and the featured subset in one pass, and the lookups read those fields
 * afterwards. refresh starts MusicLoader only while the map is empty. Type names map to string
 * resources for display. A path is resolved to a type by its parent folder name, so
 * findMusicByPath searches only that type's list.
 */
package com.prisario.videoeditor.model

import android.content.res.Resources
import com.prisario.mediasdk.common.utils.StringUtils
import com.prisario.videoeditor.entity.MusicEntity
import com.prisario.videoeditor.utils.MusicListUtils
import download.MusicLoader
import video.maker.photo.music.slideshow.R

object MusicLibrary {

    /**
     * indexOfType and updateMusic's type numbering use this order until the first update replaces
     * it with the loaded map's key order.
     */
    var typeNames: List<String> = listOf(
        "general", "game", "sport", "happy", "love",
        "soft", "children", "birthday", "dynamic", "epic",
        "vlog", "festival", "beats", "travel", "blue",
        "hiphop", "country"
    )
        private set

    /**
     * Compared exactly against MusicEntity.name during updateMusic.
     */
    private val featuredNames = listOf(
        "City Sunshine", "Rainy Day Games", "Happy Birthday",
        "Sunset", "Traditional Indian Music", "Runaway",
        "Just-relax", "Rich", "Backstory", "Hear Me"
    )

    val musicByType: LinkedHashMap<String, List<MusicEntity>> = LinkedHashMap()
    var allMusic: List<MusicEntity> = emptyList()
        private set
    val featuredMusic: MutableList<MusicEntity> = ArrayList()
    /**
     * Copied once when the object first initialises, so later changes to MusicListUtils' list
     * don't show here.
     */
    val builtInMusic: List<MusicEntity> = ArrayList(MusicListUtils.getMusicList())

    fun refresh() {
        if (StringUtils.isEmpty(MusicLibrary.musicByType)) {
            MusicLoader.startMusicLoad()
        }
    }

    fun getMusicOfType(type: String): List<MusicEntity> =
        musicByType[type] ?: ArrayList()

    /**
     * Types missing from this table, such as new keys arriving through updateMusic, take their id
     * from LocalizedText.getStringRes.
     */
    private fun getTypeResId(type: String): Int = when (type) {
        "general" -> R.string.music_type_general
        "love" -> R.string.music_type_love
        "happy" -> R.string.music_type_happy
        "soft" -> R.string.music_type_soft
        "dynamic" -> R.string.music_type_dynamic
        "birthday" -> R.string.music_type_birthday
        "festival" -> R.string.music_type_festival
        "epic" -> R.string.music_type_epic
        "children" -> R.string.music_type_children
        "vlog" -> R.string.music_type_vlog
        "beats" -> R.string.music_type_beats
        "travel" -> R.string.music_type_travel
        "blue" -> R.string.music_type_blue
        "hiphop" -> R.string.music_type_hiphop
        "country" -> R.string.country
        else -> LocalizedText.getStringRes(type)
    }

    fun getTypeDisplayName(type: String, resources: Resources): String =
        resources.getString(getTypeResId(type)).let { displayName -> LocalizedText.format(displayName) }

    /**
     * Returns -1 for a type absent from the current order.
     */
    fun indexOfType(type: String): Int = typeNames.indexOf(type)

    fun updateMusic(update: LinkedHashMap<String, List<MusicEntity>>) {
        // musicByType is cleared first, so it holds exactly the keys of update, matching typeNames.
        musicByType.clear()
        musicByType.putAll(update)
        typeNames = update.keys.toList()
        val tempFeatured = ArrayList<MusicEntity>()
        val tempAll = ArrayList<MusicEntity>()
        musicByType.values.forEach { tempAll.addAll(it) }
        // Featured candidates are collected in type order, then list order, which decides which
        // duplicate survives below.
        for (music in tempAll) {
            // Each entry's type becomes its typeName's position in the new key order, or -1 when
            // that name isn't a key.
            music.type = typeNames.indexOf(music.typeName)
            if (featuredNames.contains(music.name)) tempFeatured.add(music)
        }
        allMusic = tempAll
        // Keep only the first featured entry for each name.
        val seen = HashSet<String>()
        val unique = ArrayList<MusicEntity>()
        for (music in tempFeatured) {
            // HashSet.add returns false for a repeated name, so a track listed under two types is
            // featured once, from the earlier type.
            if (seen.add(music.name)) {
                unique.add(music)
            }
        }
        // featuredMusic is replaced on each update.
        featuredMusic.clear()
        featuredMusic.addAll(unique)
    }

    // Returns the name of the folder that directly contains the given path.
    fun getTypeFromPath(musicPath: String): String =
        musicPath.substring(0, musicPath.lastIndexOf("/")).let { firstPart ->
            firstPart.substring(firstPart.lastIndexOf("/") + 1)
        }

    /**
     * For /a/music/happy/Track, getTypeFromPath yields happy, and only that list is searched for
     * an exact localPath match. A non-null path without any slash makes the substring throw
     * StringIndexOutOfBoundsException.
     */
    fun findMusicByPath(musicPath: String?): MusicEntity? {
        if (musicPath == null) {
            return null
        }
        return getMusicOfType(getTypeFromPath(musicPath)).firstOrNull { it.localPath == musicPath }
    }
}
