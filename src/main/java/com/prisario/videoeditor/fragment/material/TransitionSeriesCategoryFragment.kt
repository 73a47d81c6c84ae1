package com.prisario.videoeditor.fragment.material

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.prisario.mediasdk.module.opengl.transition.TransitionSeries
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.databinding.MaterialPagerHolderRecyclerBinding
import kotlinx.coroutines.launch
import theme.download.DownloadDataHelper

/**
 * The transition series store: every series of the transition catalogue in one grid, listed again
 * each time the catalogue loads.
 */
class TransitionSeriesCategoryFragment : ViewBindingFragment<MaterialPagerHolderRecyclerBinding>() {

    /** The grid's adapter. */
    var adapter: MaterialTransitionSeriesAdapter? = null
        private set

    override fun createBinding(inflater: LayoutInflater) =
        MaterialPagerHolderRecyclerBinding.inflate(inflater, null, false)

    override fun onBindView(view: View?, inflater: LayoutInflater?, savedInstanceState: Bundle?) {
        val grid = MaterialTransitionSeriesAdapter(requireActivity() as BaseActivity)
        adapter = grid
        binding.root.layoutManager = GridLayoutManager(requireContext(), 2)
        binding.root.adapter = grid
        DownloadDataHelper.ensureResourcesLoaded(2)
        viewLifecycleOwner.lifecycleScope.launch {
            DownloadDataHelper.getTransitionFlow.collect {
                // NONE, DEFAULT and INNER_BORDER are applied by the editor itself, not picked here.
                grid.setData(TransitionSeries.values().filter { it.id > 0 && it.transitionTypes.isNotEmpty() })
            }
        }
    }
}
