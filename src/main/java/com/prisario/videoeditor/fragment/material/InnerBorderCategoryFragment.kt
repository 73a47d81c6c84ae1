package com.prisario.videoeditor.fragment.material

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.prisario.mediasdk.module.opengl.InnerBorder
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.utils.threelayerscrollconflict.NestScrollVerticalRecyclerView
import android.app.Activity
import android.content.Intent
import resource.ResourcePaths

/**
 * The inner borders by category, one pager page per category under a tab strip. Picking a border
 * hands its id back to the caller as "result" (the category select contract opens this screen in
 * "return" mode).
 */
class InnerBorderCategoryFragment : ViewBindingFragment<ViewBinding>() {

    /** Category name to the ids of its borders, in display order. */
    private var categories: List<Pair<String, Map<Int, InnerBorder>>> = emptyList()

    /** The pager's adapter: one page (a border grid) per category. */
    val pageAdapter: RecyclerView.Adapter<*> = object : RecyclerView.Adapter<PageHolder>() {
        override fun getItemCount(): Int = categories.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
            val list = NestScrollVerticalRecyclerView(parent.context)
            list.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return PageHolder(list)
        }

        override fun onBindViewHolder(holder: PageHolder, position: Int) {
            holder.bind(categories[position].second)
        }
    }

    private var tabMediator: TabLayoutMediator? = null

    override fun createBinding(inflater: LayoutInflater): ViewBinding {
        val context = inflater.context
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        root.addView(TabLayout(context).apply { tabMode = TabLayout.MODE_SCROLLABLE },
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        root.addView(ViewPager2(context), LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        return ViewBinding { root }
    }

    override fun onBindView(view: View?, inflater: LayoutInflater?, savedInstanceState: Bundle?) {
        val root = binding.root as LinearLayout
        val tabs = root.getChildAt(0) as TabLayout
        val pager = root.getChildAt(1) as ViewPager2
        // All borders form one category until the border catalogue names categories.
        categories = listOf("All" to InnerBorder.getIdMap())
        pager.adapter = pageAdapter
        tabMediator?.detach()
        tabMediator = TabLayoutMediator(tabs, pager) { tab, position -> tab.text = categories[position].first }
        tabMediator?.attach()
    }

    override fun onDestroyView() {
        tabMediator?.detach()
        tabMediator = null
        super.onDestroyView()
    }

    private fun onBorderPicked(id: Int) {
        val activity = requireActivity()
        if ("return" == activity.intent.getStringExtra("mode")) {
            activity.setResult(Activity.RESULT_OK, Intent().putExtra("result", id))
        } else {
            InnerBorder.getIdMap()[id]?.let { ResourcePaths.innerBorder = it }
        }
        activity.finish()
    }

    inner class PageHolder(private val list: RecyclerView) : RecyclerView.ViewHolder(list) {
        private val adapter = MaterialPickAdapter { pick -> onBorderPicked(pick.key as Int) }

        init {
            list.layoutManager = GridLayoutManager(list.context, 3)
            list.adapter = adapter
        }

        fun bind(borders: Map<Int, InnerBorder>) {
            adapter.setItems(InnerBorderFragment.borderItems(borders))
        }
    }
}
