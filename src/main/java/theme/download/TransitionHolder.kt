package theme.download

import android.content.res.Resources
import com.prisario.mediasdk.module.opengl.transition.TransitionSeries

/**
 * The transition series of the picker, grouped in tabs. The list starts with NONE; each group's
 * series follow in order, and [getGroupStarts] gives where each tab starts in [getAllSeries]
 * (tab 0 starts at 0).
 */
object TransitionHolder {
    private class Group(val key: String, val name: String?, val series: List<TransitionSeries>)

    @Volatile
    private var groups: List<Group> = emptyList()

    fun setGroups(list: List<Triple<String, String?, List<TransitionSeries>>>) {
        groups = list.map { Group(it.first, it.second, it.third) }
    }

    fun getAllSeries(): List<TransitionSeries> {
        val result = ArrayList<TransitionSeries>()
        result.add(TransitionSeries.NONE)
        for (group in groups) result.addAll(group.series)
        return result
    }

    fun getGroupStarts(): IntArray {
        val current = groups
        val starts = IntArray(current.size)
        var position = 1
        for ((i, group) in current.withIndex()) {
            starts[i] = if (i == 0) 0 else position
            position += group.series.size
        }
        return starts
    }

    fun getGroupStart(index: Int): Int = getGroupStarts().getOrElse(index) { 0 }

    /** The tab a list position belongs to. */
    fun getGroupIndex(position: Int): Int {
        val starts = getGroupStarts()
        var index = 0
        for (i in starts.indices) {
            if (position >= starts[i]) index = i
        }
        return index
    }

    fun getGroupKeys(): List<String> = groups.map { it.key }

    /** The series of the group at [index] (none past the last group). */
    fun getGroupSeries(index: Int): List<TransitionSeries> = groups.getOrNull(index)?.series ?: emptyList()

    /** A tab's label: the string resource named by the group, else the group's name, else its key. */
    fun getGroupName(key: String, resources: Resources): String {
        val group = groups.firstOrNull { it.key == key } ?: return key
        val name = group.name ?: return key
        val id = getGroupNameId(key, resources)
        return if (id != 0) resources.getString(id) else name
    }

    /** The string resource named by the group, 0 when it names none. */
    fun getGroupNameId(key: String, resources: Resources): Int {
        val name = groups.firstOrNull { it.key == key }?.name ?: return 0
        return resources.getIdentifier(name, "string", com.prisario.videoeditor.base.MyApplication.instance.packageName)
    }
}
