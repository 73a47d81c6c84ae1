package com.prisario.videoeditor.fragment.editorviewpager

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.prisario.videoeditor.databinding.BottomSelectTabLayoutBinding

/**
 * An editor page listing effects of one kind (frames) for the preview. The "none"
 * button clears the effect, a row applies its effect, and the last row opens the store, whose
 * pick comes back through the editor. The row of the applied effect is highlighted.
 */
abstract class EffectPickerFragment<T : Any> :
    BottomSelectFragment<BottomSelectTabLayoutBinding, T, EffectPickerFragment.ItemHolder, EffectPickerFragment.ItemAdapter<T>>() {

    private val items = ArrayList<T>()
    protected var selected: T? = null
        private set

    /** The effects that can be applied, without the "none" effect. */
    protected abstract fun loadItems(): List<T>

    protected abstract fun noneItem(): T

    protected abstract fun labelOf(item: T): String

    /** A picture for the row (path, file or url), or null. */
    protected abstract fun iconOf(item: T): Any?

    /** False when the effect must be downloaded from the store first. */
    protected abstract fun isReady(item: T): Boolean

    /** Applies the effect to the project and the preview. */
    protected abstract fun applyEffect(item: T)

    /** Opens the store of this kind of effect. */
    protected abstract fun openStore()

    protected abstract fun tabTitle(): Int

    override fun createBinding(inflater: LayoutInflater): BottomSelectTabLayoutBinding =
        BottomSelectTabLayoutBinding.inflate(inflater)

    override fun createAdapter(): ItemAdapter<T> = ItemAdapter(this)

    override fun getDataList(): List<T> = items

    override fun onBindView(view: View?, inflater: LayoutInflater?, savedInstanceState: Bundle?) {
        super.onBindView(view, inflater, savedInstanceState)
        val binding = getBinding()
        binding.bottomRecyclerview.layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        binding.themeTab.removeAllTabs()
        binding.themeTab.addTab(binding.themeTab.newTab().setText(tabTitle()))
        binding.ivNone.setOnClickListener { choose(noneItem()) }
        refreshState()
    }

    /** Applies the effect (or opens the store when it is not downloaded) and highlights it. */
    fun choose(item: T) {
        if (item != noneItem() && !isReady(item)) {
            openStore()
            return
        }
        applyEffect(item)
        select(item)
    }

    /** Highlights the effect without applying it. */
    fun select(item: T?) {
        selected = item
        if (!isViewDestroyed()) {
            getBinding().ivNone.isSelected = item == null || item == noneItem()
            getAdapter().notifyDataSetChanged()
        }
    }

    /** Reloads the effects, e.g. after a download in the store. */
    open fun refreshState() {
        items.clear()
        items.addAll(loadItems())
        if (!isViewDestroyed()) {
            getBinding().ivNone.isSelected = selected == null || selected == noneItem()
            getAdapter().notifyDataSetChanged()
        }
    }

    class ItemHolder(val root: LinearLayout, val icon: ImageView, val label: TextView) : RecyclerView.ViewHolder(root)

    class ItemAdapter<T : Any>(private val page: EffectPickerFragment<T>) : RecyclerView.Adapter<ItemHolder>() {

        override fun getItemCount(): Int = page.items.size + 1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
            val context = parent.context
            val metrics = context.resources.displayMetrics
            val size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56f, metrics).toInt()
            val margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, metrics).toInt()
            val root = LinearLayout(context)
            root.orientation = LinearLayout.VERTICAL
            root.gravity = Gravity.CENTER_HORIZONTAL
            root.layoutParams = RecyclerView.LayoutParams(size + 2 * margin, ViewGroup.LayoutParams.WRAP_CONTENT)
            root.setPadding(margin, margin, margin, margin)
            val icon = ImageView(context)
            icon.scaleType = ImageView.ScaleType.CENTER_CROP
            root.addView(icon, LinearLayout.LayoutParams(size, size))
            val label = TextView(context)
            label.setTextColor(Color.WHITE)
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
            label.maxLines = 1
            label.ellipsize = TextUtils.TruncateAt.END
            label.gravity = Gravity.CENTER
            root.addView(label, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            return ItemHolder(root, icon, label)
        }

        override fun onBindViewHolder(holder: ItemHolder, position: Int) {
            if (position == page.items.size) {
                holder.label.text = "+"
                Glide.with(holder.icon).clear(holder.icon)
                holder.icon.setImageDrawable(null)
                holder.root.isSelected = false
                holder.root.setBackgroundColor(Color.TRANSPARENT)
                holder.root.alpha = 1f
                holder.root.setOnClickListener { page.openStore() }
                return
            }
            val item = page.items[position]
            holder.label.text = page.labelOf(item)
            val icon = page.iconOf(item)
            if (icon != null) {
                Glide.with(holder.icon).load(icon).into(holder.icon)
            } else {
                Glide.with(holder.icon).clear(holder.icon)
                holder.icon.setImageDrawable(null)
            }
            val isSelected = item == page.selected
            holder.root.isSelected = isSelected
            holder.root.setBackgroundColor(if (isSelected) 0x66FFFFFF else Color.TRANSPARENT)
            holder.root.alpha = if (page.isReady(item)) 1f else 0.6f
            holder.root.setOnClickListener { page.choose(item) }
        }
    }
}
