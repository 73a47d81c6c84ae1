/*
 * A pager page that shows inner-border items in a two-column grid and refills it whenever the
 * shared download-data flow emits. The base class builds the adapter and layout manager from the
 * two factory methods below. Call collectData after tag is set, because each emission reads the
 * store's list for that tag.
 */
package com.prisario.videoeditor.adapter.material

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prisario.mediasdk.module.opengl.InnerBorder
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.fragment.material.MaterialInnerBorderAdapter
import theme.download.DownloadDataHelper
import data.InnerBorderStore
import kotlinx.coroutines.launch

open class InnerBorderPageHolder(itemView: View,
                            activity: BaseActivity, sharedPool: RecyclerView.RecycledViewPool)
    : MaterialBasePageHolder<InnerBorder, MaterialInnerBorderAdapter>(itemView, activity, sharedPool) {

    override fun createAdapter(): MaterialInnerBorderAdapter {
        return MaterialInnerBorderAdapter(activity)
    }

    override fun createLayoutManager(): GridLayoutManager {
        return GridLayoutManager(activity, 2).apply {
            isItemPrefetchEnabled = true
            initialPrefetchItemCount = 4
        }
    }

    open fun collectData() {
        // Cancelling first keeps a rebound holder from running a second collector that would write
        // another tag's list into the same adapter.
        job?.cancel()
        job = activity.lifecycleScope.launch {
            DownloadDataHelper.getInnerBorderFlow.collect {
                val list = InnerBorderStore.getInnerBorders(tag)
                adapter.setData(list)
                binding.root.post { binding.root.scrollToPosition(0) }
            }
        }
    }
}
