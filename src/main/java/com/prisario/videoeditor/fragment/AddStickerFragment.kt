/*
 * Shows a grid of stickers; tapping one saves it to the database on a background thread and posts
 * a StickerEvent on AppBus. setData may come before or after the view exists: it keeps the list in
 * pendingStickers and pushes it to any current adapter, while bindStickers, run from onBindView,
 * builds a fresh adapter and reapplies that list. When hardware WebP is available,
 * clearFrescoImages stops animations, releases the images held by the view holders and detaches
 * the adapter.
 */
package com.prisario.videoeditor.fragment

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.facebook.drawee.view.SimpleDraweeView
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.StickerEvent
import com.prisario.videoeditor.adapter.StickerAdapter
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.databinding.FragmentHistoryStickerLayoutBinding
import com.prisario.videoeditor.entity.localRepository.StickerGalleryData
import com.prisario.videoeditor.utils.DatabaseHelper
import com.prisario.videoeditor.utils.FragmentScopes
import xm.BuildFlags
import device.DeviceCapability

class AddStickerFragment() : ViewBindingFragment<FragmentHistoryStickerLayoutBinding>() {
    private var stickers: List<StickerGalleryData> = ArrayList()
    private var compactGrid = false
    private var adapter: StickerAdapter? = null
    /**
     * Last list given to setData; bindStickers reapplies it to each new adapter.
     */
    private var pendingStickers: List<StickerGalleryData>? = null
    private var gridLayoutManager: GridLayoutManager? = null
    /**
     * Checked once per fragment and only used to gate clearFrescoImages.
     */
    val webpEnabled by lazy {
        DeviceCapability.canHandleHardWebP()
    }

    /** A page of built-in stickers; [compactGrid] lays them out four to a row. */
    constructor(compactGrid: Boolean) : this() {
        this.compactGrid = compactGrid
    }

    /** The stickers to list: shown now if the grid exists, else when it is built. */
    fun setData(stickers: List<StickerGalleryData>) {
        this.stickers = stickers
        pendingStickers = stickers
        adapter?.setStickers(stickers)
    }

    override fun onBindView(view: View?, inflater: LayoutInflater?, savedInstanceState: Bundle?) {
        bindStickers(stickers)
    }

    fun clearFrescoImages() {
        // Does nothing when hardware WebP handling is off or no root view has been made.
        if (!webpEnabled || getRootView() == null) return
        BuildFlags.log("Webp", "clearFresco ${hashCode()}")
        adapter?.getHolders()?.apply {
            for (entry in entries) {
                // Drawee holders have their animation stopped and their image cleared; PAG holders
                // below get a null path instead.
                if (entry.key is StickerAdapter.MyStickerViewHolder) {
                    val stickerViewHolder = entry.key as StickerAdapter.MyStickerViewHolder
                    stickerViewHolder.getController()?.getAnimatable()?.stop()
                    (stickerViewHolder.getImageView() as SimpleDraweeView).setImageURI(null as Uri?)
                }

                if (entry.key is StickerAdapter.MyPagStickerViewHolder) {
                    val stickerViewHolder = entry.key as StickerAdapter.MyPagStickerViewHolder
                    stickerViewHolder.let {
                        it.getPagView().setPath(null)
                    }
                }
            }
        }
        // The grid is left without an adapter until bindStickers runs again.
        binding.recyclerView.adapter = null
    }

    override fun createBinding(inflater: LayoutInflater): FragmentHistoryStickerLayoutBinding {
        return FragmentHistoryStickerLayoutBinding.inflate(inflater)
    }

    protected fun bindStickers(stickerGalleryData: List<StickerGalleryData>?) {
        // Each bind makes a new adapter, so lists set on an earlier one must be applied again at
        // the end of this method.
        adapter = StickerAdapter(requireContext(), stickerGalleryData ?: emptyList())

        // Four columns in compact mode, five otherwise.
        gridLayoutManager = GridLayoutManager(context, if (compactGrid) 4 else 5)
        binding.recyclerView.layoutManager = gridLayoutManager
        binding.recyclerView.adapter = adapter
        adapter!!.setOnStickerClickListener { sticker ->
            // Built before the save, which rewrites the sticker's resource id into its stored form.
            val event = StickerEvent(sticker)
            // The save is not awaited: the event is posted at once, while the write may still be
            // running.
            FragmentScopes.execute(
                this,
                FragmentScopes.ThreadMode.background()
            ) { DatabaseHelper.saveStickerGallery(sticker) }
            AppBus.getInstance().post(event)
        }
        // Covers setData calls made before this adapter existed.
        pendingStickers?.let { adapter!!.setStickers(it) }

    }
}
