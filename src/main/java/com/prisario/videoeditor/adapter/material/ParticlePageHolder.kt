/*
 * Fills one page of the particle pager. It gives the base page holder a particle grid adapter and
 * a two-column grid. collectData then feeds that adapter from the particle catalogue every time
 * the catalogue flow emits.
 */
package com.prisario.videoeditor.adapter.material

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prisario.mediasdk.module.opengl.particle.GlobalParticles
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.fragment.material.MaterialParticleSystemAdapter
import kotlinx.coroutines.launch
import theme.download.DownloadDataHelper
import theme.download.ParticleManager

/**
 * One page of particle effects: the effects of the category named by tag (all of them for an
 * empty tag), refreshed whenever the particle catalogue loads.
 */
class ParticlePageHolder(itemView: View, activity: BaseActivity, sharedPool: RecyclerView.RecycledViewPool) :
    MaterialBasePageHolder<GlobalParticles, MaterialParticleSystemAdapter>(itemView, activity, sharedPool) {

    override fun createAdapter(): MaterialParticleSystemAdapter = MaterialParticleSystemAdapter(activity)

    override fun createLayoutManager(): GridLayoutManager = GridLayoutManager(activity, 2)

    fun collectData() {
        // Cancels the earlier collector so that a second call, for example after a new tag, does
        // not leave two collectors writing to the adapter.
        job?.cancel()
        // The job runs on the activity's lifecycle scope, so it stops with the activity, not when
        // the holder is recycled.
        job = activity.lifecycleScope.launch {
            DownloadDataHelper.getParticleFlow.collect {
                val categories = ParticleManager.getCategories()
                // The categories are read again on every emission. A tag with no category gives an
                // empty grid.
                adapter.setData(if (tag.isEmpty()) categories.values.flatten() else categories[tag] ?: emptyList())
            }
        }
    }
}
