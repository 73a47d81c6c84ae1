package com.prisario.videoeditor.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.prisario.videoeditor.entity.MenuItem
import com.prisario.videoeditor.view.recyclerview.ItemDragHelperCallback
import video.maker.photo.music.slideshow.R
import java.util.Collections

/**
 * The editor's menu entries in their order; a long press or a touch on the handle drags an entry,
 * and a move reorders the list itself.
 */
class MenuSortAdapter(
    private val context: Context,
    private val list: MutableList<MenuItem>,
    private val itemTouchHelper: ItemTouchHelper,
    private val recyclerView: RecyclerView,
) : RecyclerView.Adapter<MenuSortAdapter.Holder>(), ItemDragHelperCallback.ItemMoveListener {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.icon)
        val title: TextView = view.findViewById(R.id.text)
        val drag: ImageView = view.findViewById(R.id.iv_drag)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_menu_sort, parent, false))

    override fun getItemCount(): Int = list.size

    @SuppressLint("ClickableViewAccessibility", "DiscouragedApi")
    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = list[position]
        val res = context.resources
        holder.title.setText(res.getIdentifier(item.title, "string", context.packageName))
        holder.icon.setImageResource(res.getIdentifier(item.drawableId, "drawable", context.packageName))
        holder.drag.setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                itemTouchHelper.startDrag(recyclerView.getChildViewHolder(holder.itemView))
            }
            false
        }
    }

    override fun onItemMove(from: Int, to: Int): Boolean {
        if (from !in list.indices || to !in list.indices) return false
        if (from < to) {
            for (i in from until to) Collections.swap(list, i, i + 1)
        } else {
            for (i in from downTo to + 1) Collections.swap(list, i, i - 1)
        }
        notifyItemMoved(from, to)
        return true
    }
}
