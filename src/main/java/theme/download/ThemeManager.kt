package theme.download

import android.content.res.Resources
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.opengl.particle.GlobalParticles
import com.prisario.mediasdk.module.opengl.theme.OpenCreditsType
import com.prisario.mediasdk.module.opengl.theme.ThemeEnum
import com.prisario.mediasdk.module.opengl.transition.TransitionType
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.entity.ThemeDataInfo
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import downloader.MusicDownloader
import resource.ResourcePaths

/**
 * Holds the theme catalogue: turns each catalogue theme into a list entry ([SlideshowEntity])
 * with its registered [ThemeEnum], and answers the questions of the theme pages (packages, tabs,
 * banners). [setThemeData] is called each time the catalogue is (re)loaded.
 */
object ThemeManager {
    private val themeData = MutableStateFlow<ThemeDataInfo?>(null)

    @get:JvmName("getManager")
    val instance: ThemeManager
        get() = this

    @JvmStatic
    fun getInstance(): ThemeManager = this

    /** Maps themes to ids and types. */
    val resolver: ThemeResolver
        get() = ThemeResolver

    /** Same as [resolver]. */
    val registry: ThemeResolver
        get() = ThemeResolver

    /** The catalogue in use; empty until it is loaded. */
    fun getThemeData(): ThemeDataInfo = themeData.value ?: ThemeDataInfo()

    fun getThemeMap(): Map<String, SlideshowEntity> = getThemeData().getThemeMap()

    /** Emits the catalogue each time it is loaded (the banner pages read it). */
    fun getBannerThemesFlow(): Flow<ThemeDataInfo> = themeData.filterNotNull()

    /** Applies a freshly loaded catalogue. */
    @JvmStatic
    fun setThemeData(info: ThemeDataInfo) {
        val base = ResourcePaths.serverBaseUrl
        val map = LinkedHashMap<String, SlideshowEntity>()
        for ((index, item) in info.themes.withIndex()) {
            val name = item.name ?: continue
            val theme = ThemeEnum.valueOf(name)
            theme.type = item.type
            theme.setTransitionTypes(item.transitions.orEmpty().mapNotNull { TransitionType.getTransitionMap()[it] })
            theme.particleType = item.particle?.let { GlobalParticles.particleMap()[it] } ?: GlobalParticles.NONE
            theme.mOpenCreditsType = item.credits?.let { c -> OpenCreditsType.values().firstOrNull { it.name == c || it.typeName == c } }
            theme.ratioType = item.ratio?.let { r -> RatioType.values().firstOrNull { it.name == r } }
            val entity = SlideshowEntity()
            entity.index = index
            entity.name = name
            entity.resName = item.resName ?: name
            entity.themeEnum = theme
            entity.isHot = item.hot
            entity.isVip = item.vip
            entity.previewType = item.previewType?.let { p -> RatioType.values().firstOrNull { it.name == p } } ?: RatioType._3_4
            entity.resRequestPath = item.cover?.let { "$base/$it" }
            entity.pagPreviewPath = item.pagPreview?.let { "$base/$it" }
            entity.size = item.size
            if (item.zip != null) {
                entity.zipPath = "$base/${item.zip}"
                entity.savePath = MusicDownloader.getUnzipDir(entity.zipPath)
                entity.isOnline = !File(entity.savePath!!).exists()
            }
            item.music?.let { music ->
                entity.musicDownPath = "$base/$music"
                entity.musicLocalPath = MusicDownloader.getLocalPath(entity.musicDownPath)
            }
            map[name] = entity
        }
        for (banner in info.bannerThemes.values) {
            banner.bannerPath?.takeIf { !it.contains("://") }?.let { banner.bannerPath = "$base/$it" }
        }
        info.setThemeMap(map)
        themeData.value = info
    }

    /** Category keys, in tab order. */
    fun getThemePackages(): List<String> = getThemeData().packages

    /** The category key of a theme type, or null. */
    fun getCategory(themeType: Int): String? = getThemePackages().getOrNull(themeType)

    /** The shown name of a category: its string resource ("theme_type_" + key) or the key. */
    fun getPackageDisplayName(key: String, resources: Resources): String {
        val id = resources.getIdentifier("theme_type_$key", "string", com.prisario.videoeditor.base.MyApplication.instance.packageName)
        return if (id != 0) resources.getString(id) else key
    }

    /** The package a theme is listed under: "hot" for hot themes, else its type's package. */
    fun indexOfPackage(type: Int, name: String?, packages: List<String>): Int {
        val entity = name?.let { getThemeMap()[it] }
        if (entity != null && entity.isHot) {
            val hot = packages.indexOf("hot")
            if (hot >= 0) return hot
        }
        return getCategory(type)?.let { packages.indexOf(it) } ?: -1
    }

    /**
     * Start of each package in the list of [ThemeListProvider.getThemeEntities] (which is sorted
     * by package).
     */
    fun getTabIndexes(): IntArray {
        val packages = getThemePackages()
        val entities = ThemeListProvider.getThemeEntities()
        val result = IntArray(packages.size)
        for (i in packages.indices) {
            val first = entities.indexOfFirst { it.themeEnum?.type == i }
            result[i] = if (first >= 0) first else (if (i > 0) result[i - 1] else 0)
        }
        return result
    }

    /** The id of a theme (see [ThemeResolver]). */
    fun getThemeItem(themeEnum: ThemeEnum?): Int = ThemeResolver.themeIdOf(themeEnum)
}
