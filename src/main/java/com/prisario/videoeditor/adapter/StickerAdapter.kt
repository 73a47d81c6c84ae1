package com.prisario.videoeditor.adapter

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.AbstractDraweeController
import com.facebook.drawee.view.SimpleDraweeView
import com.prisario.videoeditor.entity.localRepository.StickerGalleryData
import device.DeviceCapability
import org.libpag.PAGImageView
import video.maker.photo.music.slideshow.R
import java.io.File
import java.util.WeakHashMap

/**
 * Grid of stickers recorded in the sticker history (or listed from app resources): a resource id
 * other than 0 shows that drawable or raw GIF, a ".pag" path an animated PAG view, any other path
 * the image file. Animated images go through Fresco drawees on devices that decode WebP/GIF in
 * hardware, through Glide elsewhere. A tap reports the sticker to the click listener.
 */
class StickerAdapter(private val context: Context, data: List<StickerGalleryData>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: List<StickerGalleryData> = data
    private var clickListener: ((StickerGalleryData) -> Unit)? = null

    /** Every holder created so far (weakly held), so their images can be released. */
    private val holders = WeakHashMap<RecyclerView.ViewHolder, Any>()

    private val frescoEnabled: Boolean = DeviceCapability.canHandleHardWebP()

    fun setOnStickerClickListener(listener: (StickerGalleryData) -> Unit) {
        clickListener = listener
    }

    /** The same as [setOnStickerClickListener]. */
    fun setOnItemClickListener(listener: (StickerGalleryData) -> Unit) {
        clickListener = listener
    }

    fun setData(data: List<StickerGalleryData>) {
        items = data
        notifyDataSetChanged()
    }

    /** The same as [setData]. */
    fun setStickers(data: List<StickerGalleryData>) {
        setData(data)
    }

    fun getHolders(): Map<RecyclerView.ViewHolder, Any> = holders

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return if (item.resourceId == 0 && item.path?.endsWith(".pag") == true) TYPE_PAG else TYPE_IMAGE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        val holder = if (viewType == TYPE_PAG) {
            MyPagStickerViewHolder(inflater.inflate(R.layout.item_pag_sticker_layout, parent, false))
        } else {
            MyStickerViewHolder(inflater.inflate(R.layout.item_sticker_layout, parent, false))
        }
        holders[holder] = this
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (context is Activity && context.isDestroyed) return
        val item = items[position]
        when (holder) {
            is MyStickerViewHolder -> holder.bind(item)
            is MyPagStickerViewHolder -> holder.bind(item)
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is MyStickerViewHolder && frescoEnabled) {
            (holder.getImageView() as SimpleDraweeView).controller = null
            holder.clearController()
        }
    }

    private fun onClicked(item: StickerGalleryData?) {
        if (item != null) clickListener?.invoke(item)
    }

    /** The uri of a sticker: its resource, or its file. */
    private fun uriOf(item: StickerGalleryData): Uri {
        if (item.resourceId != 0) {
            return Uri.parse("res:///" + item.resourceId)
        }
        val path = item.path ?: ""
        return if (path.startsWith(File.separator)) Uri.fromFile(File(path)) else Uri.parse(path)
    }

    inner class MyStickerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val image: ImageView = itemView.findViewById(R.id.sticker_img)
        private var controller: AbstractDraweeController<*, *>? = null
        private var item: StickerGalleryData? = null

        init {
            image.setOnClickListener { onClicked(item) }
        }

        fun getController(): AbstractDraweeController<*, *>? = controller

        fun clearController() {
            controller = null
        }

        fun getImageView(): ImageView = image

        fun bind(data: StickerGalleryData) {
            item = data
            if (frescoEnabled) {
                val drawee = image as SimpleDraweeView
                controller = Fresco.newDraweeControllerBuilder()
                    .setAutoPlayAnimations(true)
                    .setOldController(drawee.controller)
                    .setUri(uriOf(data))
                    .build()
                drawee.controller = controller
            } else if (data.resourceId != 0) {
                Glide.with(image).load(data.resourceId).into(image)
            } else {
                Glide.with(image).load(data.path).into(image)
            }
        }
    }

    inner class MyPagStickerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val pagView: PAGImageView = itemView.findViewById(R.id.sticker_img)
        private var item: StickerGalleryData? = null

        init {
            pagView.setOnClickListener { onClicked(item) }
        }

        fun getPagView(): PAGImageView = pagView

        fun bind(data: StickerGalleryData) {
            item = data
            pagView.setPath(data.path)
            pagView.setRepeatCount(-1)
            pagView.play()
        }
    }

    private companion object {
        const val TYPE_IMAGE = 0
        const val TYPE_PAG = 1
    }
}
