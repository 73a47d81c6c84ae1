/*
 * Shows, as a grid of square cells, the media list of a LoadMediaViewModel shared with the host
 * activity, and rebuilds the grid from the view model's currentList each time it changes. GIF
 * entries are dropped before the list reaches the adapter unless supportGif is set, which is why
 * setSupportGif resubmits the current list. While the view lives, the grid's column count and
 * image scale follow the span count and scale type settings in cacheStore. A pick either posts
 * SelectMediaEvent (single mode) or adds to the view model's selected list and posts AddClipEvent.
 * A long press starts a TouchPreviewEvent that ends when the finger is lifted or the touch is
 * cancelled.
 */
package com.prisario.videoeditor.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.prisario.videoeditor.Event.AddClipEvent
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.SelectMediaEvent
import com.prisario.videoeditor.Event.TouchPreviewEvent
import com.prisario.videoeditor.base.ViewModelActivity
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.entity.MediaShowType
import com.prisario.videoeditor.model.viewmodel.LoadMediaViewModel
import com.prisario.videoeditor.utils.ScaleTypeFlowCollector
import com.prisario.videoeditor.utils.SpanCountFlowCollector
import com.prisario.videoeditor.utils.cacheStore
import kotlinx.coroutines.launch

/**
 * Grid of the photos the host's [LoadMediaViewModel] currently lists. A tap picks a photo
 * ([SelectMediaEvent] in single mode, else [AddClipEvent]); holding a photo shows it large
 * ([TouchPreviewEvent]) until the finger is lifted. GIFs are left out unless supported.
 */
class PhotoFragment : Fragment() {

    private var single = false
    private var supportGif = false
    private var viewModel: LoadMediaViewModel? = null
    private val adapter = PhotoAdapter()

    /** The cells' scale type (an [ImageView.ScaleType] ordinal), from the "scale_type" setting. */
    private var scaleType = ImageView.ScaleType.CENTER_CROP

    fun setSingle(single: Boolean) {
        this.single = single
    }

    fun setSupportGif(supportGif: Boolean) {
        this.supportGif = supportGif
        // Refilters the already loaded list right away. With no view model yet the value is null,
        // so the grid is emptied until currentList is observed.
        adapter.submit(viewModel?.currentList?.value)
    }

    /** Applies the show type (a [MediaShowType] value) and lists the photos again. */
    fun refresh(showType: Int) {
        // Does nothing until onAttach has set the view model.
        val vm = viewModel ?: return
        vm.setShowType(MediaShowType.valueOf(showType))
        vm.loadMedia(vm.mediaType)
    }

    /** Same as [reload], under the name the video tool screen calls. */
    fun refresh() = reload()

    /** Lists the photos again, reading the device's media anew if it changed. */
    fun reload() {
        val vm = viewModel ?: return
        vm.loadMedia(vm.mediaType)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val host = requireActivity()
        // Uses the host's own view model when it is a LoadMediaViewModel, and otherwise the one
        // scoped to the activity. Either way, the fragment sees the same list and selection as its
        // host.
        viewModel = ((host as? ViewModelActivity<*, *>)?.vm as? LoadMediaViewModel)
            ?: ViewModelProvider(host)[LoadMediaViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val recyclerView = RecyclerView(requireContext())
        // Three columns until the span count setting has been read.
        recyclerView.layoutManager = GridLayoutManager(requireContext(), 3)
        recyclerView.adapter = adapter
        return recyclerView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel?.currentList?.observe(viewLifecycleOwner) { adapter.submit(it) }
        // The span count and scale type settings ("span_count", "scale_type") shape the grid.
        val store = requireContext().applicationContext.cacheStore
        // The cast holds because onCreateView returns the RecyclerView itself.
        val layoutManager = (view as RecyclerView).layoutManager as GridLayoutManager
        viewLifecycleOwner.lifecycleScope.launch {
            store.data.collect(SpanCountFlowCollector { layoutManager.spanCount = it })
        }
        viewLifecycleOwner.lifecycleScope.launch {
            store.data.collect(ScaleTypeFlowCollector {
                scaleType = ImageView.ScaleType.values()[it]
                // Rebinds every cell, because onBindViewHolder is where the new scale type reaches
                // each image.
                adapter.notifyItemRangeChanged(0, adapter.itemCount)
            })
        }
    }

    private fun onPicked(entity: MediaEntity) {
        if (single) {
            AppBus.getInstance().post(SelectMediaEvent(entity))
        } else {
            // In multi mode the pick is also kept in the view model's selected list before the
            // clip is announced.
            viewModel?.selected?.add(entity)
            AppBus.getInstance().post(AddClipEvent(entity))
        }
    }

    private inner class PhotoAdapter : RecyclerView.Adapter<PhotoHolder>() {
        private var items: List<MediaEntity> = emptyList()

        @SuppressLint("NotifyDataSetChanged")
        fun submit(list: List<MediaEntity>?) {
            val all = list ?: emptyList()
            // The MIME check ignores case, so both image/gif and IMAGE/GIF are left out.
            items = if (supportGif) all else all.filter { !"image/gif".equals(it.mimeType, ignoreCase = true) }
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoHolder = PhotoHolder(parent.context)

        @SuppressLint("ClickableViewAccessibility")
        override fun onBindViewHolder(holder: PhotoHolder, position: Int) {
            val entity = items[position]
            holder.image.scaleType = scaleType
            Glide.with(holder.image).load(entity.path).into(holder.image)
            holder.itemView.setOnClickListener { onPicked(entity) }
            holder.itemView.setOnLongClickListener {
                holder.previewing = true
                // Returning true consumes the long press, so no click (and therefore no pick)
                // follows it.
                AppBus.getInstance().post(TouchPreviewEvent(entity.path, true))
                true
            }
            // The touch listener returns false so that the normal press, click and long-press
            // handling still runs. Its only job is to end a preview started by a long press, by
            // posting a null path.
            holder.itemView.setOnTouchListener { _, event ->
                if (holder.previewing && (event.actionMasked == MotionEvent.ACTION_UP ||
                        event.actionMasked == MotionEvent.ACTION_CANCEL)) {
                    holder.previewing = false
                    AppBus.getInstance().post(TouchPreviewEvent(null, true))
                }
                false
            }
        }
    }

    private class PhotoHolder(context: Context) : RecyclerView.ViewHolder(SquareFrame(context)) {
        val image: ImageView = AppCompatImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        /**
         * True from the long press until the finger lifts, so only a held cell sends the closing
         * preview event.
         */
        var previewing = false

        init {
            val frame = itemView as FrameLayout
            // A 1dp margin on every side leaves 2dp between neighbouring cells.
            val margin = (1 * context.resources.displayMetrics.density).toInt()
            frame.layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { setMargins(margin, margin, margin, margin) }
            frame.addView(image, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }

    /** A cell as tall as it is wide. */
    private class SquareFrame(context: Context) : FrameLayout(context) {
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            // Passes the width spec as the height spec too, so a cell in a 360 px column is also
            // 360 px tall.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec)
        }
    }
}
