package com.prisario.videoeditor.fragment.material

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide

/**
 * Grid of pickable materials (inner borders, transitions, particle effects) used by the material
 * screens: each cell shows the material's icon (when it has one) and name; a tap hands the
 * material's key to [onPick].
 */
internal class MaterialPickAdapter(private val onPick: (PickItem) -> Unit) :
    RecyclerView.Adapter<MaterialPickAdapter.PickHolder>() {

    /** One material: [key] identifies it to the caller, [iconUrl] may be null. */
    data class PickItem(val key: Any, val label: String, val iconUrl: String?, val selected: Boolean = false)

    private var items: List<PickItem> = emptyList()

    fun setItems(list: List<PickItem>) {
        items = list
        notifyDataSetChanged()
    }

    fun getItems(): List<PickItem> = items

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PickHolder {
        val context = parent.context
        val density = context.resources.displayMetrics.density
        val cell = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            val pad = (6 * density).toInt()
            setPadding(pad, pad, pad, pad)
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        val icon = ImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (72 * density).toInt())
        }
        val label = TextView(context).apply {
            gravity = Gravity.CENTER
            maxLines = 1
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        cell.addView(icon)
        cell.addView(label)
        return PickHolder(cell, icon, label)
    }

    override fun onBindViewHolder(holder: PickHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onBindViewHolder(holder: PickHolder, position: Int, payloads: MutableList<Any>) {
        // A "state" refresh rebinds the cell from the same item.
        super.onBindViewHolder(holder, position, payloads)
    }

    inner class PickHolder(itemView: View, private val icon: ImageView, private val label: TextView) :
        RecyclerView.ViewHolder(itemView) {
        private var item: PickItem? = null

        init {
            itemView.setOnClickListener { item?.let(onPick) }
        }

        fun bind(pick: PickItem) {
            item = pick
            label.text = pick.label
            itemView.setBackgroundColor(if (pick.selected) Color.argb(60, 255, 255, 255) else Color.TRANSPARENT)
            if (pick.iconUrl.isNullOrEmpty()) {
                icon.setImageDrawable(null)
            } else {
                Glide.with(icon).load(pick.iconUrl).into(icon)
            }
        }
    }
}
