package theme.download

import com.prisario.mediasdk.module.opengl.theme.ThemeEnum
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.ThemeStateEvent
import com.prisario.videoeditor.entity.SlideshowEntity
import java.io.File

/**
 * The theme lists of the pickers, read from the catalogue held by [ThemeManager]. A bundled
 * theme (no zip to download) has its cover in the assets.
 */
object ThemeListProvider {
    /** Every theme of the catalogue, in catalogue order. */
    fun getAllThemes(): List<SlideshowEntity> = ThemeManager.getThemeMap().values.toList()

    fun getThemes(): List<SlideshowEntity?> = getAllThemes()

    /** The themes of one type (category index). */
    fun getThemes(type: Int): List<SlideshowEntity>? = getThemeList(type)

    fun getThemeList(type: Int): List<SlideshowEntity>? = getAllThemes().filter { it.themeEnum?.type == type }

    /** All themes sorted by category, for the tabbed theme strip. */
    fun getThemeEntities(): List<SlideshowEntity> = getAllThemes().sortedBy { it.themeEnum?.type ?: Int.MAX_VALUE }

    private fun entityOf(themeEnum: ThemeEnum?): SlideshowEntity? =
        themeEnum?.let { ThemeManager.getThemeMap()[it.enumName] }

    /** Whether a theme is bundled with the app (nothing to download). NONE counts as bundled. */
    fun isBuiltIn(themeEnum: ThemeEnum?): Boolean {
        if (themeEnum == null || themeEnum == ThemeEnum.NONE) return true
        val entity = entityOf(themeEnum) ?: return false
        return entity.zipPath == null
    }

    fun isBuiltInTheme(themeEnum: ThemeEnum?): Boolean = isBuiltIn(themeEnum)

    fun isAssetTheme(themeEnum: ThemeEnum?): Boolean = isBuiltIn(themeEnum)

    fun isLocalTheme(themeEnum: ThemeEnum?): Boolean = isBuiltIn(themeEnum)

    /** Points a theme at the files a download will produce. */
    fun prepareDownload(entity: SlideshowEntity, unzipPath: String?, zipPath: String?) {
        if (unzipPath != null) entity.savePath = unzipPath
        if (zipPath != null) entity.zipPath = zipPath
        entity.isOnline = entity.savePath?.let { !File(it).exists() } ?: false
    }

    /** A theme's download ended: its state is read again from disk and the pages refresh. */
    fun onDownloaded(entity: SlideshowEntity?) {
        entity ?: return
        entity.isOnline = entity.savePath?.let { !File(it).exists() } ?: false
        AppBus.getInstance().post(ThemeStateEvent(1))
    }

    fun markDownloaded(entity: SlideshowEntity?) = onDownloaded(entity)

    fun onThemeDownloaded(entity: SlideshowEntity?) = onDownloaded(entity)
}
