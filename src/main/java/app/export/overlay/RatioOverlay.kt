/*
 * Theme overlay whose first item shows one of three ratio bitmaps, picked by the surface shape and
 * swapped again whenever the surface size changes; any further bitmaps become extra items.
 * loadBitmaps fills ratioBitmap, which onSurfaceChanged reads afterwards. setupFilter pins each
 * filter's pagFile to a bottom corner: bottom-left for index 0 and bottom-right for the others.
 * setupAnimation gives the first four indices their own motion.
 */
package app.export.overlay

import android.graphics.Bitmap
import android.graphics.Matrix
import com.prisario.mediasdk.common.utils.MatrixUtils
import com.prisario.mediasdk.module.entity.ThemeEntity
import com.prisario.mediasdk.module.opengl.filter.ParticleFilter
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION
import theme.BaseTheme
import widget.ThemeWidget

class RatioOverlay : BaseTheme() {
    // Bitmaps for portrait (0), landscape (1) and square (2) surfaces
    lateinit var ratioBitmap: List<Bitmap>

    override fun loadBitmaps(list: List<Bitmap>?): Boolean {
        // A null list counts as success with nothing loaded, and ratioBitmap stays unassigned.
        list ?: return true
        // Keeps a copy of the first three entries for later swaps. A list with fewer than three
        // entries throws at subList.
        ratioBitmap = ArrayList(list.subList(0, 3))
        // Uses the same shape rule as onSurfaceChanged. For example, a 1080x1920 view picks 0, a
        // 1920x1080 view picks 1, and equal sides pick 2.
        val index = when {
            (viewWidth > viewHeight) -> 1
            (viewWidth < viewHeight) -> 0
            else -> 2
        }
        list[index].let {
            val item = ThemeEntity(0, 1000, 0, 0L, 1000L)
            item.setBitmap(it)
            addItem(item)
        }
        // Each entry from the fourth onward becomes one more item, added after the ratio bitmap
        // and in list order.
        list.slice(3 until list.size).forEach { bitmap ->
            val item = ThemeEntity(0, 1000, 0, 0L, 1000L)
            item.setBitmap(bitmap)
            addItem(item)
        }
        return true
    }

    override fun createItems(): List<ThemeEntity> {
        return listOf(
            ThemeEntity(0L, Long.MAX_VALUE),
            ThemeEntity(0L, Long.MAX_VALUE)
        )
    }

    override fun initWidgets(list: List<MutableList<ThemeWidget>>, index: Int) {

    }

    override fun setupFilter(index: Int, filter: ParticleFilter?) {
        super.setupFilter(index, filter)
        // Sets the target width of the pagFile as the view width times a factor that valueByRatio
        // picks from the three given.
        val standardSize = viewWidth * valueByRatio(0.35f, 0.2f, 0.25f)
        when (index) {
            0 -> {
                filter?.getParticle()?.pagFile?.let {
                    // Scales the pagFile uniformly so that its width equals standardSize. For
                    // example, a standardSize of 378 and a width of 540 give 0.7.
                    val scale = standardSize / it.width()
                    val matrix = Matrix()
                    matrix.postScale(scale, scale)
                    // The translate is applied after the scale, so it uses the scaled height and
                    // puts the file's bottom edge on the view's bottom at x = 0.
                    matrix.postTranslate(0f, viewHeight - it.height() * scale)
                    it.setMatrix(matrix)
                }
                filter?.setMatrix(MatrixUtils.flip(MatrixUtils.getOriginalMatrix(), false, true))
            }
            else -> {
                filter?.getParticle()?.pagFile?.let {
                    val scale = standardSize / it.width()
                    val matrix = Matrix()
                    matrix.postScale(scale, scale)
                    // Shifts right by the view width minus the scaled width, so the file sits
                    // flush in the bottom-right corner.
                    matrix.postTranslate(viewWidth - it.width() * scale, viewHeight - it.height() * scale)
                    it.setMatrix(matrix)
                }
                filter?.setMatrix(MatrixUtils.flip(MatrixUtils.getOriginalMatrix(), false, true))
            }
        }
    }

    override fun setupAnimation(index: Int, animation: ThemeAction?) {
        super.setupAnimation(index, animation)
        // Indices above 3 keep only what super.setupAnimation set.
        when (index) {
            0 -> {
                animation?.reset()
            }
            1 -> {
                animation?.translate(0f, -0.9f, 2f)
            }
            2 -> {
                animation?.translate(0f, -0.7f, 2f)
            }
            3 -> {
                animation?.slide(ORIENTATION.TOP, -0.7f, 5f)
            }
        }
    }

    override fun onSurfaceChanged(x: Int, y: Int, width: Int, height: Int, screenWidth: Int, screenHeight: Int) {
        super.onSurfaceChanged(x, y, width, height, screenWidth, screenHeight)
        val index = when {
            (width > height) -> 1
            (width < height) -> 0
            else -> 2
        }
        // Swaps the bitmap of layer 0 to match the new shape, then refreshes the layer so the
        // change is drawn.
        layers[0].getItem().setBitmap(ratioBitmap[index])
        layers[0].refresh()
    }
}
