package theme.download

/**
 * Keys under which downloads of material (filters and other effects) are tracked.
 */
object MaterialDownloadHelper {
    @JvmStatic
    fun getDownloadKey(type: Any?): String = "material_" + (if (type is Enum<*>) type.name else type.toString())
}
