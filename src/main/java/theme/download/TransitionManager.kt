/*
 * Applies a transition catalogue in two passes. The first registers each named type with its path
 * prefixed by the server base url. The second walks the groups, gives each known series its types,
 * display name and icon, and collects the icon urls. The groups then go to TransitionHolder.
 */
package theme.download

import com.prisario.mediasdk.module.opengl.transition.TransitionSeries
import com.prisario.mediasdk.module.opengl.transition.TransitionType
import com.prisario.videoeditor.entity.TransitionDataInfo
import resource.ResourcePaths

/**
 * Applies the transition catalogue: registers its types, gives the series their types and icons,
 * and hands the groups to [TransitionHolder].
 */
object TransitionManager {
    @JvmStatic
    fun setTransitionData(info: TransitionDataInfo) {
        val base = ResourcePaths.serverBaseUrl
        // Types must be registered before the series loop, which looks names up in
        // TransitionType.getTransitionMap; mapNotNull silently drops any name not yet registered.
        for (type in info.types) {
            val name = type.name ?: continue
            TransitionType.register(TransitionType(name, type.path?.let { "$base/$it" }, type.size, type.duration))
        }
        val urls = HashMap<TransitionSeries, String>()
        val groups = ArrayList<Pair<TransitionDataInfo.GroupInfo, List<TransitionSeries>>>()
        for (group in info.groups) {
            val seriesList = ArrayList<TransitionSeries>()
            for (s in group.series) {
                // An unknown series name is skipped, so a group can hold fewer series than listed,
                // even none.
                val series = TransitionSeries.findByName(s.series) ?: continue
                series.setTransitionTypes(s.types.mapNotNull { TransitionType.getTransitionMap()[it] })
                s.name?.let { series.displayName = it }
                s.icon?.let {
                    series.iconUrl = "$base/$it"
                    urls[series] = "$base/$it"
                }
                seriesList.add(series)
            }
            groups.add(group to seriesList)
        }
        TransitionSeries.setIcons(urls, null)
        // A group without a key is handed on under the empty key.
        TransitionHolder.setGroups(groups.map { Triple(it.first.key ?: "", it.first.name, it.second) })
    }
}
