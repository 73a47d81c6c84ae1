/*
 * Manages the theme picker tab: it loads theme packages as tab labels, fills the adapter with
 * theme entities and turns the current theme into a selected, scrolled-to list position. The
 * entities and tabIndexes fields start from ThemeListProvider and ThemeManager; onDataLoaded
 * replaces them, rebuilds the tabs and the adapter, and then sets a pending position. List
 * positions are the entity index plus one, because hasHeaderItem returns true. The "none" choice
 * is a separate ivNone view outside the list, so its selected flag is kept in step by hand.
 * loadThemeNames must run before getEntityPosition, because it sets the lateinit themePackage.
 */
package com.prisario.videoeditor.fragment.editorviewpager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.prisario.mediasdk.module.opengl.theme.ThemeEnum
import com.prisario.videoeditor.Event.ThemeStateEvent
import com.prisario.videoeditor.activity.EditorActivity
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.databinding.BottomSelectTabLayoutThemeBinding
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.model.ThemeEditorConfig
import com.prisario.videoeditor.theme.adapter.ThemeAdapter
import resource.ResourcePaths
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import theme.download.DownloadDataHelper
import theme.download.ThemeListProvider
import theme.download.ThemeManager

class ThemeTabFragment :
    BottomTabSelectFragment<
        BottomSelectTabLayoutThemeBinding, SlideshowEntity,
        ThemeAdapter.ThemeHolder, ThemeAdapter
        >() {

    init {
        // The init block comes before the property initializers, so it runs before entities and
        // tabIndexes read from the providers.
        DownloadDataHelper.ensureResourcesLoaded(1)
    }

    override var entities: List<SlideshowEntity> = ThemeListProvider.getThemeEntities()
    lateinit var themePackage: List<String>

    override var tabIndexes: IntArray = ThemeManager.getTabIndexes()

    private val noneEntity = SlideshowEntity().also {
        it.themeEnum = ThemeEnum.NONE
    }

    // ---------------- Data ----------------

    override fun getInitialData() = ThemeListProvider.getThemeEntities()

    override suspend fun loadThemeNames(): List<String> {
        // themePackage keeps its own copy of the list, and getEntityPosition indexes into this
        // copy, so tab order follows it.
        themePackage = ArrayList(ThemeManager.getThemePackages())

        val value = themePackage.map {
            ThemeManager.getPackageDisplayName(it, resources)
        }

        // Label i still belongs to package i, because map keeps the order.
        return if (ThemeEditorConfig.isAdsShown()) {
            value.map { it.uppercase() }
        } else {
            value
        }
    }

    override fun onDataLoaded(data: Any?) {
        @Suppress("UNCHECKED_CAST")
        entities = data as List<SlideshowEntity>

        // The tab indexes are refreshed before setupTabs, so the tabs are built from the new data.
        tabIndexes = ThemeManager.getTabIndexes()

        setupTabs()
        getAdapter().setData(entities)

        // Like restoreSelection, this skips selection while themeType is not set.
        ResourcePaths.themeType?.let(::selectTheme)
        // Posting waits until the RecyclerView has taken the new adapter data, so the pending
        // position is set before the scroll uses it.
        getBinding().bottomRecyclerview.post(::scrollToSelected)
    }

    override fun getEntityPosition(entity: SlideshowEntity): Int {
        // Hot entries and the NONE entry both map to the "hot" package's tab; indexOf gives -1 if
        // there is no such package.
        return if (entity.isHot || entity.themeEnum == ThemeEnum.NONE) {
            themePackage.indexOf("hot")
        } else {
            ThemeManager.indexOfPackage(entity.themeEnum.type, entity.name, themePackage)
        }
    }

    override fun onViewReady(
        view: View?,
        inflater: LayoutInflater?,
        data: Bundle?,
    ) {
        super.onViewReady(view, inflater, data)

        getBinding().ivNone.setOnClickListener(::onSelectNoneClick)

        getBinding().ivNone.isSelected =
            ResourcePaths.themeType == ThemeEnum.NONE
    }

    private fun scrollToSelected() {
        // -1 means nothing is pending, and resetting it keeps a later call from scrolling again.
        if (getPendingPosition() != -1) {
            scrollToPosition(getPendingPosition())
            setPendingPosition(-1)
        }
    }

    // ---------------- UI ----------------

    override fun createAdapter(): ThemeAdapter =
        ThemeAdapter(activity as BaseActivity)

    override fun createBinding(inflater: LayoutInflater): BottomSelectTabLayoutThemeBinding =
        BottomSelectTabLayoutThemeBinding.inflate(inflater)

    override fun getDefaultEntity() = noneEntity

    override fun hasHeaderItem() = true

    override fun getSpecialIndexes(): IntArray = tabIndexes

    // NONE is skipped because it is shown by ivNone, not by a list row.
    override fun restoreSelection() {
        if (
            getPendingPosition() == -1 &&
            ResourcePaths.themeType != null &&
            ResourcePaths.themeType != ThemeEnum.NONE
        ) {
            selectTheme(ResourcePaths.themeType!!)
        }
    }

    // ---------------- Selection logic ----------------

    private fun onSelectNoneClick(view: View?) {
        lifecycleScope.launch {
            getBinding().ivNone.isSelected = true
            // The cast throws if the fragment is hosted by any other activity.
            val activity = getBaseActivity() as EditorActivity

            activity.applyNoneTheme()

            getAdapter().refresh()
        }
    }

    override fun scrollToEntityPosition(entity: SlideshowEntity) {
        // A theme can appear both among the hot entries and in its own package, so hot entries use
        // the first match and others use the last. For example, a match at index 4 becomes
        // position 5.
        if (entity.isHot) {
            setSelectedPosition(
                entities.indexOf(entity) +
                        (if (hasHeaderItem()) 1 else 0)
            )
        } else {
            setSelectedPosition(
                entities.lastIndexOf(entity) +
                        (if (hasHeaderItem()) 1 else 0)
            )
        }
        getBinding().ivNone.isSelected = false
    }

    override fun selectEntity(entity: SlideshowEntity) {
        val index =
            if (!entity.isHot) {
                // The loop walks backwards and matches by themeEnum. After previous() returns
                // element 3, nextIndex() is 3, so index holds that element's position.
                val i = entities.listIterator(entities.size)
                var index = -1

                while (i.hasPrevious()) {
                    if (entity.themeEnum == i.previous().themeEnum) {
                        index = i.nextIndex()
                        break
                    }
                }

                index
            } else {
                entities.indexOf(entity)
            }

        if (index != -1) {
            setPendingPosition(index + (if (hasHeaderItem()) 1 else 0))
        }
    }

    fun selectTheme(themeEnum: ThemeEnum) {
        val index = entities.indexOfFirst {
            it.themeEnum == themeEnum
        }

        // If no entity matches, indexOfFirst gives -1, and the pending position becomes 0.
        setPendingPosition(
            index +
                    (if (hasHeaderItem()) 1 else 0)
        )
    }

    /**
     * @param hotFirstSearch 搜索主题时 从头部 还是 尾部开始遍历
     */
    fun selectThemeByOrder(
        themeEnum: ThemeEnum,
        hotFirstSearch: Boolean
    ) {
        // With no match the index stays 0, so the scroll goes to position 1.
        var index = 0

        if (hotFirstSearch) {
            for ((i, entity) in entities.withIndex()) {
                if (entity.themeEnum == themeEnum) {
                    index = i
                    break
                }
            }
        } else {
            for (i in entities.indices.reversed()) {
                if (entities[i].themeEnum == themeEnum) {
                    index = i
                    break
                }
            }
        }

        // The + 1 skips the header row.
        scrollToPosition(index + 1)

        setSelectedPosition(
            entities
                .map { it.themeEnum }
                .let { if (hotFirstSearch) it.indexOf(themeEnum) else it.lastIndexOf(themeEnum) } + 1
        )

        // The refresh redraws the rows so they show the new selected position.
        getAdapter().refresh()

        // update NONE state
        getBinding().ivNone
            .isSelected = themeEnum == ThemeEnum.NONE
    }

    // ---------------- Events ----------------

    @Subscribe
    fun onThemeDataRefresh(state: ThemeStateEvent) {

        // Only state 1 reloads the data; other values are ignored.
        if (state.state == 1) {
            startLoad()
        }
    }
}
