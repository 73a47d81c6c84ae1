/*
 * Supplies the particle effect category store to the shared category pager: the particle
 * catalogue's load signal, the category names taken from the particle manager's category map, and
 * a particle page holder for each page.
 */
package com.prisario.videoeditor.fragment.material

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prisario.videoeditor.adapter.material.MaterialBasePageHolder
import com.prisario.videoeditor.adapter.material.ParticlePageHolder
import com.prisario.videoeditor.base.BaseActivity
import theme.download.DownloadDataHelper
import theme.download.ParticleManager

/**
 * The particle effects by category, one page of effects per category.
 */
class ParticleCategoryFragment : MaterialCategoryFragment() {

    /**
     * Each emission makes the base class read the categories again and rebind every page.
     */
    override val catalogue get() = DownloadDataHelper.getParticleFlow

    /**
     * Tab order follows the iteration order of the map's keys.
     */
    override fun loadCategories(): List<String> = ParticleManager.getCategories().keys.toList()

    override fun createPage(itemView: View, activity: BaseActivity, pool: RecyclerView.RecycledViewPool): MaterialBasePageHolder<*, *> =
        ParticlePageHolder(itemView, activity, pool)

    /**
     * The tag is not passed on; the pager adapter has already set it as the holder's tag before
     * this call.
     */
    override fun showPage(holder: MaterialBasePageHolder<*, *>, tag: String) = (holder as ParticlePageHolder).collectData()
}
