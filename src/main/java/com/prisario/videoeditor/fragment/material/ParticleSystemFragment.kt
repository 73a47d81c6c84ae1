/*
 * Shows every particle effect in one list without category tabs. The page holder is built on the
 * inflated recycler when the view is bound, and it loads its data once at that point; the screen
 * reaches the list's adapter through adapter.
 */
package com.prisario.videoeditor.fragment.material

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prisario.videoeditor.adapter.material.ParticlePageHolder
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.databinding.MaterialPagerHolderRecyclerBinding

/**
 * All particle effects in one page.
 */
class ParticleSystemFragment : ViewBindingFragment<MaterialPagerHolderRecyclerBinding>() {

    /**
     * Stays null until onBindView runs, so adapter returns null before the view exists.
     */
    private var page: ParticlePageHolder? = null

    /** The page's adapter (refreshed with the "state" payload when the screen resumes). */
    val adapter: RecyclerView.Adapter<*>?
        get() = page?.adapter

    override fun createBinding(inflater: LayoutInflater) =
        MaterialPagerHolderRecyclerBinding.inflate(inflater, null, false)

    override fun onBindView(view: View?, inflater: LayoutInflater?, savedInstanceState: Bundle?) {
        // This single page gets its own recycled view pool.
        page = ParticlePageHolder(binding.root, requireActivity() as BaseActivity, RecyclerView.RecycledViewPool()).apply { collectData() }
    }
}
