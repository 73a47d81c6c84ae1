/*
 * Base for a pager page whose view is one RecyclerView. The constructor binds the layout, attaches
 * the shared view pool, then installs the layout manager and adapter from the subclass factories.
 * Because those factories run from init, overrides must not rely on subclass fields, which are not
 * yet assigned. The job and tag fields are left for subclasses to use when loading data.
 */
package com.prisario.videoeditor.adapter.material

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.databinding.MaterialPagerHolderRecyclerBinding
import kotlinx.coroutines.Job

abstract class MaterialBasePageHolder<E, A: MaterialBaseAdapter<E, *>>(
    itemView: View,
    val activity: BaseActivity,
    private val sharedPool: RecyclerView.RecycledViewPool
) : RecyclerView.ViewHolder(itemView) {

    val binding = MaterialPagerHolderRecyclerBinding.bind(itemView)

    var job: Job? = null
    var tag: String = ""

    val adapter: A

    abstract fun createAdapter(): A

    abstract fun createLayoutManager(): RecyclerView.LayoutManager

    init {
        binding.root.apply {
            setHasFixedSize(true)
            if (sharedPool != null) {
                setRecycledViewPool(sharedPool)
            }
            activity.resources
            val layoutManager = createLayoutManager()
            this.layoutManager = layoutManager
        }
        adapter = createAdapter()
        binding.root.adapter = adapter
        // Keeps up to 8 off-screen item views ready for reuse without a rebind.
        binding.root.setItemViewCacheSize(8)
    }
}
