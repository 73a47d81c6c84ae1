package com.prisario.videoeditor.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.prisario.videoeditor.activity.SelectPhotoActivity
import com.prisario.videoeditor.adapter.StickerGalleryAdapter
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.databinding.FragmentGalleryStickerLayoutBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The gallery page of ResourceStickerDialogFragment: the "add" entry picks a photo through the
 * picker's photo launcher; a tapped gallery sticker is added (GalleryStickerClickJob).
 */
class GalleryStickerFragment : ViewBindingFragment<FragmentGalleryStickerLayoutBinding>() {
    private lateinit var adapter: StickerGalleryAdapter

    private val picker get() = parentFragment as MyStickerDialogFragment

    override fun createBinding(inflater: LayoutInflater) = FragmentGalleryStickerLayoutBinding.inflate(inflater)

    override fun onBindView(view: View?, inflater: LayoutInflater?, savedInstanceState: Bundle?) {
        adapter = StickerGalleryAdapter(requireContext())
        binding.recyclerView.layoutManager = GridLayoutManager(context, 5)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.setEmptyView(binding.emptyView)
        binding.emptyView.setOnClickListener { pickPhoto() }
        adapter.setListener { index, item ->
            if (index == 0) {
                pickPhoto()
            } else {
                picker.lifecycleScope.launch { GalleryStickerClickJob(picker, item).execute() }
            }
        }
        refresh()
    }

    private fun pickPhoto() {
        picker.photoPickLauncher?.launch(
            Intent(activity, SelectPhotoActivity::class.java).putExtra("photo_support_gif", true).putExtra("single", true)
        )
    }

    /** Lists the gallery stickers again. */
    fun refresh() {
        // Without a view (a page away from the shown one) the list is read when the view is made again.
        if (view == null) return
        viewLifecycleOwner.lifecycleScope.launch {
            adapter.setStickers(withContext(Dispatchers.IO) { GalleryStickerLoadAll().load() })
        }
    }
}
