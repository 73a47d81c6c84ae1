package ti

import com.prisario.mediasdk.module.opengl.transition.TransitionSeries
import com.prisario.videoeditor.base.MyApplication
import com.prisario.videoeditor.entity.FilterEntity
import theme.download.TransitionHolder
import video.maker.photo.music.slideshow.R

/**
 * The groups of the transition catalogue ([TransitionHolder]) as the bottom transition page lists
 * them: its rows 0 and 1 are "more" and "none", group i is row i + 2.
 */
object TransitionGroupHelper {

    /**
     * One entry per group: named by the string resource the group names (else "Transition"),
     * typed by the group's key, counting its series.
     */
    @JvmStatic
    fun getTransitionGroups(): List<FilterEntity> {
        val context = MyApplication.instance
        return TransitionHolder.getGroupKeys().mapIndexed { index, key ->
            val nameId = TransitionHolder.getGroupNameId(key, context.resources)
            FilterEntity(if (nameId != 0) nameId else R.string.transition, key, 0, 0x99000000.toInt(), seriesOf(index).size)
        }
    }

    @JvmStatic
    fun getSeriesByGroup(key: String): List<TransitionSeries> = seriesOf(TransitionHolder.getGroupKeys().indexOf(key))

    /** The series of group [index]. */
    @JvmStatic
    fun seriesOf(index: Int): List<TransitionSeries> = TransitionHolder.getGroupSeries(index)

    /** The group of the series at [position] of [TransitionHolder.getAllSeries]. */
    @JvmStatic
    fun groupStartIndex(position: Int): Int = TransitionHolder.getGroupIndex(position)

    /** The last row before group [index]'s row. */
    @JvmStatic
    fun groupEndIndex(index: Int): Int = index + 1
}
