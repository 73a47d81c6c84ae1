package theme.download

import com.prisario.mediasdk.module.opengl.InnerBorder

/**
 * Applies the inner border catalogue: the borders become the known borders of [InnerBorder].
 */
object InnerBorderManager {
    @JvmStatic
    fun setInnerBorderData(list: List<InnerBorder>) {
        InnerBorder.setBorders(list)
    }

    fun getInnerBorders(): List<InnerBorder> = InnerBorder.borders.values.sortedBy { it.id }
}
