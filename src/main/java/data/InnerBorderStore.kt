package data

import com.prisario.mediasdk.module.opengl.InnerBorder

/**
 * The inner borders of the catalogue by category, in id order (the default border is not listed).
 */
object InnerBorderStore {

    /** The categories, in the order of their first border. */
    @JvmStatic
    fun getCategories(): List<String> = listed().map { it.category }.distinct()

    /** The borders of one category; an empty tag names them all. */
    @JvmStatic
    fun getInnerBorders(tag: String): List<InnerBorder> = listed().filter { tag.isEmpty() || it.category == tag }

    private fun listed(): List<InnerBorder> =
        InnerBorder.getIdMap().values.filter { it !== InnerBorder.getDefault() }.sortedBy { it.id }
}
