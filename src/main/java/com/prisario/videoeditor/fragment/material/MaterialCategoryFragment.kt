/*
 * Builds, in code, a category store screen: a scrollable tab row above a pager with one material
 * page per category name. Subclasses supply the catalogue flow, the category list, the page holder
 * and how a page shows its category. The category list starts empty and is replaced on each
 * catalogue emission, and a full adapter refresh then rebuilds the pages; the tab mediator titles
 * each tab from the same list. A "state" payload sent to the pager reaches the adapter of every
 * bound page.
 */
package com.prisario.videoeditor.fragment.material

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.prisario.videoeditor.adapter.material.MaterialBasePageHolder
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.base.ViewBindingFragment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import video.maker.photo.music.slideshow.R

/**
 * A material store by category: a tab per category above a pager with one material page per
 * category. The categories are read again each time the catalogue loads.
 */
abstract class MaterialCategoryFragment : ViewBindingFragment<ViewBinding>() {

    /**
     * Read by getItemCount, onBindViewHolder and the tab titles, so all three always use the same
     * snapshot.
     */
    private var categories: List<String> = emptyList()
    /**
     * Shared by every page holder, so item views can be reused from one category page to the next.
     */
    private val pool = RecyclerView.RecycledViewPool()
    /**
     * Kept so it can be detached before a new one is attached and when the view is destroyed.
     */
    private var tabMediator: TabLayoutMediator? = null

    /** The catalogue's load signal. */
    abstract val catalogue: Flow<Int>

    abstract fun loadCategories(): List<String>

    abstract fun createPage(itemView: View, activity: BaseActivity, pool: RecyclerView.RecycledViewPool): MaterialBasePageHolder<*, *>

    /** Shows the materials of category tag on the page. */
    abstract fun showPage(holder: MaterialBasePageHolder<*, *>, tag: String)

    /** The pager's adapter; a "state" payload refreshes the download state of every page's items. */
    val pageAdapter = object : RecyclerView.Adapter<MaterialBasePageHolder<*, *>>() {
        // Zero until the catalogue first emits, so the pager and the tabs start empty.
        override fun getItemCount(): Int = categories.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MaterialBasePageHolder<*, *> =
            createPage(LayoutInflater.from(parent.context).inflate(R.layout.material_pager_holder_recycler, parent, false),
                requireActivity() as BaseActivity, pool)

        override fun onBindViewHolder(holder: MaterialBasePageHolder<*, *>, position: Int) {
            holder.tag = categories[position]
            showPage(holder, categories[position])
        }

        // A "state" payload refreshes only the inner items' download state, again with "state",
        // and does not rebind the whole page; any other payload falls back to a full bind.
        override fun onBindViewHolder(holder: MaterialBasePageHolder<*, *>, position: Int, payloads: MutableList<Any>) {
            if (payloads.contains("state")) {
                holder.adapter.notifyItemRangeChanged(0, holder.adapter.itemCount, "state")
            } else {
                super.onBindViewHolder(holder, position, payloads)
            }
        }
    }

    /**
     * Child 0 is the tab row and child 1 the pager; onBindView and onDestroyView find both by
     * these indices.
     */
    override fun createBinding(inflater: LayoutInflater): ViewBinding {
        val context = inflater.context
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        root.addView(TabLayout(context).apply { tabMode = TabLayout.MODE_SCROLLABLE },
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // A height of 0 with weight 1 lets the pager fill whatever the tab row leaves.
        root.addView(ViewPager2(context), LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        // ViewBinding has a single method, so this lambda returns the hand-built root as the
        // binding's root.
        return ViewBinding { root }
    }

    override fun onBindView(view: View?, inflater: LayoutInflater?, savedInstanceState: Bundle?) {
        val root = binding.root as LinearLayout
        val tabs = root.getChildAt(0) as TabLayout
        val pager = root.getChildAt(1) as ViewPager2
        pager.adapter = pageAdapter
        // This clears a mediator left from an earlier view before the new tab row and pager are
        // linked.
        tabMediator?.detach()
        tabMediator = TabLayoutMediator(tabs, pager) { tab, position -> tab.text = categories[position] }
        tabMediator?.attach()
        // Collected in the view's lifecycle scope, so collection stops when the view is destroyed
        // and starts again when a new view is bound.
        viewLifecycleOwner.lifecycleScope.launch {
            catalogue.collect {
                categories = loadCategories()
                // The mediator watches the adapter, so this full refresh also rebuilds the tab
                // titles from the new categories.
                pageAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * The pager's adapter is a field of the fragment and outlives the view, so it is detached here
     * from the pager that is about to go.
     */
    override fun onDestroyView() {
        tabMediator?.detach()
        tabMediator = null
        ((binding.root as LinearLayout).getChildAt(1) as ViewPager2).adapter = null
        super.onDestroyView()
    }
}
