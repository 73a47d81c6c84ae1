/*
 * Shows the adjustment types from MagicFilterType.getAdjustTypes() in a horizontal row. The row's
 * adapter keeps two marks: one selected position, drawn as a frame, and a set of changed types,
 * drawn as a dot. setAdjustFilters may be called before the view exists, so the filters are kept
 * in pendingFilters and applied when onCreateView builds the adapter. Mark changes are sent as
 * "check" payload updates, so a row only toggles its frame and dot instead of loading its picture
 * and name again.
 */
package com.prisario.videoeditor.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adjust.GPUAdjustColorFilter
import adjust.GPUEffectFilter
import adjust.GPUImageCurveFilter
import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType
import filter.BaseFilter
import video.maker.photo.music.slideshow.R

/**
 * Adjust tab of the filter screen: the adjustment types in a row. Picking one hands it to the
 * parent EditFilterFragment's selectAdjustFilter; a dot marks the types the current clip has
 * changed from neutral.
 */
class TabAdjustFragment : Fragment() {
    private var adjustAdapter: AdjustTypeAdapter? = null
    /**
     * The last filters passed to setAdjustFilters, replayed by onCreateView.
     */
    private var pendingFilters: List<BaseFilter>? = null

    fun getAdjustAdapter(): AdjustTypeAdapter? = adjustAdapter

    /**
     * Marks, from the clip's adjust filters, which types differ from neutral.
     */
    fun setAdjustFilters(filters: List<BaseFilter>?) {
        pendingFilters = filters
        val adapter = adjustAdapter ?: return
        for (type in adapter.getData()) {
            // Only the first filter of each type counts. A null list makes every type unchanged,
            // which clears all dots.
            val filter = filters?.firstOrNull { it.getmFilterType() == type }
            // A color or effect filter counts as changed only when it is not at its default; a
            // curve filter or any other filter counts as changed whenever it is present.
            val changed = when (filter) {
                null -> false
                is GPUAdjustColorFilter -> !filter.isDefault()
                is GPUEffectFilter -> !filter.isDefault()
                is GPUImageCurveFilter -> true
                else -> true
            }
            adapter.updateState(changed, type)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = RecyclerView(inflater.context)
        list.layoutManager = LinearLayoutManager(inflater.context, RecyclerView.HORIZONTAL, false)
        val adapter = AdjustTypeAdapter(MagicFilterType.getAdjustTypes()) { type ->
            (parentFragment as? EditFilterFragment)?.selectAdjustFilter(type)
        }
        list.adapter = adapter
        adjustAdapter = adapter
        setAdjustFilters(pendingFilters)
        return list
    }

    /**
     * The row of adjustment types: a frame on the selected one and a dot on changed ones.
     */
    class AdjustTypeAdapter(
        private val data: List<MagicFilterType>,
        private val onSelected: (MagicFilterType) -> Unit,
    ) : RecyclerView.Adapter<AdjustTypeAdapter.TypeHolder>() {
        /**
         * -1 means nothing is selected yet, so no frame is shown.
         */
        private var selectedPosition = -1
        private val changedTypes = HashSet<MagicFilterType>()

        fun getData(): List<MagicFilterType> = data

        fun getSelectedPosition(): Int = selectedPosition

        /**
         * Shows or clears the changed dot of the type.
         */
        fun updateState(changed: Boolean, type: MagicFilterType) {
            // add and remove return whether the set changed, so a type that is already marked (or
            // already clear) causes no redraw.
            val modified = if (changed) changedTypes.add(type) else changedTypes.remove(type)
            val index = data.indexOf(type)
            if (modified && index >= 0) notifyItemChanged(index, "check")
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TypeHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_filter_type, parent, false)
            return TypeHolder(view)
        }

        override fun onBindViewHolder(holder: TypeHolder, position: Int) {
            holder.bind(data[position], position)
        }

        /**
         * Without payloads this falls back to the full bind. With the "check" payload, only the
         * frame and dot are updated.
         */
        override fun onBindViewHolder(holder: TypeHolder, position: Int, payloads: List<Any>) {
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads)
            } else {
                holder.updateState(position)
            }
        }

        override fun getItemCount(): Int = data.size

        inner class TypeHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val thumb: ImageView = itemView.findViewById(R.id.iv_thumb)
            private val name: TextView = itemView.findViewById(R.id.tv_name)
            private val frame: View = itemView.findViewById(R.id.v_select)
            private val dot: View = itemView.findViewById(R.id.v_changed)

            init {
                itemView.setOnClickListener {
                    val position = bindingAdapterPosition
                    // A holder that is being removed or not yet laid out has no position, so the
                    // tap is ignored.
                    if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                    val old = selectedPosition
                    selectedPosition = position
                    // Both the old and the new rows are redrawn. Tapping the selected row again
                    // redraws it and still calls onSelected.
                    if (old >= 0) notifyItemChanged(old, "check")
                    notifyItemChanged(position, "check")
                    onSelected(data[position])
                }
            }

            fun bind(type: MagicFilterType, position: Int) {
                thumb.setImageResource(type.resourceId)
                name.setText(type.nameId)
                updateState(position)
            }

            fun updateState(position: Int) {
                frame.visibility = if (position == selectedPosition) View.VISIBLE else View.INVISIBLE
                // Reads selectedPosition and changedTypes at bind time, which is why every change
                // to them is followed by notifyItemChanged.
                dot.visibility = if (data[position] in changedTypes) View.VISIBLE else View.INVISIBLE
            }
        }
    }
}
