package com.prisario.videoeditor.adapter.material

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import video.maker.photo.music.slideshow.R

/**
 * A material grid: one row per item of the list handed to setData. A holder keeps its item,
 * binds it, then loads its icon.
 */
abstract class MaterialBaseAdapter<E, H : MaterialBaseAdapter.MaterialBaseHolder<E>> : RecyclerView.Adapter<H>() {

    val data = ArrayList<E>()

    fun setData(list: List<E>) {
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: H, position: Int) {
        holder.bindItem(data[position])
    }

    abstract class MaterialBaseHolder<E>(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var item: E? = null

        open fun getIconViewId(): Int = R.id.iv_icon

        open fun bindItem(value: E) {
            item = value
            bind(value)
            itemView.findViewById<ImageView>(getIconViewId())?.let { loadIcon(it) }
        }

        abstract fun bind(value: E)

        open fun loadIcon(imageView: ImageView) = bindIcon(imageView)

        open fun bindIcon(imageView: ImageView) {}
    }
}
