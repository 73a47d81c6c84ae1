package com.prisario.videoeditor.fragment

import android.view.LayoutInflater
import android.view.View
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.StickerEvent
import com.prisario.videoeditor.adapter.StickerAdapter
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.databinding.FragmentHistoryStickerLayoutBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The history page of ResourceStickerDialogFragment: the stickers added before, newest first. */
class HistoryStickerFragment : ViewBindingFragment<FragmentHistoryStickerLayoutBinding>() {
    private lateinit var adapter: StickerAdapter

    override fun createBinding(inflater: LayoutInflater) = FragmentHistoryStickerLayoutBinding.inflate(inflater)

    override fun onBindView(view: View?, inflater: LayoutInflater?, savedInstanceState: Bundle?) {
        adapter = StickerAdapter(requireContext(), listOf())
        binding.recyclerView.layoutManager = GridLayoutManager(context, 5)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.setEmptyView(binding.emptyView)
        adapter.setOnItemClickListener { data ->
            lifecycleScope.launch(Dispatchers.IO) { HistoryStickerRemoveJob(data).execute() }
            AppBus.getInstance().post(StickerEvent(data))
        }
        refresh()
    }

    /** Lists the history again. */
    fun refresh() {
        // Without a view (a page away from the shown one) the list is read when the view is made again.
        if (view == null) return
        viewLifecycleOwner.lifecycleScope.launch {
            adapter.setData(withContext(Dispatchers.IO) { HistoryStickerLoadAll().load() })
        }
    }
}
