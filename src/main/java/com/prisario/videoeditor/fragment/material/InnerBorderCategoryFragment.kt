/*
 * Supplies the category store of inner borders (frames) to the shared category pager: the border
 * catalogue's load signal, the border category names, and a border page holder for each category
 * page.
 */
package com.prisario.videoeditor.fragment.material

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prisario.videoeditor.adapter.material.InnerBorderPageHolder
import com.prisario.videoeditor.adapter.material.MaterialBasePageHolder
import com.prisario.videoeditor.base.BaseActivity
import data.InnerBorderStore
import theme.download.DownloadDataHelper

/**
 * The inner borders (frames) by category, one page of borders per category.
 */
class InnerBorderCategoryFragment : MaterialCategoryFragment() {

    /**
     * Each emission makes the base class read the categories again and rebind every page.
     */
    override val catalogue get() = DownloadDataHelper.getInnerBorderFlow

    /**
     * One tab and one page per name, in the order returned.
     */
    override fun loadCategories(): List<String> = InnerBorderStore.getCategories()

    override fun createPage(itemView: View, activity: BaseActivity, pool: RecyclerView.RecycledViewPool): MaterialBasePageHolder<*, *> =
        InnerBorderPageHolder(itemView, activity, pool)

    /**
     * The tag is not passed on; the pager adapter has already set it as the holder's tag just
     * before this call.
     */
    override fun showPage(holder: MaterialBasePageHolder<*, *>, tag: String) = (holder as InnerBorderPageHolder).collectData()
}
